package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.json.JsonWriter;

/**
 * The results of the open project as a tree: the folders and files below the project's root folder
 * ({@link ResultNode}s, read when the project is made), with the tree tables that show them. Its column
 * model gives for a node: {@code id}, {@code file}, {@code favorite}, and for any other key the title.
 */
public class Project {

	/** Id of the root node. */
	public static final String ROOT_ID = "/";

	private final Path root;
	private final ResultNode rootNode;
	private final List<TreeTable> tables = new ArrayList<>();

	/** A project on the folder {@code root}. */
	public Project(final Path root) {
		this.root = root;
		this.rootNode = new ResultNode(ROOT_ID, String.valueOf(root.getFileName()), root, true);
		scan(rootNode);
	}

	private void scan(final ResultNode node) {
		if (!Files.isDirectory(node.getPath())) {
			return;
		}
		try (Stream<Path> entries = Files.list(node.getPath())) {
			entries.sorted(Comparator.comparing(p -> p.getFileName().toString())).forEach(p -> {
				final boolean folder = Files.isDirectory(p);
				final ResultNode child = new ResultNode(root.relativize(p).toString().replace('\\', '/'),
						p.getFileName().toString(), p, folder);
				node.addChild(child);
				if (folder) {
					scan(child);
				}
			});
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public Path getRootPath() {
		return root;
	}

	public ResultNode getRoot() {
		return rootNode;
	}

	/** The node of an id; the root for an unknown id. */
	public ResultNode find(final String id) {
		final ResultNode found = find(rootNode, id);
		return found == null ? rootNode : found;
	}

	private static ResultNode find(final ResultNode node, final String id) {
		if (node.getId().equals(id)) {
			return node;
		}
		for (final ResultNode child : node.getChildren()) {
			final ResultNode found = find(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** All nodes, the root first, in tree order. */
	public List<ResultNode> getItems() {
		final List<ResultNode> items = new ArrayList<>();
		collect(rootNode, items);
		return items;
	}

	private static void collect(final ResultNode node, final List<ResultNode> items) {
		items.add(node);
		for (final ResultNode child : node.getChildren()) {
			collect(child, items);
		}
	}

	public ColumnModel getColumnModel() {
		return new ColumnModel(rootNode, node -> ((ResultNode) node).getChildren()) {
			@Override
			public Object getValue(final Object node, final String key) {
				if (!(node instanceof ResultNode)) {
					return null;
				}
				final ResultNode n = (ResultNode) node;
				if ("id".equalsIgnoreCase(key)) {
					return n.getId();
				}
				if ("file".equalsIgnoreCase(key)) {
					return n.getPath().toString();
				}
				if ("favorite".equalsIgnoreCase(key)) {
					return n.isFavorite();
				}
				return n.toString();
			}
		};
	}

	/** Registers a tree table that shows the project. */
	public void register(final TreeTable table) {
		if (!tables.contains(table)) {
			tables.add(table);
		}
	}

	/** Writes the tree (id, title, file, favourite, children of each node) as one JSON object. */
	public void writeTo(final JsonWriter writer) {
		writer.writeObject(toJson(rootNode).build());
	}

	private static JsonObjectBuilder toJson(final ResultNode node) {
		final JsonArrayBuilder children = Json.createArrayBuilder();
		for (final ResultNode child : node.getChildren()) {
			children.add(toJson(child));
		}
		return Json.createObjectBuilder().add("id", node.getId()).add("title", node.getTitle())
				.add("file", node.getPath().toString()).add("favorite", node.isFavorite()).add("children", children);
	}

	/**
	 * Lets the user choose an item of the open project's result tree in a {@link TreeTableSelectDialog}.
	 *
	 * @return the item chosen, {@code null} when none was saved
	 */
	public static ItemInfo choose(final java.awt.Window owner, final Settings4 app, final AppConfig config,
			final ResourceLocator locator, final ImportRecord2 selection) {
		return new TreeTableSelectDialog(owner, app, config, locator, selection).initialize().showDialog();
	}
}
