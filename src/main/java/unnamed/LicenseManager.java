package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {

  private static final String[] strings;

  // decodes the packed string table (two packed parts with different keys)
  static {
    String[] decoded = new String[64];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '6';
    int pos = -1;
    int key = 81;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 80;
            break;
          case 2:
            mask = 13;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 28;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0002';
      pos = -1;
      key = 123;
    }
    strings = decoded;
  }
    
  private Component owner = null;
  public boolean validateOnline = true;
  private License license;
  private File licenseFile = null;
  private ProductType product;

  /**
   * the license type currently in effect
   */
  ActivationState licenseType = ActivationState.UNDEFINED;

  /**
   * flag indicating whether the license folder exists or could be created
   */
  private boolean folderReady = false;

  /**
   * the primary license file
   */
  private File primaryLicenseFile = null;

  /**
   * the secondary license file
   */
  private File secondaryLicenseFile = null;

  /**
   * the complete path to the license file given by the configuration
   */
  private String licenseFilePath = null;

  /**
   * owner name, extracted from the license text
   */
  private String ownerName = "";

  /**
   * path to the license file actually loaded
   */
  private String licenseSource = "";

  /**
   * type of the license in the secondary license file (if present)
   */
  private ActivationState parsedType = null;

  /**
   * type of the license that is requested by the configured license file
   */
  private ActivationState requestedType = null;

  /**
   * type of the license that is syntactically loaded (could have wrong data)
   */
  private ActivationState currentType = null;

  /**
   * flag if loaded license has a generation date
   */
  private boolean hasGenerationDate = false;

  /**
   * flag showing if the license was generated after the build date
   */
  private boolean generationAfterBuild = false;

  /**
   * the body of the primary license file without its header
   */
  private String licenseBody;

  /**
   * flag indicating if license was updated automatically
   */
  private boolean autoUpdate = false;
  
  private String userName = null;
  private String userEmail = null;
  private String userCompany = null;
  private String productVersion = null;
  private String serialNumber = null;

  private boolean licenseLoaded;

  public void setLicense(License license) {
    this.license = license;
  }
  
  public License getLicense() {
    return license;
  }
  
  public void setLicenseFile(File licenseFile) {
    this.licenseFile = licenseFile;
  }
  
  public File getLicenseFile() {
    return licenseFile;
  }
  
  public ProductType getProduct() {
    return product;
  }
  
  public ActivationState getLicenseType() {
    return licenseType;
  }

  public void setLicenseType(ActivationState licenseType) {
    this.licenseType = licenseType;
    LicenseTypeStore.store(this.licenseType);
  }

  public boolean isFolderReady() {
    return folderReady;
  }

  public File getPrimaryLicenseFile() {
    return primaryLicenseFile;
  }

  public File getSecondaryLicenseFile() {
    return secondaryLicenseFile;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public String getLicenseSource() {
    return licenseSource;
  }

  public ActivationState getRequestedType() {
    return requestedType;
  }

  public ActivationState getCurrentType() {
    return currentType;
  }

  public void setCurrentType(ActivationState currentType) {
    this.currentType = currentType;
  }

  public boolean hasGenerationDate() {
    return hasGenerationDate;
  }

  public String getLicenseBody() {
    return licenseBody;
  }

  /**
   * creates an instance of LicenseManager for the given product, license and license file
   */
  public LicenseManager(ProductType product, License license, File licenseFile) {
    this.product = product;
    this.license = license;
    this.licenseFile = licenseFile;
  }

  /**
   * creates an instance of LicenseManager for the given product
   */
  public LicenseManager(ProductType product) {
    this.product = product;
  }

  /**
   * loads and validates the current license, showing dialogs for problems
   * returns false if no license type is set
   */
  public boolean validate(AppConfig appConfig, boolean popupActive) {
    boolean isValid = true;
    JFrame dummy = new JFrame();
    owner = dummy;
    loadLicenseFiles(dummy, appConfig);
    license = loadLicense(dummy);
    if (license != null) {
      String lic = license.getLicenseString();
      if (lic == null) {
        lic = strings[60];
      } else if (lic.indexOf("") > -1) {
        lic = lic.substring(0, lic.indexOf("") + 1);
      }
      Log.logger.info(strings[42] + lic);
      if (!Config.checkSetting(appConfig.getLicenseSetting())) {
        return false;
      }
      if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
        if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0) {
          // current license could exist but was not yet activated
          popupActive = true;
          Log.logger.info(strings[63]);
          JOptionPane.showMessageDialog(dummy, Messages2.get(strings[53]),
              Messages2.get(strings[25]), 2);
        }
      } else if (license.getValidationStatus() == null) {
        // the license status could not be determined
        Log.logger.info(strings[33]);
        JOptionPane.showMessageDialog(dummy, Messages2.get(strings[2]),
            Messages2.get(strings[37]), 0);
        popupActive = true;
      } else {
        String message = "";
        String title = "";
        if (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED ||
            license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
          SimpleDateFormat sdf = new SimpleDateFormat(strings[10]);
          String eDate = sdf.format(license.getLicenseText().getLicenseExpireDate());
          message = Messages2.get(strings[38]) + " " + eDate + strings[29];
          title = Messages2.get(strings[51]);
          Log.logger.info(strings[21] + eDate);
        } else {
          message = Messages2.get(strings[34]) + license.getValidationStatus() + "";
          title = Messages2.get(strings[15]);
          Log.logger.info(message);
        }
        Log.logger.info(strings[40]);
        JOptionPane.showMessageDialog(dummy, message +
            Messages2.get(strings[58]), title, 2);
        popupActive = true;
      }
    } else if (appConfig.isLicenseDialogRequested()) {
      popupActive = true;
    }
    if (popupActive) {
      DialogHelper.showLicenseDialog(dummy, appConfig);
    }
    // is there a global property flag indicating that a license was installed?
    boolean licenseFound = appConfig.getGlobalSettings().isLicenseInstalled();
    if (getLicenseType() == null || getLicenseType() == ActivationState.UNDEFINED || !licenseFound) {
      isValid = false;
      Log.logger.info(strings[23]);
    }
    return isValid;
  }

  /*
   * determines the license folder and the primary and secondary license files
   * for the current product
   */
  public boolean loadLicenseFiles(Component owner, AppConfig appConfig) {
    this.owner = owner;
    String licensePrefix = "";
    requestedType = ActivationState.UNDEFINED;
    Path p = AppDirectories.baseDir;
    switch (getProduct()) {
      case MYSURVEYADMIN:
        licensePrefix = ProductType.MYSURVEYADMIN.getLicensePrefix();
        p = appConfig.getLicenseFolder();
        break;
      default:
        licensePrefix = appConfig.getLicensePrefix();
        p = appConfig.getLicenseFolder();
        if (detectExistingLicense(appConfig)) {
          licensePrefix += strings[41];
        }
    }
    File licenseFolder = p.toFile();
    folderReady = true;
    if (!licenseFolder.exists()) { // create the license folder if missing
      if (!licenseFolder.mkdirs()) {
        JOptionPane.showMessageDialog(owner,
            Messages2.get(strings[13]) + p,
            Messages2.get(strings[14]),
            JOptionPane.ERROR_MESSAGE);
        folderReady = false;
      }
    }
    primaryLicenseFile = p.resolve(licensePrefix + strings[11]).toFile();
    secondaryLicenseFile = p.resolve(licensePrefix + strings[9]).toFile();
    return isFolderReady();
  }

  /**
   * checks whether the configured license file exists; if so, the EDFAVANCEE type is requested
   */
  public boolean detectExistingLicense(AppConfig appConfig) {
    licenseFilePath = appConfig.getConfigDirectory() + licenseFileSuffix;
    File licenseFile = new File(licenseFilePath);
    if (licenseFile.exists()) {
      requestedType = ActivationState.EDFAVANCEE;
      return true;
    }
    return false;
  }


  /*
   * parses the current license and gets its type (and owner name)
   * stores the License object and sets the license type from the license text
   * falls back to the primary license file if no license file could be loaded
   */
  public License loadLicense(Component parent) {
    try {
      boolean found = false;
      boolean fromConfig = false;
      String licenseText = "";
      licenseSource = "";
      if (ActivationState.isLicensed(requestedType)) { // a license type is requested by the configured license file
        fromConfig = true;
        found = true;
        licenseSource = licenseFilePath;
        licenseText = FileUtils.readFileToString(new File(licenseFilePath));
        currentType = requestedType;
        if (secondaryLicenseFile.exists()) {
          String secondaryText = FileUtils.readFileToString(secondaryLicenseFile);
          parsedType = ActivationState.EDFSTANDARD;
          if (secondaryText.startsWith(strings[17])) {
            parsedType = ActivationState.parse(secondaryText);
            if (!ActivationState.isLicensed(parsedType)) {
              parsedType = ActivationState.EDFSTANDARD;
            }
          } else {
            licenseText = secondaryText;
          }
          currentType = parsedType;
          Log.logger.info(strings[6] + currentType.getName() + strings[43] + licenseSource);
        }
      } else {
        parsedType = ActivationState.UNDEFINED;
        licenseSource = secondaryLicenseFile.getAbsolutePath();
        if (secondaryLicenseFile.exists()) {
          found = true;
          licenseText = FileUtils.readFileToString(secondaryLicenseFile);
          if (licenseText.startsWith(strings[62])) {
            parsedType = ActivationState.parse(licenseText);
            int pos1 = licenseText.lastIndexOf(strings[62]);
            if (licenseText.length() > pos1 + 4) {
              licenseText = licenseText.substring(pos1 + 4);
            } else {
              // this would be an empty file
              licenseText = "";
            }
          }
          currentType = parsedType;
          Log.logger.info(strings[61] + currentType.getName() + strings[45] + licenseSource);
        }
      }
      if (found) {
        // read the owner name if present
        if (licenseText.startsWith("")) {
          String[] comments = licenseText.split(" ");
          if (comments.length > 4) {
            String custKey = comments[1];
            if (custKey.equals(strings[31])) {
              ownerName = comments[2] + " " + comments[3];
            }
          }
        }
        // #######################################################
        // load license from licenseText
        // #######################################################
        if (licenseText.equals("")) {
          license = null;
        } else {
          license = new LicenseParser(licenseText, product).parse(false);
          if (!fromConfig) {
            ActivationState loadedType = LicenseParser.getType(license);
            if (loadedType != currentType) {
              if (loadedType != null) {
                Log.logger.error(strings[55] + currentType.getName() +
                    strings[46] + loadedType.getName() + "");
              } else {
                Log.logger.error(strings[56]);
              }
            }
            if (license != null && license.getLicenseText() != null) {
              // check if license was generated after the build date of this software
              Long genDate = license.getLicenseText().getLicenseGenerationDateTime();
              if (genDate != null) {
                Date gen = new Date(genDate);
                Log.logger.error(strings[28] + gen);
                Date buildDate = new Date();
                try {
                  buildDate = DateFormats.getTimestampFormat().parse(LicenseManager.buildDate);
                } catch (ParseException e) {
                  Log.logger.error(strings[27] + LicenseManager.buildDate);
                }
                hasGenerationDate = true;
                generationAfterBuild = gen.compareTo(buildDate) > 0;
              }
              if (generationAfterBuild) {
                String title = Messages2.get(strings[3]);
                JOptionPane.showMessageDialog(parent,
                    MessageFormat.format(Messages2.get(strings[36]), currentType, loadedType),
                    title,
                    JOptionPane.WARNING_MESSAGE, dialogIcon);
                Log.logger.error(MessageFormat.format(strings[39], currentType, loadedType));
                // use the type from the loaded license
                currentType = loadedType;
                // overwrite the secondary license file with info from license
                writeLicenseFile(secondaryLicenseFile, currentType.getName(), license.getLicenseString());
              } else {
                String title = Messages2.get(strings[24]);
                JOptionPane.showMessageDialog(parent,
                    Messages2.get(strings[1]),
                    title,
                    JOptionPane.INFORMATION_MESSAGE, dialogIcon);
              }
            } else {
              Log.logger.error(strings[0] + licenseText);
            }
          }
          // read the primary license file
          if (primaryLicenseFile.exists()) {
            licenseBody = stripHeader(FileUtils.readFileToString(primaryLicenseFile));
          }
        }
        if (license == null) {
          setLicense(null);
          if (requestedType != ActivationState.UNDEFINED) {
            requestedType = ActivationState.UNDEFINED;
            currentType = ActivationState.UNDEFINED;
          }
          setLicenseType(currentType);
        } else {
          setLicenseType(currentType);
          LicenseParser.validate(license, validateOnline);
          setLicense(license);
        }
        return license;
      }
    } catch (IOException ex) {
      Log.logger.warn(ex);
    }
    // no license loaded: use the primary license file if present
    try {
      if (primaryLicenseFile.exists()) {
        String primaryText = FileUtils.readFileToString(primaryLicenseFile);
        parsedType = ActivationState.parse(primaryText);
        currentType = parsedType;
        licenseBody = stripHeader(primaryText);
        Log.logger.info(strings[57] + currentType.getName() + strings[45] + primaryLicenseFile);
        license = new LicenseParser(licenseBody, 3, LicenseParser.settings, getProduct()).create();
        setLicenseType(currentType);
      }
      return license;
    } catch (IOException ex) {
      Log.logger.error(ex);
      return null;
    }
  }

  public void setLicenseAndType(License license, ActivationState activationState) {
    this.license = license;
    requestedType = activationState;
    currentType = activationState;
    this.parsedType = activationState;
    setLicenseType(activationState);
    licenseLoaded = true;
  }

  /**
   * writes a license file using the given header and content
   * @param currentType is used within header
   * @param licenseText
   * @return true if the license file was successfully written
   */
  public boolean writeLicenseFile(File licenseFile, String currentType, String licenseText) {
    if (licenseLoaded) {
      return true;
    }
    try (FileWriter fileWriter = new FileWriter(licenseFile, false);) {
      PrintWriter printWriter = new PrintWriter(fileWriter);
      printWriter.println(wrapWithMarkers(currentType));
      printWriter.print(licenseText);
      printWriter.close();
      Log.logger.info(strings[4] + currentType +
          strings[44] + licenseFile.getAbsolutePath());
    } catch (IOException ex) {
      Log.logger.error(strings[18] + currentType +
          strings[19] + licenseFile.getAbsolutePath());
      Log.logger.error(ex);
      String message = Messages2.get(strings[26]) + "\n";
      message += licenseFile.getAbsolutePath();
      JOptionPane.showMessageDialog(owner,
          message,
          Messages2.get(strings[16]),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  public static final String licenseLabel = strings[12];
  public static final String licenseHeaderMarker = strings[48];
  public static final String licenseFooterMarker = strings[35];
  public static final String licenseFileNameBase = strings[54];
  public static String wrapWithMarkers(String currentType) {
    return strings[32] + currentType +
    		strings[5];
  }

  public static String extractPayload(String raw) {
    int startPos = strings[59].length();
    int endPos = raw.indexOf(strings[49], startPos);
    return raw.substring(startPos, endPos);
  }

  /**
   * strips the header from a license text if present
   */
  public String stripHeader(String licenseText) {
    String body = "";
    if (licenseText == null) {
      return "";
    }
    if (licenseText.startsWith(strings[62])) {
      // the body begins after the last header mark
      int pos1 = licenseText.lastIndexOf(strings[62]);
      if (licenseText.length() > pos1 + 4) {
        body = licenseText.substring(pos1 + 4);
      }
    } else {
      body = licenseText;
    }
    return body;
  }

  private static String licenseFileSuffix = strings[22];

  private static String buildDate = strings[7];

  private static Icon dialogIcon = IconLoader.loadIcon(strings[8], strings[52], 24);

  public boolean isAutoUpdate() {
    return autoUpdate;
  }

  public void setAutoUpdate(boolean autoUpdate) {
    this.autoUpdate = autoUpdate;
  }

  public String getUserCompany() {
    return userCompany;
  }

  public void setUserCompany(String userCompany) {
    this.userCompany = userCompany;
  }

  public String getProductVersion() {
    return productVersion;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }


  public String getUserEmail() {
    return userEmail;
  }

  public void setUserEmail(String userEmail) {
    this.userEmail = userEmail;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }


  /**
   * reads the requested user field from the license text
   * @return the field value, or an empty string if not available
   */
  public String getUserField(UserField userField) {
    String userInfo = "";
    if (license == null) {
      return userInfo;
    }
    LicenseText licenseText = license.getLicenseText();
    if (licenseText == null) {
      return userInfo;
    }
    switch (userField) {
      case USER_NAME:
        userInfo = licenseText.getUserFullName() != null ? licenseText.getUserFullName() : "";
        break;
      case USER_MAIL:
        userInfo = licenseText.getUserEMail() != null ? licenseText.getUserEMail() : "";
        break;
      case USER_COMPANY:
        userInfo = licenseText.getUserCompany() != null ? licenseText.getUserCompany() : "";
        break;
    }
    return userInfo;
  }

  public License parseLicense(String licenseString) {
    hasGenerationDate = false;
    currentType = ActivationState.UNDEFINED;
    String body = licenseString.trim();
    License license = new LicenseParser(body, 3, LicenseParser.settings, getProduct()).create();
    return license;
  }

  // #############################################################################
  // automatic activation of the current license
  // #############################################################################
  public void autoActivateLicense() {
    License license = getLicense();
    if (license != null) {
      license = LicenseValidator.autoActivate(license);
      if (license.isActivationCompleted() || !license.isActivationRequired()) {
        setLicense(license);
        // check if the type from the license matches the current type
        ActivationState fileType = LicenseParser.getType(license);
        if (fileType != getCurrentType()) {
          Log.logger.error(strings[20] + getCurrentType().getName() + strings[47] + fileType.getName() + "");
          Log.logger.error(strings[30] + fileType.getName());
          setCurrentType(fileType);
        }
        setLicenseType(getCurrentType());
        String licenseString = strings[50];
        if (license.isActivationCompleted()) {
          licenseString = this.license.getLicenseString();
        }
        writeLicenseFile(getSecondaryLicenseFile(), getCurrentType().getName(), licenseString);
        LicenseParser.validate(this.license, validateOnline);
      }
    }
  }
}
