package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.Predicate;

import files.Ordering;
import files.PointFilter;
import model.Point2d2;

/**
 * The settings of a point-cloud encoding (indexing) job: inputs and outputs, the octree
 * (maximum depth, block size, accuracy), the point filter, and the options of the encoder.
 * The plain values are kept in a properties file ({@value #FILE_NAME}) in the job folder.
 */
public class EncoderSettings {

	/** Name of the settings file of a job folder. */
	public static final String FILE_NAME = "settings.properties";
	/** Default limit of pieces of a station image. */
	public static final int DEFAULT_LIMIT = 132;
	/** Name of the settings file in the user folder that {@link #load()} reads. */
	static final String USER_FILE = ".encoder.properties";

	// inputs and outputs
	public List<InputSource> sources = new ArrayList<>();
	/** The scan files opened for the job (their files are the sources of an {@link InputKind#E57} job). */
	public List<? extends ScanSource> audioFiles = new ArrayList<>();
	public Path sourceDir;
	/** The source folder as the window sets it; a job takes it as {@link #sourceDir}. */
	public Path inputPath;
	public Path outputDir;
	/** The output folder as the window sets it; a job takes it as {@link #outputDir}. */
	public Path outputPath;
	public String name = "";
	public InputKind inputKind = InputKind.PTS;
	public Predicate<InputSource> entryFilter = source -> true;
	public Date startDate = new Date();
	public Consumer<String> log = Log.logger::info;

	// octree
	public short maxDepth = 20;
	public int blockSize = 200;
	public float accuracy = 0.003f;
	public float precision = 0.001f;
	public int depthIncrement = 4;
	public int radiusIncrement = 2;
	public int minIncrement = 1;
	public Point2d2 origin = new Point2d2(0, 0);
	public double rotation;
	public Ordering ordering = Ordering.DEFAULT;
	public PointFilter pointFilter = PointFilter.ALL;
	public BlockSource blockSource = BlockSource.DEFAULT;
	/** The bounds the window sets; a job takes them as {@link #transformSource}. */
	public Transform transform;
	public List<Transform> transformSource;

	// run
	public boolean overwrite;
	public boolean coRegistered;
	public long maxAge = 200;
	public int maxThreads = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
	public long sizeLimit = Long.MAX_VALUE;

	// encoder
	/** The accuracy the window sets (NaN: none); a job takes it as {@link #accuracy}. */
	public float stepSize = Float.NaN;
	public float gainValue = 1f;
	public int format;
	public long maxBytes = Integer.MAX_VALUE;
	public short channels = 1;
	public boolean sorted;
	public boolean sortedOutput;
	private String comment = "";
	private EncoderOptions options = EncoderOptions.defaultOptions;

	/** The settings stored in the user folder, or the defaults. */
	public static EncoderSettings load() {
		final EncoderSettings s = new EncoderSettings();
		final Path file = Paths.get(System.getProperty("user.home"), USER_FILE);
		if (Files.isRegularFile(file)) {
			try {
				s.read(file);
			} catch (final IOException | RuntimeException e) {
				Log.logger.warn("cannot read " + file + ": " + e.getMessage());
			}
		}
		return s;
	}

	/** Sets the maximum depth of the octree. */
	public void setMaxLevel(final int level) {
		maxDepth = (short) Math.max(0, Math.min(Short.MAX_VALUE, level));
	}

	public void setBlockSize(final int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * @param comment a comment stored with the job
	 * @param maxLength its maximum length (longer comments are cut)
	 */
	public void setComment(final String comment, final int maxLength) {
		final String c = comment == null ? "" : comment;
		this.comment = c.length() > maxLength ? c.substring(0, Math.max(0, maxLength)) : c;
	}

	public String getComment() {
		return comment;
	}

	public void setOptions(final EncoderOptions options) {
		this.options = options == null ? EncoderOptions.defaultOptions : options;
	}

	public EncoderOptions getOptions() {
		return options;
	}

	/** The number of pieces a station image of the type is split into at most. */
	public int getLimit(final FileTypeRules type) {
		if (type == FileTypeRules.UHD) {
			return DEFAULT_LIMIT / 2;
		}
		return DEFAULT_LIMIT;
	}

	/** Writes the plain values to a properties file. */
	public void write(final Path file) throws IOException {
		final Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("maxDepth", String.valueOf(maxDepth));
		p.setProperty("blockSize", String.valueOf(blockSize));
		p.setProperty("accuracy", String.valueOf(accuracy));
		p.setProperty("precision", String.valueOf(precision));
		p.setProperty("maxAge", String.valueOf(maxAge));
		p.setProperty("ordering", ordering.name());
		p.setProperty("inputKind", inputKind.name());
		p.setProperty("comment", comment);
		p.setProperty("startDate", String.valueOf(startDate.getTime()));
		if (sourceDir != null) {
			p.setProperty("sourceDir", sourceDir.toString());
		}
		try (OutputStream out = Files.newOutputStream(file)) {
			p.store(out, "encoder settings");
		}
	}

	/** Reads the plain values from a properties file (missing values keep their defaults). */
	public void read(final Path file) throws IOException {
		final Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			p.load(in);
		}
		name = p.getProperty("name", name);
		maxDepth = Short.parseShort(p.getProperty("maxDepth", String.valueOf(maxDepth)));
		blockSize = Integer.parseInt(p.getProperty("blockSize", String.valueOf(blockSize)));
		accuracy = Float.parseFloat(p.getProperty("accuracy", String.valueOf(accuracy)));
		precision = Float.parseFloat(p.getProperty("precision", String.valueOf(precision)));
		maxAge = Long.parseLong(p.getProperty("maxAge", String.valueOf(maxAge)));
		ordering = Ordering.valueOf(p.getProperty("ordering", ordering.name()));
		inputKind = InputKind.valueOf(p.getProperty("inputKind", inputKind.name()));
		comment = p.getProperty("comment", comment);
		startDate = new Date(Long.parseLong(p.getProperty("startDate", String.valueOf(startDate.getTime()))));
		if (p.containsKey("sourceDir")) {
			sourceDir = Paths.get(p.getProperty("sourceDir"));
		}
	}
}
