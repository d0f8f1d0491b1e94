package unnamed;

import java.util.List;

/**
 * Common entries of the context menus of nodes: copying the node's name and, when it has one, its
 * description to the clipboard.
 */
public final class MenuTools {
	private MenuTools() {
	}

	/**
	 * @param separatorFirst whether a separator goes before the entries
	 */
	public static void addItems(TreeNode node, boolean separatorFirst, List<MenuEntry> items) {
		if (node == null) {
			return;
		}
		if (separatorFirst) {
			items.add(new MenuSeparator());
		}
		String name = node.getDisplayName();
		items.add(new MenuItem(new Messages("menu.copyName"), "copyName", () -> copy(name)));
		String description = node.getDescription();
		if (!TextHelper.isEmpty(description)) {
			items.add(new MenuItem(new Messages("menu.copyDescription"), "copyDescription", () -> copy(description)));
		}
	}

	static void copy(String text) {
		ClipboardUtil.copyText(text == null ? "" : text);
	}
}
