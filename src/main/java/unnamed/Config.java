package unnamed;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The licence configuration of the running program: the licence of a product as the licence library validated
 * it (kept by a {@link LicenseManager}), its edition, its modules and quotas, and what the licence dialog shows
 * and may do with it. Only a licence the library finds valid counts; nothing here makes a licence valid.
 */
public class Config implements ReportSettings {

	/** System property with the address of the activation page (the request is sent there). */
	public static final String ACTIVATION_URL_PROPERTY = "license.activationUrl";

	private final AppConfig appConfig;
	private final ProductType product;
	private final LicenseManager licenseManager;
	private boolean interactive = true;
	private boolean active;
	private String errorMessage = "";
	private String loadError = "";

	/** The licence given by its key (licence text) {@code key}. */
	public Config(final AppConfig appConfig, final String key) {
		this(appConfig, ProductType.MYSURVEYAPPLICATION, key, false);
	}

	/** The licence of {@code product} as stored in the licence folder of {@code appConfig}. */
	public Config(final AppConfig appConfig, final ProductType product) {
		this.appConfig = appConfig;
		this.product = product;
		this.licenseManager = new LicenseManager(product);
		if (appConfig != null) {
			this.licenseManager.loadLicenseFiles(null, appConfig);
			this.licenseManager.loadLicense(null);
		}
		this.active = isLoaded();
	}

	/**
	 * The licence of {@code product} given by its key (licence text) {@code key}.
	 *
	 * @param store whether a valid licence is stored in the licence folder
	 */
	public Config(final AppConfig appConfig, final ProductType product, final String key, final boolean store) {
		this.appConfig = appConfig;
		this.product = product;
		this.licenseManager = new LicenseManager(product);
		if (appConfig != null) {
			this.licenseManager.loadLicenseFiles(null, appConfig);
		}
		readKey(key, store && appConfig != null);
		this.active = isLoaded();
	}

	// flags of the program (see Checks)

	public static boolean getFlag() {
		return Checks.isFlagSet();
	}

	public static void setFlag(final boolean value) {
		Checks.setFlag(value);
	}

	public static boolean isEnabled() {
		return Checks.isEnabled();
	}

	public static boolean isFlagSet() {
		return Checks.isFlagSet();
	}

	/** Whether reading a file stops at its first error. */
	public static boolean isLoadStrict() {
		return Checks.isStrict();
	}

	/**
	 * Whether the licence setting of the configuration is usable: empty (the default protection) or the name
	 * of a {@link ProtectionType}.
	 */
	public static boolean checkSetting(final String setting) {
		if (setting == null || setting.isBlank()
				|| CollectionUtils.parseEnum(ProtectionType.class, setting, null) != null) {
			return true;
		}
		Log.logger.error("unknown licence setting " + setting);
		return false;
	}

	// the licence

	private boolean readKey(final String key, final boolean store) {
		final License license;
		try {
			license = new LicenseParser(key, this.product).parse(false);
		} catch (final RuntimeException e) {
			this.errorMessage = e.getMessage();
			return false;
		}
		if (license == null) {
			this.errorMessage = "no licence";
			return false;
		}
		final ActivationState type = LicenseParser.getType(license);
		this.licenseManager.setLicense(license);
		if (license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			this.errorMessage = String.valueOf(license.getValidationStatus());
			return false;
		}
		this.licenseManager.setCurrentType(type);
		this.licenseManager.setLicenseType(type);
		if (store && this.licenseManager.getSecondaryLicenseFile() != null) {
			this.licenseManager.writeLicenseFile(this.licenseManager.getSecondaryLicenseFile(),
					type == null ? ActivationState.UNDEFINED.getName() : type.getName(), license.getLicenseString());
		}
		this.errorMessage = "";
		return true;
	}

	private License license() {
		return this.licenseManager.getLicense();
	}

	private LicenseText text() {
		final License license = license();
		return license == null ? null : license.getLicenseText();
	}

	public LicenseManager getLicenseManager() {
		return this.licenseManager;
	}

	public ProductType getProduct() {
		return this.product;
	}

	/** A licence text was read. */
	public boolean isLoaded() {
		return license() != null;
	}

	public boolean isLicenseLoaded() {
		return isLoaded();
	}

	/** The licence library found the licence valid. */
	public boolean isLicenseValid() {
		final License license = license();
		return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** The licence is valid, activated where it has to be, and names an edition. */
	public boolean isLicensed() {
		return isLicenseValid() && (isActivated() || isActivationOptional())
				&& ActivationState.isLicensed(getActivationState());
	}

	public boolean isActivated() {
		final License license = license();
		return isLicenseValid() && license.isActivationCompleted();
	}

	public boolean isActivationOptional() {
		final License license = license();
		return license != null && !license.isActivationRequired();
	}

	/** The edition in force: the manager's, while the licence is valid. */
	public ActivationState getActivationState() {
		if (!isLicenseValid()) {
			return ActivationState.UNDEFINED;
		}
		final ActivationState type = this.licenseManager.getLicenseType();
		return type == null ? ActivationState.UNDEFINED : type;
	}

	public ActivationState getActivation() {
		return getActivationState();
	}

	/** The session holds the licence. */
	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public boolean isInteractive() {
		return this.interactive;
	}

	public void setInteractive(final boolean interactive) {
		this.interactive = interactive;
	}

	public ProtectionType getProtectionType() {
		final String setting = this.appConfig == null ? "" : this.appConfig.getLicenseSetting();
		return CollectionUtils.parseEnum(ProtectionType.class, setting, ProtectionType.LICENSE_FILE);
	}

	// user fields and modules

	/** The operating system the licence is used on. */
	public String getOsName() {
		return System.getProperty("os.name") + ' ' + System.getProperty("os.version");
	}

	public String getField(final UserField field) {
		return this.licenseManager.getUserField(field);
	}

	public String getUserField(final UserField field) {
		return getField(field);
	}

	/** The modules of a valid licence: its custom fields with a whole number (the quota) as value. */
	public Map<String, ModuleInfo> getModules() {
		final Map<String, ModuleInfo> modules = new LinkedHashMap<>();
		final LicenseText text = text();
		if (text == null || !isLicenseValid()) {
			return modules;
		}
		for (final Map.Entry<String, String> field : text.getCustomSignedFeatures().entrySet()) {
			try {
				modules.put(field.getKey(), new ModuleInfo(field.getKey(), new BigInteger(field.getValue().trim())));
			} catch (final NumberFormatException | NullPointerException e) {
				// not a module
			}
		}
		return modules;
	}

	/** The module {@code name}, or {@code null} when the licence has none of that name. */
	public ModuleInfo getModule(final String name) {
		return getModules().get(name);
	}

	/** Whether the licence has the module {@code name} with a quota of at least {@code count}. */
	public boolean hasModule(final String name, final int count) {
		final ModuleInfo module = getModule(name);
		return module != null && module.getVersion().compareTo(BigInteger.valueOf(count)) >= 0;
	}

	/** The module {@code name}; a module the licence lacks has the quota 0. */
	public ModuleInfo lookup(final String name) {
		final ModuleInfo module = getModule(name);
		return module != null ? module : new ModuleInfo(name, BigInteger.ZERO);
	}

	// what the licence dialog shows

	/** The dialog must be shown while the licence is not in force. */
	public boolean isDialogRequired() {
		return !isLicensed();
	}

	@Override
	public String getProductName() {
		return this.product.name();
	}

	public String getLicensedProduct() {
		return getActivationState().getName();
	}

	public String getVersion() {
		return this.appConfig == null ? "" : this.appConfig.getProductVersion();
	}

	public String getStatusMessage() {
		final License license = license();
		return license == null ? "" : String.valueOf(license.getValidationStatus());
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public boolean hasStatusSuffix() {
		return isLoaded() && !isLicenseValid();
	}

	public String getLicenseId() {
		final LicenseText text = text();
		return text == null ? "" : String.valueOf(text.getLicenseID());
	}

	public Date getExpiryDate() {
		final LicenseText text = text();
		return text == null ? null : text.getLicenseExpireDate();
	}

	public String getExpiryText() {
		return formatDate(getExpiryDate());
	}

	public boolean isExpired() {
		final License license = license();
		if (license != null && (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
				|| license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED)) {
			return true;
		}
		final Date expiry = getExpiryDate();
		return expiry != null && expiry.before(new Date());
	}

	/** {@code date} in the medium date format, "" for none. */
	public String formatDate(final Date date) {
		return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/** The activation service names its own buttons. */
	public boolean hasCustomButtonText() {
		return getProtectionType() == ProtectionType.CRYPTLEX;
	}

	public boolean canUseOfflineActivation() {
		return getProtectionType() == ProtectionType.LICENSE_FILE && isLoaded();
	}

	public boolean canUseOfflineDeactivation() {
		return getProtectionType() == ProtectionType.LICENSE_FILE && isActivated();
	}

	public boolean canUseLicenseFile() {
		return getProtectionType() == ProtectionType.LICENSE_FILE;
	}

	public boolean isDeactivationLocked() {
		return !isActivated();
	}

	public boolean isKeyEntryDisabled() {
		return getProtectionType() == ProtectionType.CRYPTLEX;
	}

	/** A valid licence lets the user choose the edition; otherwise a key must be entered. */
	public boolean isModeSelectionRequired() {
		return isLicenseValid();
	}

	/** Sets the edition chosen by the user, while the licence is valid. */
	public void applyMode(final ActivationState mode) {
		if (!isLicenseValid()) {
			this.errorMessage = getStatusMessage();
			return;
		}
		this.licenseManager.setCurrentType(mode);
		this.licenseManager.setLicenseType(mode);
	}

	/** Reads the licence key {@code key}; a valid licence is stored in the licence folder. */
	public boolean enterKey(final String key) {
		return readKey(key, this.appConfig != null);
	}

	/** The path of the primary (or, {@code primary} false, the secondary) licence file, or "". */
	public String getLicenseLocation(final boolean primary) {
		final File file = primary ? this.licenseManager.getPrimaryLicenseFile()
				: this.licenseManager.getSecondaryLicenseFile();
		return file == null ? "" : file.getAbsolutePath();
	}

	/** Reads the licence from {@code file}; a valid licence is stored in the licence folder. */
	public void loadLicenseFile(final File file) {
		try {
			final String text = this.licenseManager.stripHeader(Files.readString(file.toPath(), StandardCharsets.UTF_8));
			this.loadError = readKey(text, this.appConfig != null) ? "" : this.errorMessage;
		} catch (final IOException e) {
			this.loadError = e.getMessage();
		}
	}

	public String getLoadError() {
		return this.loadError;
	}

	// the activation request (ReportSettings)

	@Override
	public URL getReportUrl(final boolean activation) {
		final String address = System.getProperty(ACTIVATION_URL_PROPERTY, "http://localhost/");
		try {
			return new URL(new URL(address), activation ? "activate" : "deactivate");
		} catch (final MalformedURLException e) {
			throw new IllegalStateException(ACTIVATION_URL_PROPERTY + ": " + address, e);
		}
	}

	@Override
	public String getClipboardText(final boolean activation) {
		final StringBuilder text = new StringBuilder();
		text.append(activation ? "activation" : "deactivation").append('\n');
		text.append("product=").append(getProductName()).append('\n');
		text.append("version=").append(getVersion()).append('\n');
		text.append("licence=").append(getLicenseId()).append('\n');
		text.append("host=").append(HardwareID.getHardwareIDFromHostName()).append('\n');
		for (final UserField field : UserField.values()) {
			text.append(field.name().toLowerCase(Locale.ROOT)).append('=').append(getField(field)).append('\n');
		}
		return text.toString();
	}

	@Override
	public String getEnvironmentInfo() {
		return System.getProperty("os.name") + ' ' + System.getProperty("os.version") + ", Java "
				+ System.getProperty("java.version");
	}

	/** The licence's state, then the report on the installation, the open project and the licence ({@link BugReport}). */
	@Override
	public String getDetails() {
		final AppInfo project = AppContext.ownerOf(this);
		final BugReport report = project != null && this.appConfig != null && this.appConfig.getConfig() != null
				? new BugReport(null, this.appConfig, getProductName(), project)
				: new BugReport(null, this.appConfig, getProductName());
		return getLicenseId() + ' ' + getStatusMessage() + ' ' + getExpiryText() + '\n' + report.buildReport();
	}
}
