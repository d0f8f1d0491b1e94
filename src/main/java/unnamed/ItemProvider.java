package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * Makes the property sheet of a node: its entries, the panel showing them and their text form.
 */
public interface ItemProvider {

	JComponent createPanel(Node2 node);

	Entry[] createNodes(Node2 node);

	String toText(Node2 node);

	Group createRootNode(Node2 node);

	List<Entry> createLinkItems(Node2 node);

	Entry createCreatorRow(Node2 node);
}
