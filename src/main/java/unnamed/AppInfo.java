package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import model.Matrix4;

/**
 * The description of a project: a properties file ({@link #FILE_NAME}) in the project folder with the
 * project's id, name, version, group, code, licence key, protection flags and the names it may be opened by.
 */
public class AppInfo extends AppContext implements ImageListener, ConfigListener {

	/** Name of the project description file. */
	public static final String FILE_NAME = "project.properties";

	static final String KEY_ID = "id";
	static final String KEY_NAME = "name";
	static final String KEY_TITLE = "title";
	static final String KEY_VERSION = "version";
	static final String KEY_GROUP = "group";
	static final String KEY_CODE = "code";
	static final String KEY_PROJECT_ID = "projectId";
	static final String KEY_LICENSE_KEY = "licenseKey";
	static final String KEY_PROTECTED = "protected";
	static final String KEY_READ_PROTECTED = "readProtected";
	static final String KEY_ALLOW = "security.allow";
	static final String KEY_REGISTRATIONS = "security.registrations";

	/** The keys a project description must have (empty values: required, no default). */
	public static final Map<String, String> SCHEMA;
	/** The values a project description gets when it lacks them. */
	public static final Map<String, String> DEFAULTS;

	static {
		final Map<String, String> schema = new LinkedHashMap<>();
		schema.put(KEY_NAME, "");
		SCHEMA = Collections.unmodifiableMap(schema);
		final Map<String, String> defaults = new LinkedHashMap<>();
		defaults.put(KEY_VERSION, "1");
		defaults.put(KEY_PROTECTED, "false");
		defaults.put(KEY_READ_PROTECTED, "false");
		DEFAULTS = Collections.unmodifiableMap(defaults);
	}

	/** Who may open the project, and the registrations it carries. */
	public static final class Security {
		private final List<String> allowed;
		private final List<String> registrations;

		Security(final List<String> allowed, final List<String> registrations) {
			this.allowed = allowed;
			this.registrations = registrations;
		}

		/** The name may open the project: no names are listed, or it is one of them. */
		public boolean allows(final String name) {
			return this.allowed.isEmpty() || this.allowed.contains(name);
		}

		public List<String> getRegistrations() {
			return this.registrations;
		}
	}

	private final Path file;
	private final Properties properties;
	private final LoadOptions loadOptions = new LoadOptions();

	public AppInfo(final Path file, final Properties properties) {
		this.file = file;
		this.properties = properties;
		if (!properties.containsKey(KEY_ID)) {
			properties.setProperty(KEY_ID, UUID.randomUUID().toString());
		}
	}

	/**
	 * Reads a project description: {@code path} is the file itself ({@code isFile}) or the project folder.
	 * A missing file gives an empty description of that folder.
	 */
	public static AppInfo load(final Path path, final boolean isFile) {
		final Path file = isFile ? path : path.resolve(FILE_NAME);
		final Properties properties = new Properties();
		final Map<String, String> values = Book.readProperties(file);
		if (values != null) {
			properties.putAll(values);
		}
		return new AppInfo(file, properties);
	}

	/** Writes the description (with its name) to its file; false when it could not be written. */
	public boolean save() {
		this.properties.setProperty(KEY_NAME, getName());
		return AppDirectories.writeProperties(this.file, this.properties);
	}

	/** Makes this project the current context. */
	public void activate() {
		AppContext.activate(this);
	}

	/** The configuration was read again: this project, which it was set up for, is made the current context. */
	@Override
	public void configChanged(final AppConfig config) {
		activate();
	}

	private String get(final String key, final String defaultValue) {
		return this.properties.getProperty(key, defaultValue);
	}

	private static List<String> split(final String text) {
		if (text == null || text.isBlank()) {
			return List.of();
		}
		final List<String> result = new ArrayList<>();
		for (final String part : Arrays.asList(text.split(","))) {
			if (!part.isBlank()) {
				result.add(part.trim());
			}
		}
		return result;
	}

	// files

	public Path getFile() {
		return this.file;
	}

	public Path getRootPath() {
		return this.file.toAbsolutePath().getParent();
	}

	/** The folder under which the project keeps its versions: the project folder. */
	public Path getBaseDirectory() {
		return getRootPath();
	}

	public String getDirectory() {
		return getRootPath().toString();
	}

	public String getDefaultPath() {
		return getRootPath().resolve("data").toString();
	}

	public boolean hasProjectPath() {
		return getRootPath() != null && Files.isDirectory(getRootPath());
	}

	public Path getProjectPath() {
		return getRootPath();
	}

	public Path getResourcePath() {
		return getRootPath().resolve("resources");
	}

	/** The root of the disk the project lies on. */
	public Path getDiskRoot() {
		return getRootPath().getRoot();
	}

	public Path getInstallDir() {
		return AppPaths.installDir();
	}

	public String getInstallDirText() {
		return getInstallDir().toAbsolutePath().toString();
	}

	// facts

	/** The project's id; an id that is no UUID text gives the UUID made from its text. */
	public UUID getId() {
		final String id = get(KEY_ID, "");
		try {
			return UUID.fromString(id);
		} catch (final IllegalArgumentException e) {
			return UUID.nameUUIDFromBytes(id.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	public String getName() {
		final Path root = getRootPath();
		return get(KEY_NAME, root == null || root.getFileName() == null ? "" : root.getFileName().toString());
	}

	public String getDisplayName() {
		return get(KEY_TITLE, getName());
	}

	public void setTitle(final String title) {
		this.properties.setProperty(KEY_TITLE, title);
	}

	public String getVersion() {
		return get(KEY_VERSION, "");
	}

	public String getVersionLabel() {
		return BuildInfo.getVersionString();
	}

	public String getVersionDetail() {
		return BuildInfo.getBuildTime();
	}

	public String getGroupName() {
		return get(KEY_GROUP, "");
	}

	public String getCode() {
		return get(KEY_CODE, get(KEY_ID, ""));
	}

	/** The id the project's licence is issued to. */
	public String getProjectId() {
		return get(KEY_PROJECT_ID, "");
	}

	/** The project's licence key; {@code masked}: all but its last four characters shown as '*'. */
	public String getLicenseKey(final boolean masked) {
		final String key = get(KEY_LICENSE_KEY, "");
		if (!masked || key.length() <= 4) {
			return key;
		}
		return "*".repeat(key.length() - 4) + key.substring(key.length() - 4);
	}

	public boolean isProtected() {
		return Boolean.parseBoolean(get(KEY_PROTECTED, "false"));
	}

	public boolean isReadProtected() {
		return Boolean.parseBoolean(get(KEY_READ_PROTECTED, "false"));
	}

	public Security getSecurity() {
		return new Security(split(get(KEY_ALLOW, null)), split(get(KEY_REGISTRATIONS, null)));
	}

	/** The suffix of this project's registry entries; {@code separated}: with a leading '_'. */
	public String getSuffix(final boolean separated) {
		final String name = AppDirectories.sanitize(getName());
		return separated && !name.isEmpty() ? "_" + name : name;
	}

	// the project as image source

	public String getVersionName() {
		return getVersion();
	}

	/** Projects are described in world coordinates. */
	public Matrix4 getTransform(final boolean inverse) {
		return Matrix4.identity();
	}

	public Matrix4 getWorldTransform(final boolean inverse) {
		return getTransform(inverse);
	}

	/** The values of the project's book. */
	public ValueSource getValueSource() {
		return getBook() == null ? null : getBook().getValueSource();
	}

	public ClipSources getClipSources() {
		return tag -> getBook() == null ? null : getBook().getClipSources().find(tag);
	}

	public LoadOptions getLoadOptions() {
		return this.loadOptions;
	}
}
