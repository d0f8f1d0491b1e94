package unnamed;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * A point-cloud encoding job and its folder: the settings ({@value EncoderSettings#FILE_NAME}),
 * the node index ({@value #INDEX_FILE}: one {@code id<TAB>parent<TAB>level<TAB>key<TAB>name} line
 * per node, parents first, parent {@code -1} for the root) and the node data files (see
 * {@link Codec#nodeFile}). {@link #load()} reads the tree of a folder, {@link #write(Path, boolean)}
 * writes it.
 * <p>
 * A job that encodes another job's tree into a data file ({@link #outputFile()}) collects the
 * nodes level by level ({@link #addPending}) and reports its progress ({@link #setProgress}).
 *
 * @param <T> the kind of tree the job reads and builds
 */
public class EncodingJob<T extends DataTree> {

	/** Name of the node index file of a job folder. */
	public static final String INDEX_FILE = "index.txt";
	/** Write mode: the data file holds the tree only. */
	public static final int INLINE = 0;
	/** Write mode: the data file starts with a header of entries, followed by their bodies. */
	public static final int SEPARATE_HEADER = 1;

	/** The work of a node: the number of levels of its subtree. */
	public record StepCost(long cost) {
	}

	public final Class<T> resultType;
	public EncoderSettings settings;
	public Transform transform;
	/** The bounds of the nodes the job encodes. */
	public Transform index;
	public int writeMode = INLINE;
	public int headerEntries;
	public ByteArrayOutputStream headerBuffer;
	public long dataLength;
	public LongSupplier bodyWriter;
	/** Number of levels to encode. */
	public int total;
	/** The level being encoded (while collecting: the number of levels seen). */
	public int current;

	/** Where the run reports go. */
	public static class Report {
		/** The prefix of the report files: the job folder (the reports lie beside it). */
		public File file;
	}

	/** The reports of the job. */
	public final Report report = new Report();
	/** The timing summary of the run that built the job. */
	public String timing;

	private final List<Piece> pieces = new java.util.concurrent.CopyOnWriteArrayList<>();
	private Path path;
	/** An indexing job's header file (its data goes to the file of {@link BlockSource#codecType()}). */
	private PointCloudFormat format = PointCloudFormat.FORMAT_POINT_CLOUD_TEXT;
	private final EncodingJob<?> parent;
	private EncoderOptions options = EncoderOptions.defaultOptions;
	private T tree;
	private Path treeRoot;
	private final Map<Integer, List<Dataset>> pending = new TreeMap<>();
	private volatile float progress;
	private long timestamp = System.currentTimeMillis();
	private boolean committed;

	/** A job on an existing folder (read it with {@link #load()}). */
	public EncodingJob(final Class<T> resultType, final Path path) {
		this(resultType, path, new EncoderSettings());
		if (path != null) {
			settings.outputDir = path;
		}
	}

	/**
	 * A new job. The values the window sets under its own names ({@code outputPath},
	 * {@code inputPath}, {@code stepSize}, {@code transform}) are taken as those the indexer reads.
	 *
	 * @param path the folder (null: the output folder of the settings)
	 */
	public EncodingJob(final Class<T> resultType, final Path path, final EncoderSettings settings) {
		this.resultType = resultType;
		this.settings = settings == null ? new EncoderSettings() : settings;
		final EncoderSettings s = this.settings;
		s.outputDir = s.outputPath != null ? s.outputPath : s.outputDir;
		s.sourceDir = s.inputPath != null ? s.inputPath : s.sourceDir;
		s.accuracy = Float.isNaN(s.stepSize) ? s.accuracy : s.stepSize;
		s.transformSource = s.transform != null ? List.of(s.transform) : s.transformSource;
		this.path = path;
		this.parent = null;
		final Path folder = getPath();
		report.file = folder == null ? null : folder.toFile();
	}

	/**
	 * A job derived from another: it encodes into a data file of the format in the output folder.
	 *
	 * @param path unused folder of a stored job (null)
	 * @param format the format of the data file
	 * @param output the output folder
	 * @param parent the job it is derived from (may be null)
	 */
	public EncodingJob(final Class<T> resultType, final Path path, final PointCloudFormat format, final Path output,
			final EncodingJob<?> parent) {
		this.resultType = resultType;
		this.parent = parent;
		this.settings = new EncoderSettings();
		if (parent != null) {
			this.settings.name = parent.settings.name;
			this.settings.maxDepth = parent.settings.maxDepth;
			this.settings.blockSize = parent.settings.blockSize;
			this.settings.accuracy = parent.settings.accuracy;
		}
		this.settings.outputDir = output;
		this.path = output;
		this.format = format;
		report.file = output == null ? null : output.toFile();
	}

	/** The folder of the job. */
	public Path getPath() {
		return path != null ? path : settings.outputDir;
	}

	/** The data file of the job. */
	public File outputFile() {
		return getPath().resolve(format.fileName()).toFile();
	}

	/**
	 * Reads the settings and the tree of the folder.
	 *
	 * @return the tree, null when the folder holds none
	 */
	public T load() {
		final Path dir = getPath();
		try {
			final Path settingsFile = dir.resolve(EncoderSettings.FILE_NAME);
			if (Files.isRegularFile(settingsFile)) {
				settings.read(settingsFile);
			}
			settings.outputDir = dir;
			final Dataset root = readIndex(dir);
			if (root == null) {
				Log.logger.warn("no tree in " + dir);
				return null;
			}
			tree = newTree(dir, root);
			treeRoot = dir;
			return tree;
		} catch (final IOException | RuntimeException e) {
			Log.logger.error("cannot read the job " + dir + ": " + e.getMessage());
			return null;
		}
	}

	private T newTree(final Path dir, final Dataset root) {
		final DataTree t = Codec.class.isAssignableFrom(resultType) ? new Codec(dir, root, transform, settings) : new DataTree(dir, root);
		return resultType.cast(t);
	}

	/** Reads the node index of a folder; null when it has none. */
	static Dataset readIndex(final Path dir) throws IOException {
		final Path file = dir.resolve(INDEX_FILE);
		if (!Files.isRegularFile(file)) {
			return null;
		}
		final Map<Long, Dataset> nodes = new HashMap<>();
		Dataset root = null;
		for (final String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			final String[] f = line.split("\t", -1);
			if (f.length < 5) {
				throw new IOException("bad index line: " + line);
			}
			final long id = Long.parseLong(f[0]);
			final long parentId = Long.parseLong(f[1]);
			final Dataset node = new Dataset(f[4], f[3], id, Integer.parseInt(f[2]), Codec.nodeFile(dir, id));
			nodes.put(id, node);
			if (parentId < 0) {
				root = node;
			} else {
				final Dataset p = nodes.get(parentId);
				if (p == null) {
					throw new IOException("parent " + parentId + " of node " + id + " is not listed before it");
				}
				p.addChild(node);
			}
		}
		return root;
	}

	/** Writes the node index of a tree. */
	static void writeIndex(final Dataset root, final Path dir) throws IOException {
		final List<String> lines = new ArrayList<>();
		root.visit(node -> {
			lines.add(indexLine(node));
			return true;
		});
		Files.write(dir.resolve(INDEX_FILE), lines, StandardCharsets.UTF_8);
	}

	/** The line of a node in the node index. */
	private static String indexLine(final Dataset node) {
		final long parentId = node.getParent() == null ? -1 : node.getParent().id();
		return node.id() + "\t" + parentId + "\t" + node.getLevel() + "\t" + node.key() + "\t" + node.getName();
	}

	/**
	 * Prints the settings and the shape of the tree.
	 *
	 * @param indent spaces before each line
	 * @return whether a tree is loaded
	 */
	public boolean print(final PrintWriter out, final int indent) {
		final String pad = " ".repeat(Math.max(0, indent));
		out.println(pad + "job: " + getPath());
		out.println(pad + "name: " + settings.name);
		out.println(pad + "max depth: " + settings.maxDepth);
		out.println(pad + "block size: " + settings.blockSize);
		out.println(pad + "accuracy: " + settings.accuracy);
		if (tree == null) {
			out.println(pad + "no tree");
			out.flush();
			return false;
		}
		out.println(pad + "nodes: " + tree.getNodeCount());
		out.println(pad + "samples: " + tree.getSampleCount());
		final Map<Integer, Integer> perLevel = new TreeMap<>();
		tree.getDataset().visit(n -> {
			perLevel.merge(n.getLevel(), 1, Integer::sum);
			return true;
		});
		for (final Map.Entry<Integer, Integer> e : perLevel.entrySet()) {
			out.println(pad + "level " + e.getKey() + ": " + e.getValue() + " nodes");
		}
		out.flush();
		return true;
	}

	/** The tree of the job (loaded or added), null when it has none. */
	public T getTree() {
		return tree;
	}

	/** The tree the job was derived from, or its own. */
	@SuppressWarnings("unchecked")
	public T getRootTree() {
		if (tree == null && parent != null) {
			return (T) parent.getTree();
		}
		return tree;
	}

	public EncoderOptions getOptions() {
		return options;
	}

	/** Takes over encoder options. */
	public void include(final EncoderOptions options) {
		if (options != null) {
			this.options = options;
			settings.setOptions(options);
		}
	}

	/** Takes over a tree to encode. */
	public void include(final T tree) {
		if (tree != null) {
			this.tree = tree;
		}
	}

	/**
	 * Adds a tree to encode.
	 *
	 * @param tree the tree
	 * @param root its folder
	 * @param options its encoder options
	 */
	public void addTree(final T tree, final Path root, final EncoderOptions options) {
		include(tree);
		include(options);
		this.treeRoot = root;
	}

	/** Whether the job encodes a tree it has not loaded itself (the source tree of the exporter). */
	public boolean isInline() {
		return tree == null || treeRoot == null;
	}

	/**
	 * Adds sources to the job: files, or station archives (their files); the pieces of the
	 * archives' images are planned in the background ({@link #getPieces()}).
	 */
	public void addAll(final List<?> items) {
		final List<ArchiveFile> archives = new ArrayList<>();
		for (final Object item : items) {
			final File f;
			if (item instanceof ArchiveFile) {
				archives.add((ArchiveFile) item);
				f = ((ArchiveFile) item).getPath().toFile();
			} else {
				f = (File) item;
			}
			settings.sources.add(new InputSource(f, settings.sources.size()));
		}
		if (!archives.isEmpty()) {
			final Consumer<String> log = settings.log == null ? Log.logger::info : settings.log;
			CompletableFuture.runAsync(() -> pieces.addAll(new ScanOptions().plan(archives, settings, log)));
		}
	}

	/** Creates the folder of the job; a job without a tree reads the one the folder holds. */
	public void prepare() {
		try {
			Files.createDirectories(getPath());
			committed = false;
			if (tree == null && Files.isRegularFile(getPath().resolve(INDEX_FILE))) {
				load();
			}
		} catch (final IOException e) {
			Log.logger.error("cannot create " + getPath() + ": " + e.getMessage());
		}
	}

	/** Prepares the data file to be written. */
	public void prepareWrite() {
		prepare();
		if (writeMode == SEPARATE_HEADER && headerBuffer == null) {
			headerBuffer = new ByteArrayOutputStream();
		}
	}

	/**
	 * Writes the data of the job. In {@link #SEPARATE_HEADER} mode: the number of header entries,
	 * the length of the bodies, the header entries, then the bodies (by the body writer); else the
	 * node index of the tree.
	 *
	 * @param out where to write (not closed)
	 * @param progress receives the progress in percent
	 * @return the number of bytes written
	 */
	public long write(final OutputStream out, final Consumer<Float> progress) throws IOException {
		long written = 0;
		if (writeMode == SEPARATE_HEADER) {
			final DataOutputStream data = new DataOutputStream(out);
			data.writeInt(headerEntries);
			data.writeLong(dataLength);
			written += Integer.BYTES + Long.BYTES;
			if (headerBuffer != null) {
				headerBuffer.writeTo(data);
				written += headerBuffer.size();
			}
			data.flush();
			if (progress != null) {
				progress.accept(50f);
			}
			if (bodyWriter != null) {
				written += bodyWriter.getAsLong();
			}
		} else {
			final T t = getRootTree();
			if (t != null) {
				final ByteArrayOutputStream text = new ByteArrayOutputStream();
				try (PrintWriter w = new PrintWriter(new BufferedWriter(new OutputStreamWriter(text, StandardCharsets.UTF_8)))) {
					t.getDataset().visit(node -> {
						w.println(indexLine(node));
						return true;
					});
				}
				text.writeTo(out);
				written += text.size();
			}
			out.flush();
		}
		if (progress != null) {
			progress.accept(100f);
		}
		return written;
	}

	/**
	 * Writes the settings and the tree (index and node data) into a folder.
	 *
	 * @param folder the folder
	 * @param replace whether an existing job in the folder is replaced
	 * @return whether it was written
	 */
	public boolean write(final Path folder, final boolean replace) {
		try {
			if (!replace && Files.exists(folder.resolve(INDEX_FILE))) {
				return false;
			}
			Files.createDirectories(folder);
			report.file = folder.toFile();
			settings.write(folder.resolve(EncoderSettings.FILE_NAME));
			final T t = getRootTree();
			if (t != null) {
				t.getDataset().visit(node -> {
					node.flush();
					return true;
				});
				writeIndex(t.getDataset(), folder);
				copyNodes(t.getDataset(), tree != null ? treeRoot : parent != null ? parent.treeRoot : null, folder);
			}
			return true;
		} catch (final IOException | RuntimeException e) {
			Log.logger.error("cannot write the job to " + folder + ": " + e.getMessage());
			return false;
		}
	}

	/** Copies the node data files of a tree from its folder into another. */
	private static void copyNodes(final Dataset root, final Path from, final Path to) throws IOException {
		if (from == null || from.toAbsolutePath().normalize().equals(to.toAbsolutePath().normalize())) {
			return;
		}
		final List<Long> ids = new ArrayList<>();
		root.visit(node -> {
			ids.add(node.id());
			return true;
		});
		for (final long id : ids) {
			final Path src = Codec.nodeFile(from, id).toPath();
			if (Files.exists(src)) {
				final Path dst = Codec.nodeFile(to, id).toPath();
				if (dst.getParent() != null) {
					Files.createDirectories(dst.getParent());
				}
				Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Sets the time stamp of the job (milliseconds). */
	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/** Forgets the collected nodes and the progress. */
	public void reset() {
		pending.clear();
		total = 0;
		current = 0;
		progress = 0;
	}

	/** Collects a node to encode with its level. */
	public void addPending(final Dataset node) {
		pending.computeIfAbsent(node.getLevel(), k -> new ArrayList<>()).add(node);
		current = Math.max(current, node.getLevel() + 1);
	}

	/** The collected nodes of a level. */
	public List<Dataset> pendingAt(final int level) {
		return pending.getOrDefault(level, new ArrayList<>());
	}

	/** Whether nodes were collected. */
	public boolean hasPending() {
		return !pending.isEmpty();
	}

	/** The work of a node. */
	public StepCost getStepCost(final Dataset node) {
		final int[] depth = { 0 };
		node.visit(n -> {
			depth[0] = Math.max(depth[0], n.getLevel() - node.getLevel() + 1);
			return true;
		});
		return new StepCost(Math.max(1, depth[0]));
	}

	public void setProgress(final float percent) {
		progress = percent;
	}

	public float getProgressValue() {
		return progress;
	}

	/** Ends the encoding: the collected nodes are released. */
	public void finish() {
		for (final List<Dataset> nodes : pending.values()) {
			for (final Dataset n : nodes) {
				n.finish(false);
			}
		}
		pending.clear();
		progress = 100f;
	}

	/** Writes the settings of the job into its folder. */
	public void flush() {
		try {
			Files.createDirectories(getPath());
			settings.write(getPath().resolve(EncoderSettings.FILE_NAME));
		} catch (final IOException e) {
			Log.logger.error("cannot write the settings to " + getPath() + ": " + e.getMessage());
		}
	}

	/** Makes the job final: its settings and tree are written into its folder. */
	public boolean commit() {
		committed = write(getPath(), true);
		return committed;
	}

	@Override
	public String toString() {
		return resultType.getSimpleName() + " job " + getPath();
	}
}
