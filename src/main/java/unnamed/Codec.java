package unnamed;

import java.nio.file.Path;

/**
 * An encoded point cloud: an octree ({@link DataTree}) with the bounds it was built in and the
 * settings it was built with. Its nodes keep their samples in the {@value #NODE_FOLDER} folder of
 * the job folder.
 */
public class Codec extends DataTree {

	/** Folder of the node data files in a job folder. */
	public static final String NODE_FOLDER = "nodes";

	/** The root node of a tree being built: it knows the bounds of the tree. */
	public static class Root extends Dataset {
		/** The cube of the tree. */
		public final Transform bounds;

		public Root(final java.io.File file, final Transform bounds) {
			super("0", "", 0, 0, file);
			this.bounds = bounds;
		}
	}

	private final Transform bounds;
	private final EncoderSettings settings;

	/**
	 * A new, empty tree for an indexing job.
	 *
	 * @param bounds the bounds of the tree
	 * @param settings the settings of the job (the tree lies in its {@code outputDir})
	 */
	public Codec(final Transform bounds, final EncoderSettings settings) {
		this(settings.outputDir, new Root(nodeFile(settings.outputDir, 0), bounds), bounds, settings);
	}

	/** A tree read from a job folder. */
	public Codec(final Path location, final Dataset root, final Transform bounds, final EncoderSettings settings) {
		super(location, root);
		this.bounds = bounds;
		this.settings = settings;
	}

	/** The data file of the node with the id in a job folder. */
	public static java.io.File nodeFile(final Path location, final long id) {
		return location == null ? null : location.resolve(NODE_FOLDER).resolve(id + ".bin").toFile();
	}

	/** The root node. */
	public Dataset root() {
		return getDataset();
	}

	/** The bounds of the tree (null when unknown). */
	public Transform getBounds() {
		return bounds;
	}

	public EncoderSettings getSettings() {
		return settings;
	}
}
