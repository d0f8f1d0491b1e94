package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The application's configuration: folders, project, licence file places, product facts and user choices.
 * <p>
 * The configuration is also the program's {@link AppPaths}. Kept as a properties file, {@code app.properties}
 * in the configuration folder ({@code config} in {@link AppDirectories#baseDir}); an administrator can lock a setting by adding {@code <key>.locked=true}.
 * A further file given on the command line ({@link #loadConfigFile(String)}) overrides its values.
 */
public class AppConfig extends AppPaths {

	/** Name of the configuration file in the configuration folder. */
	public static final String FILE_NAME = "app.properties";
	/** Suffix of the keys that lock a setting. */
	public static final String LOCK_SUFFIX = ".locked";

	static final String KEY_LANGUAGE = "language";
	static final String KEY_THEME = "theme";
	static final String KEY_MODE = "ui.mode";
	static final String KEY_ICON_SIZE = "ui.iconSize";
	static final String KEY_CACHE_DIR = "dir.cache";
	static final String KEY_CUSTOM_CACHE = "dir.cache.custom";
	static final String KEY_OTHER_DIR = "dir.other";
	static final String KEY_STORAGE_DIR = "dir.storage";
	static final String KEY_SHARE_DIR = "dir.share";
	static final String KEY_SHARING = "sharing.enabled";
	static final String KEY_EXPORT_DIR = "dir.export";
	static final String KEY_DATA_DIR = "dir.data";
	static final String KEY_FEATURE = "feature.enabled";
	static final String KEY_PROJECT_NAME = "project.name";
	static final String KEY_PROJECT_DIR = "project.dir";
	static final String KEY_PROJECT_LOCATION = "project.location";
	static final String KEY_WORKSPACE = "workspace";
	static final String KEY_PATH_CHOICE = "project.pathChoice";
	static final String KEY_CONFIRM_NON_EMPTY = "project.confirmNonEmpty";
	static final String KEY_REGISTRY_NAME = "registry.name";
	static final String KEY_REGISTRY_SCOPE = "registry.scope";
	static final String KEY_LICENSE = "license.setting";
	static final String KEY_LICENSE_DIALOG = "license.dialog";
	static final String KEY_LICENSE_DIR = "license.dir";
	static final String KEY_LICENSE_PREFIX = "license.prefix";
	static final String KEY_APPLICATION_ID = "application.id";
	static final String KEY_INTERACTIVE = "interactive";
	static final String KEY_ARCHIVING = "archive.enabled";
	static final String KEY_ARCHIVE_NAME = "archive.name";
	static final String KEY_ARCHIVE_DIR = "archive.dir";
	static final String KEY_INSTALL_FROM = "install.from";
	static final String KEY_FILTER = "import.filter";
	static final String KEY_IMPORT_FILE = "import.file";
	static final String KEY_ENTRY_PATH = "entry.path";
	static final String KEY_ENTRY_TITLE = "entry.title";
	static final String KEY_ENTRY_TEXT = "entry.text";
	static final String KEY_INFO = "info";
	static final String KEY_PROFILE = "profile";
	static final String KEY_EDITION = "product.edition";
	static final String KEY_LOG_FILE = "log.file";
	static final String KEY_DEFAULT_NAME = "document.defaultName";
	static final String KEY_SELECTION = "tree.selection";

	/** The named settings profiles; one is active. */
	public static final class Profiles {
		/** One settings profile. */
		public static final class Profile {
			private final String name;

			Profile(final String name) {
				this.name = name;
			}

			public String getName() {
				return this.name;
			}
		}

		private final AppConfig config;

		Profiles(final AppConfig config) {
			this.config = config;
		}

		public Profile getActive() {
			return new Profile(this.config.get(KEY_PROFILE, "default"));
		}
	}

	/** Settings that hold for all users of the machine. */
	public static final class GlobalSettings {
		private final AppConfig config;

		GlobalSettings(final AppConfig config) {
			this.config = config;
		}

		/** A licence file lies in the licence folder. */
		public boolean isLicenseInstalled() {
			final Path folder = this.config.getLicenseFolder();
			final String prefix = this.config.getLicensePrefix();
			final String[] names = folder.toFile().list();
			if (names == null) {
				return false;
			}
			for (final String name : names) {
				if (name.startsWith(prefix) && name.endsWith(".lic")) {
					return true;
				}
			}
			return false;
		}
	}

	private static AppConfig instance;
	private static Selection selection;

	private final Path file;
	private final Properties properties = new Properties();
	/** The values read from further files or set since the start; they stay when the file is read again. */
	private final Properties kept = new Properties();
	private final Map<String, Object> runtimeProperties = new LinkedHashMap<>();
	private final Map<String, Path> registeredPaths = new LinkedHashMap<>();
	private final List<Class<?>> registeredClasses = new ArrayList<>();
	private Class<?> applicationClass;
	private EntryRegistry registry;
	private Config config;
	private LicenseManager licenseManager;
	private ConfigListener owner;
	private ConfigListener listener;

	protected AppConfig(final Path file) {
		super(AppDirectories.baseDir);
		this.file = file;
		load(file, this.properties);
	}

	/** A configuration read from the configuration file. */
	public static AppConfig create() {
		return new AppConfig(AppDirectories.configDir().resolve(FILE_NAME));
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = create();
		}
		return instance;
	}

	public static AppConfig getCurrent() {
		return getInstance();
	}

	// file

	/** Reads the properties file (when there is one) into {@code into}. */
	private static void load(final Path source, final Properties into) {
		if (source != null && Files.isRegularFile(source)) {
			try (InputStream in = Files.newInputStream(source)) {
				into.load(in);
			} catch (final IOException e) {
				Log.logger.warn(source + ": " + e.getMessage());
			}
		}
	}

	/** Reads a further configuration file; its values override those read before. */
	public void loadConfigFile(final String path) {
		if (path != null && !path.isBlank()) {
			load(Paths.get(path), this.kept);
			this.properties.putAll(this.kept);
			fireChanged();
		}
	}

	/** Reads the configuration file again; the values read from further files or set since the start stay. */
	public void refresh() {
		this.properties.clear();
		load(this.file, this.properties);
		this.properties.putAll(this.kept);
		fireChanged();
	}

	/** Tells the owner, then the listener (if another), that the configuration changed. */
	private void fireChanged() {
		if (this.owner != null) {
			this.owner.configChanged(this);
		}
		if (this.listener != null && this.listener != this.owner) {
			this.listener.configChanged(this);
		}
	}

	/** Writes the configuration file; false when it could not be written. */
	public boolean save() {
		return AppDirectories.writeProperties(this.file, this.properties);
	}

	public Path getFile() {
		return this.file;
	}

	String get(final String key, final String defaultValue) {
		return this.properties.getProperty(key, defaultValue);
	}

	void set(final String key, final String value) {
		if (value == null) {
			this.properties.remove(key);
			this.kept.remove(key);
		} else {
			this.properties.setProperty(key, value);
			this.kept.setProperty(key, value);
		}
	}

	boolean getFlag(final String key, final boolean defaultValue) {
		final String value = this.properties.getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** An administrator locked the setting. */
	boolean isKeyLocked(final String key) {
		return getFlag(key + LOCK_SUFFIX, false);
	}

	// static settings of the running application

	public static String getLanguage() {
		return getInstance().get(KEY_LANGUAGE, null);
	}

	public static void setLanguage(final String languageTag) {
		getInstance().set(KEY_LANGUAGE, languageTag);
		AppPaths.setLanguage(languageTag);
	}

	public static void storeMode(final int mode) {
		getInstance().set(KEY_MODE, String.valueOf(mode));
	}

	public static int getIconSize() {
		return Integer.parseInt(getInstance().get(KEY_ICON_SIZE, "24").trim());
	}

	public static synchronized Selection getSelection() {
		if (selection == null) {
			selection = new Selection();
		}
		return selection;
	}

	/** The text with line breaks and surrounding blanks removed. */
	public static String sanitize(final String text) {
		return text == null ? "" : text.replaceAll("[\\r\\n\\t]+", " ").trim();
	}

	/** Another running instance holds the lock file of the project folder. */
	public static boolean isLocked(final Path projectPath) {
		return projectPath != null && Files.exists(projectPath.resolve(".lock"));
	}

	// runtime registrations

	public void register(final Class<?> component) {
		if (!this.registeredClasses.contains(component)) {
			this.registeredClasses.add(component);
		}
	}

	public List<Class<?>> getRegistered() {
		return Collections.unmodifiableList(this.registeredClasses);
	}

	public void setApplicationClass(final Class<?> applicationClass) {
		this.applicationClass = applicationClass;
	}

	public void setProperty(final String key, final Object value) {
		this.runtimeProperties.put(key, value);
	}

	public Object getProperty(final String key) {
		return this.runtimeProperties.get(key);
	}

	/** Names a folder the application uses (for the log and the bug report). */
	public void registerPath(final Path path, final String name) {
		this.registeredPaths.put(name, path);
	}

	public void setRegistry(final EntryRegistry registry) {
		this.registry = registry;
	}

	public EntryRegistry getRegistry() {
		return this.registry;
	}

	/** Reads the project entries of the registry set with {@link #setRegistry}. */
	public void applyRegistry() {
		if (this.registry != null) {
			this.registry.loadConfig(this);
		}
	}

	/** Writes the configuration file when it is missing or differs from the settings in memory. */
	public void synchronize() {
		final Properties onDisk = new Properties();
		load(this.file, onDisk);
		if (!onDisk.equals(this.properties)) {
			save();
		}
	}

	/** Ends the start-up: the folders the application writes to are created. */
	public void finishSetup() {
		AppDirectories.ensureDirectory(getDataDirectory(), true);
		AppDirectories.ensureDirectory(getLockDirectory(), true);
		AppDirectories.ensureDirectory(getExportPath(), true);
	}

	public void setLogFile(final Path logFile) {
		set(KEY_LOG_FILE, logFile == null ? null : logFile.toString());
	}

	/** A listener of the configuration owns it (is told first of its changes). */
	public boolean hasOwner() {
		return this.owner != null;
	}

	public void setOwner(final ConfigListener owner) {
		this.owner = owner;
	}

	/** The listener told of changes of the configuration. */
	public void setListener(final ConfigListener listener) {
		this.listener = listener;
	}

	public ConfigListener getListener() {
		return this.listener;
	}

	// licence

	public Config getConfig() {
		return this.config;
	}

	/** The licence configuration in force. */
	public void setLicense(final Config config) {
		this.config = config;
		this.licenseManager = config.getLicenseManager();
	}

	/** The licence manager of the licence in force; when none was set, the licence is read as {@link Config} reads it. */
	public LicenseManager getLicenseConfig() {
		if (this.config == null) {
			setLicense(new Config(this, ProductType.MYSURVEYAPPLICATION));
		}
		return this.licenseManager;
	}

	public String getLicenseSetting() {
		return get(KEY_LICENSE, "");
	}

	public boolean isLicenseDialogRequested() {
		return getFlag(KEY_LICENSE_DIALOG, false);
	}

	public GlobalSettings getGlobalSettings() {
		return new GlobalSettings(this);
	}

	public Path getLicenseFolder() {
		return Paths.get(get(KEY_LICENSE_DIR, getConfigDirectory()));
	}

	public String getLicensePrefix() {
		return get(KEY_LICENSE_PREFIX, "");
	}

	public String getApplicationId() {
		return get(KEY_APPLICATION_ID, "");
	}

	// product

	public String getProductVersion() {
		return BuildInfo.getVersionString();
	}

	public String getProductEdition() {
		return get(KEY_EDITION, "");
	}

	public String getProductBuild() {
		return BuildInfo.getBuildTime();
	}

	public String getInfoText() {
		return get(KEY_INFO, "");
	}

	public Profiles getProfiles() {
		return new Profiles(this);
	}

	public LookAndFeelTheme getTheme() {
		final String name = get(KEY_THEME, null);
		for (final LookAndFeelTheme theme : LookAndFeelTheme.values()) {
			if (theme.getName().equals(name)) {
				return theme;
			}
		}
		return LookAndFeelTheme.ALUMINIUM;
	}

	public void setTheme(final String theme) {
		set(KEY_THEME, theme);
	}

	public String getMode() {
		return get(KEY_MODE, "");
	}

	public void setMode(final String mode) {
		set(KEY_MODE, mode);
	}

	public boolean isInteractive() {
		return getFlag(KEY_INTERACTIVE, !java.awt.GraphicsEnvironment.isHeadless());
	}

	public boolean isFeatureEnabled() {
		return getFlag(KEY_FEATURE, false);
	}

	public void setFeatureEnabled(final boolean enabled) {
		set(KEY_FEATURE, String.valueOf(enabled));
	}

	// folders

	@Override
	public Path getConfigDir() {
		return this.file.toAbsolutePath().getParent();
	}

	@Override
	public String getConfigDirectory() {
		return getConfigDir().toString();
	}

	public String getHomeDir() {
		return System.getProperty("user.home");
	}

	/** The folder the application was started in. */
	public String getWorkingDirectory() {
		return System.getProperty("user.dir");
	}

	public String getInstallDirectory() {
		return System.getProperty(AppPaths.INSTALL_PROPERTY, getWorkingDirectory()) + java.io.File.separator;
	}

	public String getInstallFrom() {
		return get(KEY_INSTALL_FROM, getInstallDirectory());
	}

	public Path getDataDirectory() {
		return Paths.get(get(KEY_DATA_DIR, getUserDirectory().resolve("data").toString()));
	}

	public String getDataPathSetting() {
		return KEY_DATA_DIR;
	}

	public Path getLockDirectory() {
		return getUserDirectory().resolve("locks");
	}

	public Path getExportPath() {
		return Paths.get(get(KEY_EXPORT_DIR, getUserDirectory().resolve("export").toString()));
	}

	public void setExportPath(final String path) {
		set(KEY_EXPORT_DIR, path);
	}

	public boolean isExportDirLocked() {
		return isKeyLocked(KEY_EXPORT_DIR);
	}

	public String getCacheDir() {
		return get(KEY_CACHE_DIR, getUserDirectory().resolve("cache").toString());
	}

	public void setCacheDir(final String path) {
		set(KEY_CACHE_DIR, path);
	}

	public boolean isCustomCacheDir() {
		return getFlag(KEY_CUSTOM_CACHE, false);
	}

	public void setCustomCacheDir(final String value) {
		set(KEY_CUSTOM_CACHE, value);
	}

	/** The other data folder: the configured one, else the folder of {@code source}. */
	public Path getOtherDir(final ImageListener source) {
		final String configured = get(KEY_OTHER_DIR, "");
		if (!configured.isBlank() || source == null) {
			return Paths.get(configured);
		}
		return source.getBaseDirectory();
	}

	public void setOtherDir(final String path) {
		set(KEY_OTHER_DIR, path);
	}

	public boolean isOtherDirLocked() {
		return isKeyLocked(KEY_OTHER_DIR);
	}

	public Path getStorageDir() {
		return Paths.get(get(KEY_STORAGE_DIR, getUserDirectory().resolve("storage").toString()));
	}

	public void setStorageDir(final String path) {
		set(KEY_STORAGE_DIR, path);
	}

	public boolean isStorageDirLocked() {
		return isKeyLocked(KEY_STORAGE_DIR);
	}

	public String getShareDir() {
		return get(KEY_SHARE_DIR, "");
	}

	public void setShareDir(final String path) {
		set(KEY_SHARE_DIR, path);
	}

	public boolean isShareDirLocked() {
		return isKeyLocked(KEY_SHARE_DIR);
	}

	public boolean isSharingEnabled() {
		return getFlag(KEY_SHARING, false);
	}

	public void setSharingEnabled(final String value) {
		set(KEY_SHARING, value);
	}

	@Override
	public String getDefaultName() {
		return get(KEY_DEFAULT_NAME, "");
	}

	/** The training images folder of an image source. */
	public Path getTrainingDirectory(final ImageListener listener) {
		return getDataDirectory().resolve("training").resolve(AppDirectories.sanitize(String.valueOf(listener)));
	}

	// project

	public String getProjectName() {
		return get(KEY_PROJECT_NAME, "");
	}

	public void setProjectName(final String name) {
		set(KEY_PROJECT_NAME, name);
	}

	public boolean isNameLocked() {
		return isKeyLocked(KEY_PROJECT_NAME);
	}

	public void setProjectDirectory(final String dir) {
		set(KEY_PROJECT_DIR, dir);
	}

	/** The project folder; with {@code create}, it is created when missing. */
	public Path getProjectPath(final boolean create) {
		final Path path = Paths.get(get(KEY_PROJECT_DIR, getWorkingDirectory()));
		return folder(path, create);
	}

	public void setProjectLocation(final String location) {
		set(KEY_PROJECT_LOCATION, location);
	}

	/** Where new projects go by default. */
	public String getDefaultLocation() {
		return get(KEY_PROJECT_LOCATION, getUserDirectory().resolve("projects").toString());
	}

	public boolean isPathChoiceLocked() {
		return isKeyLocked(KEY_PATH_CHOICE);
	}

	public boolean confirmsNonEmptyFolder() {
		return getFlag(KEY_CONFIRM_NON_EMPTY, true);
	}

	/** The project lies in the default location. */
	public boolean usesDefaultPath(final AppInfo project) {
		return project == null || project.getRootPath() == null
				|| project.getRootPath().toAbsolutePath().startsWith(Paths.get(getDefaultLocation()).toAbsolutePath());
	}

	/** The project folder for {@code text}: relative names lie in the default location. */
	public Path resolvePath(final AppInfo project, final boolean create, final String text) {
		Path path = AppDirectories.path(text);
		if (!path.isAbsolute()) {
			path = Paths.get(getDefaultLocation()).resolve(path);
		}
		return folder(path, create);
	}

	/** The project's folder, or the default location when it has none. */
	public Path getDefaultDir(final AppInfo project, final boolean create) {
		final Path path = project != null && project.getRootPath() != null ? project.getRootPath() : Paths.get(getDefaultLocation());
		return folder(path, create);
	}

	public Path getExportDirectory(final AppInfo project, final boolean create) {
		final Path path = project != null && project.getRootPath() != null
				? project.getRootPath().resolve("export") : getExportPath();
		return folder(path, create);
	}

	public String getWorkspace() {
		return get(KEY_WORKSPACE, getProjectName());
	}

	public String getRegistryName() {
		return get(KEY_REGISTRY_NAME, "");
	}

	public String getRegistryScope() {
		return get(KEY_REGISTRY_SCOPE, "");
	}

	// registry entries

	/** The registry entry title prefix. */
	public String getPrefix() {
		return getWorkspace();
	}

	public String getFilePath(final AppInfo project, final boolean absolute) {
		final Path file = project.getFile();
		return absolute ? file.toAbsolutePath().toString() : file.getFileName().toString();
	}

	public String getFile(final AppInfo project) {
		return project.getFile().getFileName().toString();
	}

	public Path getRootPath(final AppInfo project) {
		return project.getRootPath();
	}

	/** The folder the project registry reads its entries from. */
	public Path getDirectory() {
		return Paths.get(getConfigDirectory());
	}

	// start entry

	public Path getEntryPath() {
		final String value = get(KEY_ENTRY_PATH, null);
		return value == null ? null : Paths.get(value);
	}

	public String getEntryTitle() {
		return get(KEY_ENTRY_TITLE, "");
	}

	public String getEntryText() {
		return get(KEY_ENTRY_TEXT, "");
	}

	// archives

	public boolean isArchivingEnabled() {
		return getFlag(KEY_ARCHIVING, false);
	}

	public String getArchiveName() {
		return get(KEY_ARCHIVE_NAME, "");
	}

	public String getArchiveDirectory(final AppInfo project) {
		return get(KEY_ARCHIVE_DIR, getDefaultDir(project, false).resolve("archives").toString());
	}

	// import

	public String getFilter() {
		return get(KEY_FILTER, "");
	}

	public Path getFilePath() {
		return Paths.get(get(KEY_IMPORT_FILE, getDataDirectory().resolve("import.json").toString()));
	}

	// selection of the tree dialog

	/** The folder of the data of {@code item}. */
	public Path resolvePath(final ItemRef item) {
		return item == null ? getDataDirectory() : getDataDirectory().resolve(AppDirectories.sanitize(item.getName()));
	}

	/** Remembers the selected item (its name) in the configuration. */
	public void saveSelection(final ItemRef item) {
		set(KEY_SELECTION, item == null ? null : item.getName());
	}

	// folders of an image source

	/** The data folder of {@code source}: the configured one, else the source's default path. */
	public Path getDataDir(final ImageListener source, final boolean create) {
		final String configured = get(KEY_DATA_DIR, null);
		final Path path = configured != null || source == null ? getDataDirectory() : Paths.get(source.getDefaultPath());
		return folder(path, create);
	}

	/** The cache folder of {@code source}: the custom one when chosen, else one in the source's folder. */
	public String getCacheDir(final ImageListener source) {
		if (isCustomCacheDir() || source == null) {
			return getCacheDir();
		}
		return source.getBaseDirectory().resolve("cache").toString();
	}

	/** Makes the folders the settings name for {@code source}. */
	public void apply(final ImageListener source) {
		AppDirectories.ensureDirectory(getDataDir(source, false), true);
		AppDirectories.ensureDirectory(Paths.get(getCacheDir(source)), true);
		AppDirectories.ensureDirectory(getExportPath(), true);
	}
}
