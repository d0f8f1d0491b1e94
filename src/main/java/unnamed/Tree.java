package unnamed;

/**
 * The point tree of one document, as a render item draws it: its root node (the top {@link Dataset} and
 * the document it belongs to) and, through the document, the book it is shown in.
 */
public class Tree {

	/** The document a point tree belongs to: its name and the book it is shown in. */
	public static class Document {

		private final String name;

		private final Book target;

		public Document(String name, Book target) {
			this.name = name;
			this.target = target;
		}

		public String getName() {
			return name;
		}

		/** The book the document is shown in. */
		public Book getTarget() {
			return target;
		}
	}

	/** The root of a point tree: its top node and its document. */
	public static class Node {

		private final Dataset data;

		private final Document document;

		public Node(Dataset data, Document document) {
			this.data = data;
			this.document = document;
		}

		public Dataset getData() {
			return data;
		}

		public Document getDocument() {
			return document;
		}
	}

	private final Node root;

	/**
	 * @param data   the top node of the tree
	 * @param name   the name of the document
	 * @param target the book the document is shown in
	 */
	public Tree(Dataset data, String name, Book target) {
		this.root = new Node(data, new Document(name, target));
	}

	public Node getRoot() {
		return root;
	}

	/** The top node of the tree. */
	public Dataset getData() {
		return root.getData();
	}
}
