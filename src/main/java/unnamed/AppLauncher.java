package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import app.opencl.ClContext;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

/**
 * <p>
 * Standard launching class. The single instance is kept for the static
 * callbacks of the launcher.
 * </p>
 */
public class AppLauncher extends BaseLauncher {

	public static final String keyJ;
	public static final String keyH;
	public static final String uiKey;
	public static final String keyN;
	public static final String keyM;
	public static final String keyI;
	public static final String keyF;
	public static final String keyE;
	public static final String keyD;
	public static final String keyC;
	public static final String keyB;

	private static final String[] strings;

	private static String licenseFileName;

	private static final String booleanKey;

	public static final String projectOpenKey;
	public static final String projectKey;
	public static final String licenseArgKey;
	public static final String configKey;
	private static boolean daemonMode;
	private static AppLauncher instance;
	/**
	 * Client of the single-instance server.
	 */
	protected static SingletonClient singletonClient;
	public static final String forceKey;
	public static final String debugKey;
	/**
	 * Extension filter of the license lock files.
	 */
	public static final FileFilter2 licenseFilter;
	private static boolean forceMode;
	// License file handler
	protected static File licenseFile;

	/**
	 * Returns the singleton client, creating it on first use.
	 *
	 * @return the singleton client instance
	 */
	protected static SingletonClient getSingletonClient() {
		if (AppLauncher.singletonClient == null) {
			AppLauncher.singletonClient = new SingletonClient();
		}
		return AppLauncher.singletonClient;
	}

	protected AppLauncher() {

		AppLauncher.instance = this;

	}

	public static void main(final String[] args) {
		runProjectEntry(new AppLauncher(), args);
	}

	@Override
	protected void handleResult(LaunchResult result) {
		if (result != LaunchResult.SUCCESS) {
			if (result == LaunchResult.USER_ABORT
					|| result == LaunchResult.LICENCE_REJECTED
					|| result == LaunchResult.NOTALLOAWED_BYADMIN) {
				AppLauncher.deleteLicenseFile();
			}
			System.exit(result.ordinal());
		}
	}

	/**
	 *
	 * @param args command line arguments
	 * @return a new instance of the application settings
	 */
	@Override
	protected Settings4 createPrimaryProcess(final String[] args) {
		// Ensure log directory before any logging
		ensureLogDirectory();
		if (ProjectApplication.accepts(args)) {
			return new ProjectApplication();
		}
		// Otherwise, check for other commands
		final Supplier<Settings4> defaultSupplier = Settings4::new;
		final Supplier<Settings4> dbSetup = SessionState.findSupplier(args);
		if (dbSetup != null) {
			return dbSetup.get();
		}
		return defaultSupplier.get();
	}

	@Override
	protected LaunchResult runLauncher(final Application2 application, final String[] args) {
		application.prepare();

		Path projectPath = null;

		if (DebugSupport.isIdeRun()) {
			try {
				final Properties propertiesResourcePart1 = new Properties();
				propertiesResourcePart1.load(this.getClass().getClassLoader()
						.getResourceAsStream(strings[190]));
				final java.util.Properties propertiesResourcePart2 = new Properties();
				propertiesResourcePart2.load(Application2.class.getClassLoader()
						.getResourceAsStream(strings[178]));
				final java.util.Properties applauncherProps = new Properties();
				applauncherProps.load(this.getClass().getClassLoader()
						.getResourceAsStream(strings[144]));
				BuildInfo.readBuildProperties(propertiesResourcePart2,
						propertiesResourcePart1, applauncherProps);
			} catch (final IOException e1) {
				Log.logger.debug(Log.stackTrace(e1));
			}
		} else {
			// проинициализировать значения из jar в случае запуска под релизом
			try {
				final URI uri = AppLauncher.class.getProtectionDomain()
						.getCodeSource().getLocation().toURI();

				System.out.println(strings[124] + uri);

				final File jarFile = Paths.get(uri).toFile();
				System.out.println(strings[118] + jarFile + "");

				try (final JarFile file = new JarFile(jarFile)) {
					BuildInfo.readManifest(file.getManifest());
				} catch (final IOException e1) {
					Log.logger.debug(Log.stackTrace(e1));
				}

			} catch (final URISyntaxException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}

		// разбор информации, переданной в ключах:
		System.out.println(strings[59] + String.join(strings[131], args));

		if (args != null) {
			for (int i = 0; i < args.length; i++) {

				final String arg = args[i].toLowerCase();
				if (arg.equals(strings[44])) {
					System.out.println(strings[11]);
					projectPath = Paths.get(args[++i]).toAbsolutePath();
				} else if (arg.equals(strings[133])) {
					System.out.println(strings[33] + BuildInfo.getVersionString()
							+ strings[139] + BuildInfo.getBuildTime());
					return LaunchResult.SUCCESS;
				}
			}
		}

		System.out.println(strings[160]);
		Log.startTime = Log.now();

		try {
			return runProject(application, args, projectPath);

		} catch (final Exception e2) {

			if (Log.logger != null) {
				Log.logger.error(Log.stackTrace(e2));
			} else {
				System.err.println(Log.stackTrace(e2));
			}

			application.showMessage(new Messages(strings[92],
							Log.stackTrace(e2)),
					new Messages(strings[32]), MessageType.ERROR, null);

			return LaunchResult.FAILED;
		}
	}

	/**
	 * Runs the application with the given arguments and project path.
	 *
	 * @param application      the application instance
	 * @param args             command line arguments
	 * @param projectFilePath  path to the project file
	 * @return the status of the run
	 */
	private LaunchResult runProject(final Application2 application, final String[] args,
			final Path projectFilePath) {

		final var options = buildOptions(args);
		final AppConfig appConfig = AppConfig.getInstance();

		if (options.containsKey(booleanKey)) {
			application.setBooleanOption(Boolean.parseBoolean(options.get(booleanKey)));
		}

		// файл параметров настройки
		if (options.containsKey(configKey)) {
			appConfig.loadConfigFile(options.get(configKey));
		}

		if (options.containsKey(projectOpenKey)
				&& options.containsKey(projectKey)
				&& ProjectApplication.accepts(args)) {
			Book.load(Paths.get(options.get(projectKey)),
					AppInfo.class, AppInfo.DEFAULTS);

		}
		Messages2.init();
		UiDefaults.install();
		Log.logger.info(strings[186]);
		if (!shouldCheckSingleton(options)) {
			Log.logger.info(strings[5]);
			return LaunchResult.SUCCESS;
		}
		setupLicenseFile(appConfig, application);
		final var colorTheme = ThemeManager.getCurrentTheme();

		// Apply theme
		ThemeManager.setThemeByName(colorTheme);

		// задание стартового каталога приложения.
		setupProjectDirectory(projectFilePath, appConfig);
		appConfig.registerPath(appConfig.getDataDirectory(), strings[48]);
		if (DebugSupport.isIdeRun()) {
			appConfig.registerPath(appConfig.getDataDirectory(), strings[16]);
		}

		if (!checkProjectPath(application, appConfig)) {
			return LaunchResult.NOTALLOAWED_BYADMIN;
		}

		// Проверка наличия файла лицензии
		if (!checkLicenseFileExists(application, appConfig)) {
			return LaunchResult.FAILED;
		}

		appConfig.refresh();
		// если язык не задан, то он берется из языковых настроек системы,
		// при необходимости показывается диалог выбора языка
		if (CollectionUtils.isEmpty(AppPaths.getLanguage())) {
			final var defaultLanguage = Locale.getDefault().getLanguage();
			if (appConfig.isInteractive()) {
				final var info = new LanguageDialog(
						null, null,
						defaultLanguage);
				info.setVisible(true);
				if (info.confirmed) {
					AppPaths.setLanguage(info.selectedLanguage);
				}
			} else {
				final var pl = new LanguageResolver();
				pl.setDefaultLanguage(defaultLanguage);
				AppPaths.setLanguage(pl.getLanguage());
			}
		}

		final var appLocale = new Locale(AppConfig.getLanguage());
		Locale.setDefault(appLocale);
		Messages2.setLocale(appLocale);
		LocaleSupport.setLocale(appLocale);

		CollectionUtils.refreshLocale();

		LocaleSupport.updateLocale(appLocale);

		System.out.println(strings[37] + appLocale.getLanguage());
		final var configDirectory = appConfig.getConfigDirectory();
		System.out.println(strings[127] + configDirectory);
		System.out.println(strings[54] + appConfig.getUserDirectory());
		// рабочая папка.
		final var appFolder = appConfig.getWorkingDirectory();
		System.out.println(strings[110] + appFolder);
		System.out.println(strings[43] + System.getenv(strings[121]));
		System.out.println(strings[55] + appConfig.getWorkingDirectory());

		final String projectName = appConfig.getProjectName();
		final EntryRegistry registry = new EntryRegistry(
				configDirectory, projectName);

		loadRegistry(appConfig, registry);

		final Config licenseConfig = resolveLicense(appConfig, options);
		if (licenseConfig == null || !licenseConfig.isLoaded()) {
			return LaunchResult.LICENCE_REJECTED;
		}

		final Book book = Application2.getLaunchMode().isStandalone() ? new EmptyBook()
				: application.createBook(options, appConfig, registry);
		if (book == null) {
			Log.logger.warn(strings[146]);
			return finishWithStatus(
					LaunchResult.USER_ABORT, licenseConfig);
		}
		if (options.containsKey(forceKey)) {
			forceMode = Boolean.valueOf(options.get(forceKey));
		}

		final AppInfo appInfo;
		final var ctx = AppContext.create(book, appConfig, registry);
		if (ctx instanceof AppInfo) {
			appInfo = (AppInfo) ctx;
		} else {
			Log.logger.info(strings[106]);
			Log.logger.error(strings[27]);
			application.showMessage(
					new Messages(strings[175]),
					new Messages(strings[8]),
					MessageType.ERROR, null);
			return finishWithStatus(
					LaunchResult.NO_PROJECT, licenseConfig);
		}

		final var appSecurity = appInfo.getSecurity();

		if (appSecurity == null) {
			application.showMessage(
					new Messages(strings[182]),
					new Messages(strings[114]),
					MessageType.ERROR, ResourceLocator.getIcon());
			return finishWithStatus(
					LaunchResult.PROJECT_SECURITY, licenseConfig);
		}

		if (!appSecurity.allows(appConfig.getProjectName())) {
			application.showMessage(
					new Messages(strings[38]),
					new Messages(strings[135]),
					MessageType.ERROR, ResourceLocator.getLogo());
			return finishWithStatus(
					LaunchResult.PROJECT_SECURITY, licenseConfig);
		}

		appConfig.setProperty(strings[91], appSecurity);
		final var registration = appSecurity.getRegistrations();
		appConfig.setProperty(strings[72], registration);

		appConfig.registerPath(appInfo.getResourcePath(), strings[98]);
		final var projectInfo = registry.findEntry(appFolder,
				appInfo);
		if (projectInfo != null) {
			projectInfo.setId(appInfo.getId());
			projectInfo.update();
			appInfo.setTitle(projectInfo.getTitle());
		}

		Level logLever = Level.INFO;
		if (options.getOrDefault(debugKey, strings[128]).equals(strings[46])) {
			Application2.debugEnabled = true;
			logLever = Level.DEBUG;
		}
		Application2.setLogLevel(logLever);

		final Path logFile = SystemReport.exportLog(registry, appConfig, appInfo, logLever);
		Log.logger.info(strings[171] +
				String.join(strings[29], args));
		Log.logger.info(strings[148] +
				Application2.getRuntimeInfo().toString());
		applyOptions(options);
		registerCommand(options);
		configureSession(appConfig, registry, appInfo, logFile);

		final Path archiveLocation = appConfig.getLockDirectory();

		registry.save(appInfo, false, appConfig.getWorkingDirectory(), archiveLocation);
		ExportFileChooser.setStartDirectory(appConfig.getExportDirectory(appInfo, false).toFile());

		// Resource Archives support
		archiveProject(args, appConfig, registry, appInfo);
		/**
		 * Создание общего разделителя для цифр
		 */
		final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault());
		formatSymbols.setDecimalSeparator('.');
		formatSymbols.setGroupingSeparator(' ');
		// проверка "второго" запуска приложения.
		if (AppConfig.isLocked(appConfig.getProjectPath(false))) {
			application.showMessage(
					new Messages(strings[117]),
					new Messages(strings[161]),
					MessageType.ERROR, ResourceLocator.getIcon());
			return finishWithStatus(
					LaunchResult.DUPLICATE_PROJECT, licenseConfig);
		}

		final var licenseResult = validateLicense(
				application, appConfig, licenseConfig, appInfo);
		if (licenseResult != LaunchResult.SUCCESS) {
			return finishWithStatus(
					licenseResult, licenseConfig);
		}
		Log.logger.info(strings[192]);

		Log.logElapsed(strings[162], Log.startTime);
		Log.startTime = Log.now();

		final var result = application.launch(appConfig, book, options);

		if (result == LaunchResult.SUCCESS && application instanceof Settings4) {
			AppLauncher.getSingletonClient().register(
					((Settings4) application).getServerSettings());
		}
		return result;

	}

	private Config resolveLicense(
			final AppConfig appConfig,
			final Map<String, String> options) {
		Config licenseConfig = null;
		final String existingKey = readStoredKey(appConfig);
		if (!CollectionUtils.isEmpty(existingKey)) {
			licenseConfig = new Config(
					appConfig, existingKey);
			appConfig.setLicense(licenseConfig);
		}

		if (licenseConfig == null || !licenseConfig.isLoaded()) {
			final String argKey = licenseArgFrom(appConfig, options);
			if (argKey != null) {
				licenseConfig = createConfigFromFile(appConfig, argKey);
			} else {
				licenseConfig = createDefaultConfig(appConfig);
			}
		}

		return licenseConfig;
	}

	private String readStoredKey(final AppConfig appConfig) {
		if (appConfig != null) {
			final Path licenseFile = appConfig.getDataDirectory().resolve(strings[3]);
			try {
				final String existingKey = AppDirectories.readString(licenseFile);
				// the key itself is not written to the log
				Log.logger.info(strings[113], "****");
				return existingKey;
			} catch (final IOException e) {
				Log.logger.debug(e.getMessage());
			}

		}
		return null;
	}

	private LaunchResult finishWithStatus(
			final LaunchResult status,
			final Config licenseConfig) {
		if (licenseConfig != null && licenseConfig.isActive()) {
			licenseConfig.setActive(false);
		}
		return status;
	}

	private String licenseArgFrom(
			final AppConfig appConfig,
			final Map<String, String> options) {
		if (options.containsKey(licenseArgKey)) {
			return options.get(licenseArgKey);
		}
		try {
			final String existingKey = AppDirectories
					.readString(appConfig.getDataDirectory().resolve(strings[12]));
			Log.logger.info(strings[10]);
			return existingKey;
		} catch (final IOException e) {
			Log.logger.debug(e.getMessage());
		}
		return null;
	}

	/**
	 * Sets up the project directory and configuration.
	 *
	 * @param projectFilePath  path to the project file
	 * @param appConfig        the application configuration
	 */
	private void setupProjectDirectory(@Nullable final Path projectFilePath,
			@NonNull final AppConfig appConfig) {

		// Application's path definition
		appConfig.setApplicationClass(AppLauncher.class);

		// Project directory, if the project file was defined in command line
		if (projectFilePath != null) {
			appConfig.setProjectDirectory(projectFilePath.getParent().toString());
		}

	}

	/**
	 * Checks for the existence of the license file.
	 *
	 * @param application the application instance
	 * @param appConfig   the application configuration
	 * @return true if the license file exists, false otherwise
	 */
	private boolean checkLicenseFileExists(final Application2 application,
			final AppConfig appConfig) {

		// Determine the location of license files.
		final String nlSourceDir = appConfig.getInstallDirectory() + licenseFileName;
		File nlCheckFile = new File(nlSourceDir);
		boolean exists = nlCheckFile.exists();
		if (!exists) {
			System.err.println(strings[81] + nlSourceDir);

			// если не обнаружили, то ищем через системное свойство
			String path = System.getProperty(strings[82]);
			path = path.replace(strings[169], " ");
			if (path.contains(licenseFileName)) {
				// обрезаем по вхождение строки licenseFileName
				path = path.substring(0,
						path.indexOf(licenseFileName) - 1);
				path = path + "" + licenseFileName;
				nlCheckFile = new File(path);
				exists = nlCheckFile.exists();
			}

		} // if

		if (!exists) {
			application.showDialog(
					new Messages(strings[17],
							nlCheckFile.getAbsolutePath()),
					new Messages(strings[161]),
					MessageType.ERROR, null);
			return false;
		}
		return true;
	}

	/**
	 * Applies application options based on the provided key-value map.
	 *
	 * @param key the key-value map of options
	 */
	private void applyOptions(final Map<String, String> key) {
		if (!key.getOrDefault(strings[116], strings[0])
				.equals(strings[128])) {
			ClContext.getInstance().activate();
		}
	}

	/**
	 * Returns an Optional containing the command of the current process, if
	 * available.
	 *
	 * <p>
	 * This method uses the {@link ProcessHandle} API to retrieve information about
	 * the current
	 * process and then gets the command associated with that process.
	 * </p>
	 *
	 * <p>
	 * If the information is not available, an empty Optional is returned.
	 * </p>
	 *
	 * @return an Optional containing the command of the current process, or an
	 * empty Optional if not available
	 */
	public static Optional<String> currentCommand() {
		return ProcessHandle.current()
				.info().command();
	}

	/**
	 * Registers the command of the current process.
	 *
	 * @param key the key-value map of options
	 */
	private void registerCommand(final Map<String, String> key) {
		final var sign = key
				.getOrDefault(uiKey, strings[128])
				.equals(strings[128]);

		final var absoluteFileName = currentCommand().get();
		Log.logger.info(strings[164], absoluteFileName);
		try {
			String cacheCommandName;
			if (CollectionUtils.isEmpty((cacheCommandName = SystemRegistry.read(
					strings[136], absoluteFileName)))) {
				// ключ отсутствует
				Log.logger.info(strings[14]);
				if (sign) {
					Log.logger.info(strings[34]);
					SystemRegistry.write(strings[89], absoluteFileName,
							strings[47]);

					Log.logger.info(strings[122], absoluteFileName);
				}
			} else {
				Log.logger.info(strings[97], cacheCommandName);
			}

		} catch (final Exception e) {
			Log.logger.error(strings[187],
					Log.stackTrace(e));
		}
	}

	/**
	 * In daemon mode hands the options to the single-instance server.
	 *
	 * @param key the map of options and their values
	 * @return false if the launch should stop here, true otherwise
	 */
	protected boolean shouldCheckSingleton(final Map<String, String> key) {
		return daemonMode ? this.checkSingletonClient(key) : true;
	}

	/**
	 * Configures the session with the provided configuration, registry,
	 * application information and log location.
	 *
	 * @param config          the AppConfig used for configuration
	 * @param registry        the EntryRegistry of the session
	 * @param appInfo         the AppInfo of the opened project
	 * @param archiveLocation the path that is set on the configuration if present
	 */
	private void configureSession(final AppConfig config, final EntryRegistry registry,
			final AppInfo appInfo, final Path archiveLocation) {
		config.setRegistry(registry);

		// Set the owner if it's not already set
		if (!config.hasOwner()) {
			config.setOwner((ConfigListener) appInfo);
		}

		config.applyRegistry();

		config.synchronize();

		// Apply color theme
		final var theme = config.getTheme();
		ThemeManager.applyTheme(theme);

		if (!CollectionUtils.isNull(archiveLocation)) {
			config.setLogFile(archiveLocation);
		}
		config.setListener((ConfigListener) appInfo);
		config.finishSetup();

	}

	/**
	 * Validates the license for the session by performing various checks.
	 *
	 * <p>
	 * This method checks if the license is valid and if the features needed by
	 * the project are available: SMART_ONLY mode, reading of protected projects
	 * and MSCREATOR features.
	 * </p>
	 *
	 * @param application    the application instance
	 * @param config         the application configuration
	 * @param licenseConfig  the license configuration
	 * @param appInfo        the application information
	 * @return the launch result
	 */
	private LaunchResult validateLicense(final Application2 application,
			final AppConfig config,
			final Config licenseConfig, final AppInfo appInfo) {

		Log.logger.info(strings[125]);

		if (Feature.EVAL.isEnabled()) {
			Feature.EVAL.setEnabled(true);
		}

		// Проверка лицензии
		if (!isLicenseValid(licenseConfig, appInfo,
				config)) {
			application.showDialog(
					new Messages(strings[23]),
					new Messages(strings[166]),
					MessageType.ERROR, null);
			return LaunchResult.LICENCE_REJECTED;
		}

		if (Feature.SMART_ONLY.isEnabled()) {
			application.showDialog(
					new Messages(strings[130]),
					new Messages(strings[163]),
					MessageType.ERROR, null);
			return LaunchResult.LICENCE_REJECTED;
		}

		if (!Feature.ProtectedProjectReading.isEnabled()
				&& appInfo.isProtected()) {
			application.showDialog(
					new Messages(
							strings[57]),
					new Messages(
							strings[167]),
					MessageType.ERROR, ResourceLocator.getLogo());
			return LaunchResult.LICENCE_REJECTED;
		}

		if (!Feature.ProtectedProjectReading.isEnabled()
				&& appInfo.isReadProtected()) {
			application.showDialog(
					new Messages(strings[157]),
					new Messages(strings[36]),
					MessageType.ERROR, ResourceLocator.getLogo());
			return LaunchResult.LICENCE_REJECTED;
		}

		if (!Feature.MSCREATOR.isEnabled() && application.isCreatorSession()) {
			application.showDialog(
					new Messages(strings[9]),
					new Messages(strings[123]),
					MessageType.ERROR, ResourceLocator.getLogo());
			return LaunchResult.LICENCE_REJECTED;
		}

		return LaunchResult.SUCCESS;
	}

	/**
	 * Checks if the license is valid for the provided configuration, AppInfo, and
	 * AppConfig.
	 *
	 * @param substanceConfig the configuration to check
	 * @param substance       the AppInfo to check against
	 * @param config          the AppConfig to check against
	 * @return true if the license is valid, false otherwise
	 */
	protected boolean isLicenseValid(final Config substanceConfig,
			final AppInfo substance, final AppConfig config) {
		return substanceConfig.isLicensed();
	}

	/**
	 * Creates a default configuration for the given AppConfig.
	 * <p>
	 * This method initializes a new {@link Config} object with the provided
	 * {@link AppConfig}. If its license is not valid and it is protected by
	 * CRYPTLEX, the activation dialog is shown and the license is checked again.
	 * </p>
	 *
	 * @param config the default configuration to use
	 * @return a {@link Config} object, or null if a valid configuration could not
	 * be obtained
	 */
	protected Config createDefaultConfig(final AppConfig config) {
		final Config defaultConfig = new Config(config, ProductType.MYSURVEYAPPLICATION);
		config.setLicense(defaultConfig);
		defaultConfig.setInteractive(false);

		if (defaultConfig.isLicensed()) {
			return defaultConfig;
		} else {
			if (defaultConfig.getProtectionType() == ProtectionType.CRYPTLEX) {
				DialogHelper.showActivation(null, config);
			}
		}
		if (defaultConfig.isLicensed()) {
			return defaultConfig;
		}
		return null;
	}

	/**
	 * Creates a config from a license key.
	 *
	 * @param defaultConfig the default configuration to use
	 * @param nodeContent   the license key
	 * @return the created config
	 */
	private Config createConfigFromFile(final AppConfig defaultConfig,
			final String nodeContent) {
		final var nlConfig = new Config(defaultConfig, ProductType.MYSURVEYAPPLICATION,
				nodeContent, true);
		defaultConfig.setLicense(nlConfig);
		return nlConfig;
	}

	/**
	 * Loads the EntryRegistry from the AppConfig.
	 *
	 * @param config   the AppConfig to load from
	 * @param registry the EntryRegistry to load into
	 */
	protected void loadRegistry(final AppConfig config, final EntryRegistry registry) {
		registry.loadConfig(config);

	}

	/**
	 * Checks if the project can be loaded from the given configuration.
	 *
	 * @param application   the application instance
	 * @param subjectConfig the configuration to check
	 * @return true if the project can be loaded
	 */
	private boolean checkProjectPath(final Application2 application,
			final AppConfig subjectConfig) {

		final var entryFile = subjectConfig
				.getEntryPath();

		if (CollectionUtils.isNull(entryFile)) {
			return true;
		}

		if (entryFile.toFile()
				.exists()) {
			Log.logger.info(strings[180]
							+ entryFile);
			return true;
		}

		Log.logger.info(strings[177] + entryFile);

		application.showDialog(new Messages2Wrapper(
				subjectConfig.getEntryTitle()),
				new Messages2Wrapper(subjectConfig.getEntryText()),
				MessageType.WARNING, null);
		Log.logger.info(strings[138]);
		return false;

	}

	/**
	 * Packs the project into a resource archive unless the application runs
	 * from the IDE, in forced mode or with archiving disabled.
	 *
	 * @param args      command line arguments
	 * @param appConfig the application configuration
	 * @param registry  the entry registry
	 * @param appInfo   the opened project
	 */
	private void archiveProject(final String[] args, final AppConfig appConfig,
			final EntryRegistry registry, final AppInfo appInfo) {
		if (DebugSupport.isIdeRun()) {
			return;
		}
		if (forceMode) {
			Log.logger.info(strings[188]);
			return;
		}
		if (!appConfig.isArchivingEnabled()) {
			Log.logger.info(strings[73]);
			return;
		}
		final String archiveName = appConfig.getArchiveName();
		Path projectPath = Paths.get(appConfig.getInstallDirectory(), archiveName);
		try {
			final String archiveFileName = strings[140] + appInfo.getName() + strings[84];
			final Path fallbackDirectory = Paths.get(System.getProperty(strings[78]), strings[179]);
			Path archiveDirectory = null;
			boolean directoryReady = false;
			try {
				archiveDirectory = Paths.get(appConfig.getArchiveDirectory(appInfo));
			} catch (final Exception e) {
				Log.logger.error(strings[93] + appConfig.getArchiveDirectory(appInfo));
			}
			if (!CollectionUtils.isNull(archiveDirectory)) {
				directoryReady = true;
				if (!archiveDirectory.toFile().exists()) {
					directoryReady = archiveDirectory.toFile().mkdirs();
				}
			}
			if (!directoryReady) {
				Log.logger.error(strings[60] + archiveDirectory + strings[40]);
				archiveDirectory = fallbackDirectory;
			}
			// the project path may be given on the command line
			for (int i = 0; i < args.length; i++) {
				if (strings[62].equals(args[i]) && i < args.length - 1) {
					i++;
					projectPath = Paths.get(args[i]);
				}
			}
			Log.logger.info(strings[79] + projectPath + strings[103] + archiveDirectory);
			final Path archiveFile = archiveDirectory.resolve(archiveFileName);
			final ResourceArchive archive = ResourceArchive.create(projectPath.toFile());
			archive.setBaseDirectory(projectPath.getParent());
			archive.setProperty(strings[191], appInfo.getId().toString());
			archive.addPath(projectPath);
			final ResourceArchive existingArchive = ResourceArchive.open(archiveFile);
			Log.logger.info(strings[120] + projectPath + strings[75] + archiveFile);
			if (existingArchive != null) {
				Log.logger.info(strings[41] + existingArchive.getCreated()
						+ strings[96] + existingArchive.getModified());
			}
			if (!archive.writeTo(archiveFile)) {
				Log.logger.error(strings[68]);
				return;
			}
			Log.logger.info(strings[42]);
		} catch (final IOException e) {
			Log.logger.error(strings[31]);
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/**
	 * Hands the options over to a running single-instance server, if any.
	 *
	 * @param key the options of this launch
	 * @return false if the running server accepted the options or waiting was
	 *         interrupted, true otherwise
	 */
	private boolean checkSingletonClient(
			final Map<String, String> key) {
		try {
			if (AppLauncher.getSingletonClient().isServerRunning()) {
				System.out.println(strings[80]);
				if (AppLauncher.getSingletonClient().call(key)) {
					return false;
				}
				// wait until the running server has stopped
				do {
					Thread.sleep(500);
				} while (AppLauncher.getSingletonClient().isServerRunning());
				return true;
			}
			System.out.println(strings[173]);
			return true;

		} catch (final RemoteException e) {
			return true;
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			Log.logger.error(strings[4]);
			return false;
		}
	}

	/**
	 * Builds an options map from the provided array of arguments.
	 *
	 * @param args the array of argument strings
	 * @return a map of options parsed from the arguments
	 */
	private static Map<String, String> buildOptions(
			final String[] args) {

		Map<String, String> options = new HashMap<>();

		// possibly a project path passed in

		if (!CollectionUtils.isEmpty(args)) {
			if (args.length == 1 && Paths
					.get(args[0]).toFile().exists()) {
				options.put(projectKey, args[0]);
			} else {
				options = parseOptions(args);
			}
		}

		return options;
	}

	/**
	 * Parses the command line arguments into a map of options.
	 *
	 * @param args the command line arguments to parse
	 * @return a map of options extracted from the command line arguments
	 */
	private static Map<String, String> parseOptions(
			final String[] args) {
		final Map<String, String> key = new HashMap<>();

		for (int i = 0; i < args.length; i++) {

			final String arg = args[i].toLowerCase();
			if (arg.equals(strings[172]) || arg.equals(strings[189])
					|| arg.equals(strings[71]) || arg.equals(strings[149])
					|| arg.equals(strings[147])) {
				i = parseProjectArg(args, key, i);
			} else if (arg.equals(strings[58]) || arg.equals(strings[88])) {
				key.put(strings[112], strings[50]);
			} else if (arg.equals(strings[70])) {
				key.put(strings[30], strings[46]);
			} else if (arg.equals(strings[181]) || arg.equals(strings[63])
					|| arg.equals(strings[101]) || arg.equals(strings[105])
					|| arg.equals(strings[61])) {
				i = parseTitleArg(args, key, i);
			} else if (arg.equals(strings[85])) {
				i = parseAliasArg(args, key, i);
			} else if (arg.equals(strings[13])) {
				daemonMode = true;
			} else if (arg.equals(strings[159])) {
				Feature.POCFeatures.setEnabled(true);
			} else if (arg.equals(strings[170])) {
				Feature.SafeMode.setEnabled(true);
			} else if (arg.equals(strings[129])) {
				DiagnosticsMode.setEnabled(true);
			} else if (arg.equals(strings[94])) {
				i = parsePairArg(args, key, i);
			} else if (arg.equals(strings[155])) {
				key.put(strings[67], strings[46]);
			} else if (arg.equals(strings[150])) {
				key.put(strings[20], strings[46]);
			} else if (arg.equals(strings[137])) {
				key.put(strings[15], strings[46]);
			} else if (arg.equals(strings[95])) {
				i = parseColorArg(args, key, i);
			} else if (arg.equals(strings[153]) || arg.equals(strings[165])) {
				i = parseTextArg(args, key, i);
			} else if (arg.equals(strings[183]) || arg.equals(strings[22])) {
				i = parseConfigArg(args, key, i);
			} else if (arg.equals(strings[100]) || arg.equals(strings[49])) {
				key.put(strings[1], strings[46]);
			} else if (arg.equals(strings[28]) || arg.equals(strings[65])
					|| arg.equals(strings[104])) {
				key.put(strings[154], strings[46]);
			} else if (arg.equals(strings[66]) || arg.equals(strings[52])) {
				i = parseLicenseArg(args, key, i);
			} else if (arg.equals(strings[25])) {
				i = parseRemainingArgs(args, key, i);
			}
		}

		return key;
	}

	private static int parseLicenseArg(final String[] args, final Map<String, String> key,
			int i) {
		if (i < args.length - 1) {
			key.put(AppLauncher.licenseArgKey, args[++i]);
		} else {
			key.put(AppLauncher.licenseArgKey, "");
		}
		return i;
	}

	private static int parseConfigArg(final String[] args, final Map<String, String> key, int i) {
		if (i < args.length - 1) {
			final var fileName = args[++i];
			key.put(configKey, fileName);
		} else {
			System.out.println(CollectionUtils.format(strings[174], new Object[] { args[i] }));
		}
		return i;
	}

	private static int parseTextArg(final String[] args, final Map<String, String> key, int i) {
		if (i < args.length - 1) {
			final var textSize = args[++i];
			key.put(strings[99], "" + textSize);
		} else {
			System.out.println(CollectionUtils.format(strings[19], new Object[] { args[i] }));
		}
		return i;
	}

	private static int parseColorArg(final String[] args, final Map<String, String> key, int i) {
		try {
			if (++i < args.length - 2) {
				double red, green, blue;
				red = CollectionUtils.parseDouble(args[i].replace("", ""));
				green = CollectionUtils.parseDouble(args[i + 1].replace("", ""));
				blue = CollectionUtils.parseDouble(args[i + 2].replace("", ""));
				key.put(strings[119],
						String.format(strings[185], CollectionUtils.round(red, 5),
								CollectionUtils.round(green, 5),
								CollectionUtils.round(blue, 5)));
			}
		} catch (final Throwable e) {
			System.err.print(Log.stackTrace(e));
			System.err.println();
		}
		i += 2;
		return i;
	}

	private static int parsePairArg(final String[] args, final Map<String, String> key, int i) {
		try {
			if (++i < args.length - 1) {
				double x, y;
				x = CollectionUtils.parseDouble(args[i].replace("", ""));
				y = CollectionUtils.parseDouble(args[i + 1].replace("", ""));
				key.put(strings[77],
						String.format(strings[141],
								CollectionUtils.round(x, 5),
								CollectionUtils.round(y, 5)));
			}
		} catch (final Throwable e) {
			System.err.print(Log.stackTrace(e));
			System.err.println();
		}
		i += 1;
		return i;
	}

	private static int parseAliasArg(final String[] args, final Map<String, String> key, int i) {
		if (i < args.length - 1) {
			key.put(strings[2], args[++i]);
		} else {
			System.out.println(CollectionUtils.format(strings[194],
					new Object[] { args[i] }));
		}
		return i;
	}

	private static int parseTitleArg(final String[] args, final Map<String, String> key, int i) {
		if (i < args.length - 1) {
			final String arg = args[++i];
			key.put(strings[184], arg);
		} else {
			System.out.println(
					CollectionUtils.format(strings[193],
							new Object[] { args[i] }));
		}
		return i;
	}

	private static int parseProjectArg(final String[] args, final Map<String, String> key, int i) {
		if (i < args.length - 1) {
			final var fileName = args[++i];
			key.put(projectKey, fileName);
			key.put(forceKey, strings[46]);
		} else {
			System.out.println(CollectionUtils.format(strings[108], new Object[] { args[i] }));
		}
		return i;
	}

	private static int parseRemainingArgs(final String[] args, final Map<String, String> key,
			int i) {
		key.put(strings[90], strings[46]);

		final List<Path> files = new ArrayList<>();
		String previousArg = null;
		for (final String arg : args) {
			if (arg.startsWith("") || arg.equals(strings[134])) {
				previousArg = arg;
				continue;
			}
			if (previousArg != null
					&& previousArg.contains(booleanKey)) {
				files.add(AppDirectories.resolve(arg, new String[0]));
			}
		}
		EmptyBook.setDocumentFiles(files);
		return i;
	}

	/**
	 *
	 * @param listener
	 */
	public static void applySettings(final Settings4 listener) {
		AppLauncher.instance.onSettingsApplied(listener);
	}

	protected void onSettingsApplied(final Settings4 listener) {
	}

	/**
	 * Stops the singleton client when the application is terminated.
	 */
	public static void shutdown() {
		getSingletonClient().stop();
		if (instance != null) {
			instance.onStarted();
		}

	}

	protected void onStarted() {
		Log.logger.info(strings[6]);
	}

	static {
		String[] localStrings = new String[195];
		int localCount = 0;
		String string = "";
		int sizeOfStr = string.length();
		char chr = 5;
		int i = -1;
		char cAffected = 86;
		boolean secondPart = false;
		// the constants are stored in two XOR-encoded blocks
		while (true) {
			i++;
			final char[] chArr = string.substring(i, i + chr).toCharArray();
			int z = 0;
			do {
				final int mask;
				switch (z % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 60;
						break;
					case 4:
						mask = 79;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 39;
						break;
				}
				chArr[z] = (char) (chArr[z] ^ (cAffected ^ mask));
				z++;
			} while (z < chArr.length);
			localStrings[localCount++] = new String(chArr).intern();
			if ((i += chr) < sizeOfStr) {
				chr = string.charAt(i);
				continue;
			}
			if (secondPart) {
				break;
			}
			string = "";
			sizeOfStr = string.length();
			chr = 54;
			i = -1;
			cAffected = 42;
			secondPart = true;
		}
		strings = localStrings;
		projectOpenKey = strings[87];
		projectKey = strings[176];
		uiKey = strings[151];
		keyH = strings[67];
		keyF = strings[143];
		keyM = strings[111];
		keyN = strings[26];
		keyI = strings[154];
		keyD = strings[56];
		keyC = strings[102];
		licenseArgKey = strings[145];
		forceKey = strings[24];
		debugKey = strings[45];
		keyJ = strings[35];
		keyE = strings[39];
		booleanKey = strings[64];
		configKey = strings[132];
		keyB = strings[51];
		licenseFileName = ResourceLocator.getBaseDir();
		forceMode = false;
		licenseFilter = new ExtensionFilter(
				strings[156]);
	}

	/**
	 * Name of the application, used for the log.
	 * 
	 * @return name of the application
	 */
	protected String getAppName() {
		return strings[152];
	}

	/**
	 * Ensures that the log directory exists before any logging occurs.
	 * <p>
	 * This method creates the log directory if it does not exist
	 * and must be called before any logging is performed.
	 */
	protected void ensureLogDirectory() {
		Path logDirectory = Paths.get(
				System.getenv(strings[7]),
				strings[83],
				strings[18]);
		File logDir = logDirectory.toFile();
		if (!logDir.exists()) {
			if (!logDir.mkdirs()) {
				System.err.println(
						strings[69] + logDir);
				return;
			}
		}

		final var appName = getAppName();
		final var log = Log.configure(logDirectory, appName, Level.DEBUG);
		SystemReport.logSystemInfo(null);
		if (log == null) {
			System.err.println(
					strings[142]);
		}
	}

	/**
	 * Возвращает файл с лицензией для данной директории.
	 * 
	 * @param licDir путь к директории.
	 * 
	 * @return файл с лицензией.
	 */
	public static File licenseFileFor(final Path licDir) {
		return licDir.resolve(ProcessIds.current()
				+ licenseFilter.getExtension()).toFile();
	}

	/**
	 * Удаляет файлы содержащие некорректные лицензии из каталога.
	 * 
	 * @param licDir путь к директории.
	 * 
	 * @return удалены ли лицензии.
	 */
	public static boolean deleteStaleLicenses(
			final Path licDir) {

		if(!CollectionUtils.isNull(licDir)
				&& licDir.toFile().exists())
		{
			File[] stories = licDir.toFile()
					.listFiles((dir, name) -> {
						return name.toLowerCase(

							).endsWith(licenseFilter.getExtension());
					});

			if (stories == null)
			{
				Log.logger.warn(strings[53]);
				return false;
			}

			boolean frightening = false;
			for (File file : stories)
			{
				final var fileName = FilenameUtils.getBaseName(file.getName());
				if (!ProcessIds.isRunning(fileName)) {
					Log.logger.warn(strings[74]
						+ file);
					if (!file.delete()) {
						Log.logger.error(strings[158] + file);
					}
					frightening = true;
				}
			}
			if (DebugSupport.isIdeRun() && frightening)
			{
				Log.logger.error(strings[126]);
				return false;
			}
			return frightening;

		}
		Log.logger.warn(strings[109]);
		return false;
	}

	/**
	 * Creates the license file of the session and registers its removal on exit.
	 *
	 * @param appConfig   the app configuration
	 * @param application the application instance
	 * @return whether the license file could be created
	 */
	private static boolean setupLicenseFile(final AppConfig appConfig, final Application2 application) {

		Path licDir = appConfig.getLockDirectory();

		if (deleteStaleLicenses(licDir) && !Feature.SafeMode.isEnabled()) {
			if (application.confirm(
					new Messages(strings[21]),
					new Messages(strings[86]),
					MessageType.QUESTION)) {
				Feature.SafeMode.setEnabled(true);
			}
		}

		licenseFile = licenseFileFor(licDir);

		Log.logger.debug(strings[107]
				+ licenseFile);
		if (!AppDirectories.createLockFile(licenseFile)) {
			Log.logger.error(strings[76]);

			return false;
		}

		// the license file is removed again when the application exits
		Application2.addExitHook((unused) -> {
			deleteLicenseFile();
		}, new TextContent(strings[168]));

		return true;
	}

	/**
	 * Удаляет файл лицензии.
	 * 
	 * @return удалилась ли лицензия.
	 */
	public static boolean deleteLicenseFile()
	{
		Log.logger.info(strings[115] + licenseFile);
		if (licenseFile == null)
		{
			return false;
		}
		if (!licenseFile.exists()) {
			return true;
		}
		return licenseFile.delete();
	}
}// class
