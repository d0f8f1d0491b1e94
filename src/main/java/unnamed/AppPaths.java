package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's folders of the application (all below {@link AppDirectories#baseDir}, see there for the setting
 * that moves them), the install folder's defaults (system property {@code app.install}, by default the working
 * folder), the chosen language and the user's names.
 */
public class AppPaths {

	/** Property naming the install folder. */
	public static final String INSTALL_PROPERTY = "app.install";
	/** Property naming the outside stitching program. */
	public static final String STITCH_TOOL_PROPERTY = "app.stitchTool";

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");
	private static String language;

	private final Path userDir;
	private ColorState colorState;
	private String owner;

	protected AppPaths(final Path userDir) {
		this.userDir = userDir;
		this.owner = System.getProperty("user.name");
	}

	/** A new set of paths on the folder settings. */
	public static AppPaths create() {
		return new AppPaths(AppDirectories.baseDir);
	}

	/** The paths of the running program: its configuration ({@link AppConfig#getInstance()}). */
	public static AppPaths getInstance() {
		return AppConfig.getInstance();
	}

	public static AppPaths instance() {
		return getInstance();
	}

	public static AppPaths get() {
		return getInstance();
	}

	public static AppPaths current() {
		return getInstance();
	}

	// language

	public static String getLanguage() {
		return language;
	}

	public static void setLanguage(final String languageTag) {
		language = languageTag;
	}

	// names

	public static String sanitizeName(final String name) {
		return AppDirectories.sanitize(name);
	}

	public static Path normalize(final Path path) {
		return path.toAbsolutePath().normalize();
	}

	/** The folder reports go to when no paths are set up. */
	public static String defaultDir() {
		return System.getProperty("user.home") + File.separator;
	}

	// folders

	public Path getUserDir() {
		return this.userDir;
	}

	public Path getUserDirectory() {
		return this.userDir;
	}

	public Path getConfigDir() {
		return AppDirectories.configDir();
	}

	public String getConfigDirectory() {
		return getConfigDir().toString();
	}

	/** The install folder: the system property {@value #INSTALL_PROPERTY}, by default the working folder. */
	public static Path installDir() {
		return Paths.get(System.getProperty(INSTALL_PROPERTY, System.getProperty("user.dir")));
	}

	/** The default settings shipped with the application. */
	public Path getDefaultsDirectory() {
		return installDir().resolve("defaults");
	}

	public String getRootDir() {
		return this.userDir.toString() + File.separator;
	}

	public String getSubDir() {
		return "reports" + File.separator;
	}

	/** Where the user's documents (binders) are kept. */
	public Path getRootDirectory() {
		return this.userDir.resolve("documents");
	}

	public String getOutputDir() {
		return this.userDir.resolve("export").toString();
	}

	public String getFallbackDir() {
		return System.getProperty("user.home");
	}

	/** The recordings folder of one image source. */
	public Path forListener(final ImageListener listener) {
		return this.userDir.resolve("recordings").resolve(AppDirectories.sanitize(String.valueOf(listener)));
	}

	/** The preview images folder of one image source. */
	public Path getImagePath(final ImageListener listener) {
		return this.userDir.resolve("images").resolve(AppDirectories.sanitize(String.valueOf(listener)));
	}

	/** The output folder of one item. */
	public Path outputDirectory(final ItemRef item) {
		return this.userDir.resolve("output").resolve(AppDirectories.sanitize(String.valueOf(item)));
	}

	/** The folder used when the item's own output folder can not be made: the shared output folder. */
	public Path defaultDirectory(final ItemRef item, final boolean create) {
		return folder(this.userDir.resolve("output"), create);
	}

	/** The folder; with {@code create}, it is created when missing. */
	protected static Path folder(final Path path, final boolean create) {
		if (create) {
			AppDirectories.ensureDirectory(path, true);
		}
		return path;
	}

	public String getStitchToolPath() {
		return System.getProperty(STITCH_TOOL_PROPERTY, "stitch");
	}

	// facts

	public String getAppVersion() {
		return BuildInfo.getVersionString();
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	/** The name new binders get: the setting of the running configuration ({@link AppConfig#getDefaultName()}). */
	public String getDefaultName() {
		return getInstance().getDefaultName();
	}

	public String getOwner() {
		return this.owner;
	}

	public void setOwner(final String owner) {
		this.owner = owner;
	}

	public synchronized ColorState getColorState() {
		if (this.colorState == null) {
			this.colorState = new ColorState();
		}
		return this.colorState;
	}

	// settings with variables

	/** The setting's value as text, or "" when it is not set. */
	public static String getValueText(final PropertyMap settings, final String key) {
		final Object value = settings.get(key);
		return value == null ? "" : value.toString();
	}

	/** The setting {@code key} as a path, with its variables replaced; {@code null} when it is not set. */
	public static Path resolvePath(final PropertyMap settings, final String key, final boolean quote,
			final WorkspaceFolder folder) {
		final String text = getValueText(settings, key);
		if (text.isEmpty()) {
			return null;
		}
		final Path path = Paths.get(resolve(settings, quote, folder, text));
		return path.isAbsolute() || folder == null ? path : folder.getRootPath().resolve(path);
	}

	/**
	 * Replaces the variables {@code ${name}} of {@code text}: {@code ${folder}} by the folder of
	 * {@code context} (a {@link WorkspaceFolder} or {@link Workspace}), {@code ${home}} by the user's
	 * folder, any other name by that setting. With {@code quote}, a replacement holding spaces is put in
	 * double quotes (for command lines).
	 */
	public static String resolve(final PropertyMap settings, final boolean quote, final Object context,
			final String text) {
		if (text == null) {
			return null;
		}
		final Matcher matcher = VARIABLE.matcher(text);
		final StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			final String name = matcher.group(1);
			String value;
			if (name.equals("folder")) {
				value = folderOf(context);
			} else if (name.equals("home")) {
				value = getInstance().getUserDir().toString();
			} else {
				value = getValueText(settings, name);
			}
			if (quote && value.indexOf(' ') >= 0) {
				value = '"' + value + '"';
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	private static String folderOf(final Object context) {
		if (context instanceof WorkspaceFolder folder) {
			return folder.getRootPath().toString();
		}
		if (context instanceof Workspace workspace && workspace.sourcePath != null) {
			final Path parent = Paths.get(workspace.sourcePath).getParent();
			return parent == null ? "" : parent.toString();
		}
		return "";
	}
}
