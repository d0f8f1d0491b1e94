package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import g.e_2;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

@SuppressWarnings({ "AccessStaticViaInstance" })
public class LicenseChecker {

	private final long warningDays = 10;
	private static final ProductType product = ProductType.MYSURVEYPROJECT;

	public static final boolean debug = false;

	public boolean getChecked() {
		return checked;
	}

	private void setChecked(boolean checked) {
		this.checked = checked;
	}

	private boolean checked = false;

	private LicenseManager licenseInfo = null;

	public LicenseManager getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseManager _licenseInfo) {
		licenseInfo = _licenseInfo;
	}

	public LicenseChecker(Window parent, AppPaths ini, AppInfo appInfo) {
		boolean enabled = Config.isEnabled();
		if (parent == null) {
			parent = new JFrame();
		}
		setChecked(false);

		// Only check when a project path is set
		if (appInfo.hasProjectPath()) {
			Path projectPath = appInfo.getProjectPath();
			File licenseFile = LicenseChecker.findLicenseFile(projectPath.toFile());

			if (licenseFile == null) {
				String defaultMessage = strings[20] + strings[25] + projectPath
						+ strings[0] + strings[19];
				JOptionPane.showMessageDialog(parent, defaultMessage, strings[36], JOptionPane.ERROR_MESSAGE,
						ResourceLocator.getLogo());
				return;
			}

			licenseInfo = loadLicense(parent, licenseFile);
			if (licenseInfo == null) {
				return;
			}

			if (licenseInfo.getUserEmail() == null || !licenseInfo.getUserEmail().equals(appInfo.getProjectId())) {
				String message = strings[30] + strings[24];

				if (licenseInfo.getUserEmail() == null) {
					message += strings[11];

					if (!enabled) {
						JOptionPane.showMessageDialog(parent, message, strings[12],
								JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogo());
						return;
					}
				}

				message += licenseInfo.getUserEmail() + strings[32];
				JOptionPane.showMessageDialog(parent, message, strings[12], JOptionPane.ERROR_MESSAGE,
						ResourceLocator.getLogo());
				return;
			}

			License license = licenseInfo.getLicense();
			if (license.getLicenseText() == null || license.getLicenseText().getLicenseExpireDate() == null) {
				JOptionPane.showMessageDialog(parent, strings[34]
						+ strings[23], strings[44],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogo());
				return;
			}

			long licenseID = license.getLicenseText().getLicenseID();

			if (!license.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
				String invalidLicenseMessage = strings[8] + licenseID + strings[4] +
						strings[16];
				JOptionPane.showMessageDialog(parent, invalidLicenseMessage, strings[46],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogo());
				return;
			}

			Date expiry = license.getLicenseText().getLicenseExpireDate();
			Date now = new Date();
			int days = daysBetween(now, expiry);
			expiryCheck:
			if (days <= warningDays) {
				if (days >= 0) {
					String expiryMessage =
							strings[1] + licenseID + strings[17];

					if (days == 1){
						expiryMessage += strings[43];
						if (enabled) {
							expiryMessage += strings[33] + days + strings[41];
						}

						JOptionPane.showMessageDialog(parent, expiryMessage, strings[39], JOptionPane.WARNING_MESSAGE, ResourceLocator.getLogo());
					}
					else {
						expiryMessage += strings[33] + days + strings[41];

						JOptionPane.showMessageDialog(parent, expiryMessage, strings[39], JOptionPane.WARNING_MESSAGE, ResourceLocator.getLogo());
					}

					if (!enabled)
						break expiryCheck;
				}

				String expiredMessage = strings[2] + licenseID + strings[28] + strings[9];
				JOptionPane.showMessageDialog(parent, expiredMessage, strings[6],
						JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogo());
				return;
			}

			if (licenseInfo.getUserCompany() != null  && !licenseInfo.getUserCompany().equals("") && !licenseInfo.getUserCompany().equals(strings[15])) {
				appInfo.getCode().substring(0, 2);
				String serial = getDiskSerial(appInfo.getDiskRoot());
				if (serial == null || !licenseInfo.getUserCompany().equals(serial)) {
					JOptionPane.showMessageDialog(parent, strings[45]
							+ strings[27],
							strings[14], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogo());
					return;
				}
			}

			if (licenseInfo.getProductVersion() != null && !licenseInfo.getProductVersion().equals("") && !licenseInfo.getProductVersion().equals(strings[3])) {
				String programVersion = ini.getAppVersion();
				if (programVersion == null) {
					programVersion = "";
				}

				if (!licenseInfo.getProductVersion().equalsIgnoreCase(programVersion)) {
					JOptionPane.showMessageDialog(parent, strings[42] + strings[10], strings[26], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogo());
					return;
				}
			}

			// Prompt for a password and store it on the license info
			if (licenseInfo.isAutoUpdate()) {
				String currentPassword = "";

				PasswordDialog passwordDialog = new PasswordDialog(parent);
				String userPassword = passwordDialog.promptPassword();
				if (userPassword == null || userPassword.equals("")) {
					return;
				}
				licenseInfo.setUserName(userPassword);
			}
		}
		setChecked(true);
	}

	public LicenseChecker(File licenseFile) {
		licenseInfo = LicenseChecker.loadLicense(null, licenseFile);
	}

	public int daysBetween(Date fromDate, Date toDate) {
		double milliseconds = toDate.getTime() - fromDate.getTime();
		return (int) Math.ceil(milliseconds / (1000 * 60 * 60 * 24));
	}

	private static final String[] strings;

	private static File findLicenseFile(File appPath) {
		@SuppressWarnings("unchecked")
		List<File> results = AppDirectories.listFiles(appPath, LicenseChecker.fileFilter, false);
		return (results.isEmpty()) ? null : results.get(0);
	}

	public static LicenseManager loadLicense(Component parent, File licenseFile) {
		License license = null;
		if (licenseFile != null) {
			try {
				String status = strings[35];

				String licenseText = FileUtils.readFileToString(licenseFile);
				license = new LicenseParser(licenseText, product).parse();

				if (license != null)
					status = license.getActivationStatus().toString();

				if (status.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) || status
						.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
					// Valid
				}
				else {
					JOptionPane
							.showMessageDialog(parent, strings[5] + status + strings[7], strings[13], JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			catch (IOException ioe) {
				JOptionPane.showMessageDialog(parent, strings[29], strings[21], JOptionPane.ERROR_MESSAGE);
				return null;
			}
			catch (Exception exception) {
				String exceptionAsString = Log.format(exception);

				JOptionPane.showMessageDialog(parent, strings[22] + exceptionAsString, strings[40], JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}

		// Read the fields
		LicenseManager manager = null;
		String authEmail = LicenseParser.getField(license, LicenseField.PROJECTID.name());
		String authCode = LicenseParser.getField(license, LicenseField.LICCODE.name());
		String authDns = LicenseParser.getField(license, LicenseField.LICDNS.name());
		String authHwid = LicenseParser.getField(license, LicenseField.LICHWID.name());
		String authUrl = LicenseParser.getField(license, LicenseField.KEYSTRING.name());
		license.getValidationStatus().toString();

		if (license.getLicenseText() != null) {
			manager = new LicenseManager(product, license, licenseFile);

			manager.setUserEmail(authEmail);

			manager.setAutoUpdate(authCode.equalsIgnoreCase(strings[37])
					|| authCode.equalsIgnoreCase(strings[38]));

			if (authHwid != null)
				manager.setUserCompany(authHwid);

			if (authDns != null)
				manager.setProductVersion(authDns);

			manager.setSerialNumber(LicenseChecker.padKey(authUrl));
		}

		LicenseParser.finalizeLicense(license, false);
		return manager;
	}

	public static final FileFilter2 fileFilter;

	public static String padKey(String key){
		if (key == null)
			return null;
		while(key.length() < 44)
		{
			key += "";
		}
		return key;
	}

	@e_2
	public static String getDiskSerial(Path rootPath) {
		boolean enabled = Config.isEnabled();
		if (HZ.a(rootPath))
			return null;


		try {
			FileStore rootFileStore = Files.getFileStore(rootPath.getRoot());
			if (rootFileStore == null)
				return null;

			String serial = rootFileStore.getAttribute(strings[31]).toString();
			if (serial == null)
				return null;

			String hex = Integer.toHexString(Integer.parseInt(serial.trim())).toUpperCase();
			if (enabled) {
				hex = "" + hex;
			}
			while (hex.length() < 8) {
				hex = "" + hex;
			}

			return hex;
		}
		catch (IOException ex) {
			Log.logger.error(ex);
			return null;
		}
	}

	static {
		// Decode the string table: chunks prefixed by their length, each char xor-ed with a key and a rotating mask
		String[] decoded = new String[47];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 62;
		boolean secondPart = false;

		while (true) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 21;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 95;
						break;
					case 4:
						mask = 30;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 4;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = 'J';
			pos = -1;
			key = 12;
			secondPart = true;
		}
		strings = decoded;
		fileFilter = new ExtensionFilter(strings[18]);
	}
}
