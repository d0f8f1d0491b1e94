package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class BugReport {

    public static final SimpleDateFormat dateFormat;
    public static final SimpleDateFormat stampFormat;

    private String osInfo;
    private String userName;
    private String userMail;
    private String userCompany;
    private String productVersion;
    private String productEdition;
    private String product;
    private String productBuild;
    private String licenseKey;
    private String hardwareId;
    private String timestamp;
    private int daysLeft;
    private Date expiryDate;
    private String contactName;
    private String contactEmail;
    private boolean activated;
    private String subject;
    private String recipient;
    private String serverMessage;
    private Component parentComponent;
    private AppConfig settings;
    private File reportFile;
    private static final String[] strings;

    static {
        strings = decodeStrings();
        dateFormat = new SimpleDateFormat(strings[41]);
        stampFormat = new SimpleDateFormat(strings[3]);
    }

    public BugReport(final Component parentComponent, final AppConfig settings, final String product) {
        this.subject = strings[20];
        this.recipient = strings[27];
        this.osInfo = "";
        this.userName = "";
        this.userMail = "";
        this.userCompany = "";
        this.productVersion = "";
        this.productEdition = "";
        this.productBuild = "";
        this.licenseKey = null;
        this.hardwareId = "";
        this.timestamp = "";
        this.daysLeft = 0;
        this.expiryDate = null;
        this.contactName = "";
        this.contactEmail = "";
        this.activated = false;
        this.product = "";
        this.serverMessage = "";
        this.reportFile = null;
    }

    public BugReport(final Component parentComponent, final AppConfig settings, final String product, final File file) {
        this.subject = strings[20];
        this.recipient = strings[27];
        this.osInfo = "";
        this.userName = "";
        this.userMail = "";
        this.userCompany = "";
        this.productVersion = "";
        this.productEdition = "";
        this.productBuild = "";
        this.licenseKey = null;
        this.hardwareId = "";
        this.timestamp = "";
        this.daysLeft = 0;
        this.expiryDate = null;
        this.contactName = "";
        this.contactEmail = "";
        this.activated = false;
        this.product = "";
        this.serverMessage = "";
        this.reportFile = null;
        this.reportFile = file;
        this.loadReport(file);
    }

    public BugReport(final Component parentComponent, final AppConfig settings, final String product, final AppInfo appInfo) {
        this.subject = strings[18];
        this.recipient = strings[48];
        this.osInfo = "";
        this.userName = "";
        this.userMail = "";
        this.userCompany = "";
        this.productVersion = "";
        this.productEdition = "";
        this.productBuild = "";
        this.licenseKey = null;
        this.hardwareId = "";
        this.timestamp = "";
        this.daysLeft = 0;
        this.expiryDate = null;
        this.contactName = "";
        this.contactEmail = "";
        this.activated = false;
        this.product = "";
        this.serverMessage = "";
        this.reportFile = null;
        this.parentComponent = parentComponent;
        this.settings = settings;
        this.product = product;
        final Config config = settings.getConfig();
        this.osInfo = config.getOsName();
        this.userName = config.getField(UserField.USER_NAME);
        this.userMail = config.getField(UserField.USER_MAIL);
        this.userCompany = config.getField(UserField.USER_COMPANY);
        this.productVersion = settings.getProductVersion();
        this.productEdition = settings.getProductEdition();
        this.productBuild = settings.getProductBuild();
        this.licenseKey = appInfo.getLicenseKey(true);
        this.hardwareId = HardwareID.getHardwareIDFromHostName();
        this.timestamp = BugReport.stampFormat.format(new Date());
        this.recipient = strings[27];
        this.subject = strings[20];
    }

    public String buildReport() {
        String report = this.subject + strings[39];
        String expiryText = "";
        if (this.daysLeft > 0) {
            expiryText = String.valueOf(BugReport.dateFormat.format(this.expiryDate)) + strings[45] + this.daysLeft + "";
        }
        report = String.valueOf(report) + strings[4] + this.getProduct() + strings[39];
        report = String.valueOf(report) + strings[21] + this.timestamp + strings[39];
        report = String.valueOf(report) + strings[35] + this.productEdition + "" + this.productBuild + "" + this.productVersion + strings[39];
        report = String.valueOf(report) + strings[42] + this.hardwareId + strings[39];
        report = String.valueOf(report) + strings[49] + this.osInfo + strings[39];
        report = String.valueOf(report) + strings[52] + this.userName + strings[19] + this.userCompany + strings[39];
        report = String.valueOf(report) + strings[25] + this.userMail + strings[39];
        report = String.valueOf(report) + strings[36] + this.licenseKey + strings[39];
        report = String.valueOf(report) + strings[46] + expiryText + strings[39];
        report = String.valueOf(report) + strings[43] + this.contactName + strings[39];
        report = String.valueOf(report) + strings[30] + this.contactEmail + strings[39];
        report = String.valueOf(report) + strings[22] + this.activated + strings[39];
        report = String.valueOf(report) + strings[14];
        return report;
    }

    public void copyToClipboard() {
        final String report = this.buildReport();
        final StringSelection stringSelection = new StringSelection(report);
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
    }

    public void sendEmail() throws IOException, URISyntaxException {
        final String report = this.buildReport();
        this.openMailto(this.recipient, this.subject, report);
    }

    public void openMailto(final String recipient, final String subject, final String body) throws IOException, URISyntaxException {
        final String uri = String.format(BugReport.strings[17], recipient, encodeUrl(subject), encodeUrl(body));
        Desktop.getDesktop().browse(new URI(uri));
    }

    private static final String encodeUrl(final String url) {
        try {
            return URLEncoder.encode(url, BugReport.strings[24]).replace("", BugReport.strings[31]);
        }
        catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean saveReport(final File reportFilePath) {
        boolean reportSaved = false;
        if (reportFilePath != null) {
            final String stamp = this.timestamp.replace("", "").replace(" ", "");
            final String reportFileName = String.valueOf(this.productVersion) + "" + stamp + BugReport.strings[1];
            final String reportFileNameFullPath = String.valueOf(reportFilePath.getAbsolutePath()) + File.separator + reportFileName;
            try (final FileWriter fileWriter = new FileWriter(reportFileNameFullPath);
                 final PrintWriter printWriter = new PrintWriter(fileWriter)) {
                printWriter.println(this.buildReport());
                this.reportFile = new File(reportFileNameFullPath);
                reportSaved = true;
            }
            catch (IOException ex) {
                JOptionPane.showMessageDialog(this.parentComponent, String.valueOf(BugReport.strings[7]) + reportFileNameFullPath, BugReport.strings[29], 2);
                Log.logger.error(String.valueOf(BugReport.strings[26]) + Log.describe(ex));
                reportSaved = false;
            }
        }
        return reportSaved;
    }

    public void loadReport(final File reportFile) {
        final boolean throwOnError = Config.isLoadStrict();
        final String keyName = "";
        if (reportFile.exists()) {
            try {
                try (final FileReader fileReader = new FileReader(reportFile)) {
                    this.parseReport(new BufferedReader(fileReader));
                }
                return;
            }
            catch (Exception ex) {
                if (Log.logger != null) {
                    Log.logger.error(String.valueOf(BugReport.strings[10]) + keyName + BugReport.strings[28] + reportFile.getAbsolutePath());
                    Log.logger.error(Log.describe(ex));
                    if (!throwOnError) {
                        return;
                    }
                }
                System.err.println(String.valueOf(BugReport.strings[16]) + keyName + BugReport.strings[28] + reportFile.getAbsolutePath());
                if (!throwOnError) {
                    return;
                }
            }
        }
        if (Log.logger != null) {
            Log.logger.error(String.valueOf(BugReport.strings[37]) + reportFile.getAbsolutePath());
            if (!throwOnError) {
                return;
            }
        }
        System.err.println(String.valueOf(BugReport.strings[37]) + reportFile.getAbsolutePath());
    }

    public void parseReport(final BufferedReader reader) {
        final boolean throwOnError = Config.isLoadStrict();
        String keyName = "";
        try {
            if (reader == null) {
                if (Log.logger != null) {
                    Log.logger.error(String.valueOf(BugReport.strings[40]) + this.reportFile.getAbsolutePath());
                    if (!throwOnError) {
                        return;
                    }
                }
                System.err.println(String.valueOf(BugReport.strings[37]) + this.reportFile.getAbsolutePath());
                return;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                final String[] parts = line.split(BugReport.strings[11]);
                if (parts.length > 0) {
                    keyName = parts[0];
                    String value = "";
                    if (parts.length != 1) {
                        value = parts[1].trim();
                    }
                    else if (throwOnError) {
                        value = parts[1].trim();
                    }
                    int field = -1;
                    if (keyName.equals(BugReport.strings[44])) {
                        field = 0;
                    }
                    else if (keyName.equals(BugReport.strings[32])) {
                        field = 1;
                    }
                    else if (keyName.equals(BugReport.strings[23])) {
                        field = 2;
                    }
                    else if (keyName.equals(BugReport.strings[12])) {
                        field = 3;
                    }
                    else if (keyName.equals(BugReport.strings[50])) {
                        field = 4;
                    }
                    else if (keyName.equals(BugReport.strings[6])) {
                        field = 5;
                    }
                    else if (keyName.equals(BugReport.strings[5])) {
                        field = 6;
                    }
                    else if (keyName.equals(BugReport.strings[15])) {
                        field = 7;
                    }
                    else if (keyName.equals(BugReport.strings[33])) {
                        field = 8;
                    }
                    else if (keyName.equals(BugReport.strings[34])) {
                        field = 9;
                    }
                    else if (keyName.equals(BugReport.strings[47])) {
                        field = 10;
                    }
                    // with throwOnError set, an entry also runs the entries that follow it
                    switch (field) {
                        case 0: {
                            this.timestamp = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 1: {
                            final String[] versionParts = value.split("");
                            if (versionParts.length > 0) {
                                this.productEdition = versionParts[0].trim();
                            }
                            if (versionParts.length <= 1) {
                                break;
                            }
                            final String[] buildParts = versionParts[1].split(BugReport.strings[0]);
                            if (buildParts.length > 0) {
                                this.productBuild = buildParts[0].trim();
                            }
                            if (buildParts.length <= 1) {
                                break;
                            }
                            this.productVersion = buildParts[1].trim();
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 2: {
                            this.hardwareId = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 3: {
                            this.osInfo = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 4: {
                            final String[] userParts = value.split("");
                            if (userParts.length > 0) {
                                this.userName = userParts[0].trim();
                            }
                            if (userParts.length <= 1) {
                                break;
                            }
                            this.userCompany = userParts[1].trim();
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 5: {
                            this.userMail = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 6: {
                            this.licenseKey = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 7: {
                            String expiryDateStr = "";
                            final String[] expiryParts = value.split(" ");
                            if (expiryParts.length > 0) {
                                expiryDateStr = expiryParts[0].trim();
                            }
                            if (expiryParts.length > 1) {
                                final int indexOfLeft = expiryParts[1].indexOf("");
                                final int indexOfRight = expiryParts[1].indexOf("");
                                this.daysLeft = Integer.valueOf(expiryParts[1].substring(indexOfLeft + 1, indexOfRight).trim());
                            }
                            try {
                                this.expiryDate = BugReport.dateFormat.parse(expiryDateStr);
                                break;
                            }
                            catch (Exception ex3) {
                                Log.logger.error(BugReport.strings[13]);
                                if (!throwOnError) {
                                    break;
                                }
                            }
                        }
                        case 8: {
                            this.contactName = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 9: {
                            this.contactEmail = value;
                            if (!throwOnError) {
                                break;
                            }
                        }
                        case 10: {
                            this.activated = value.toLowerCase().equals(BugReport.strings[2]);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            reader.close();
        }
        catch (Exception ex) {
            Log.logger.error(String.valueOf(BugReport.strings[8]) + keyName + BugReport.strings[9] + this.reportFile.getAbsolutePath());
            Log.logger.error(ex.getStackTrace());
        }
    }

    public int getDaysLeft() {
        return this.daysLeft;
    }

    public void setDaysLeft(final int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public Date getExpiryDate() {
        return this.expiryDate;
    }

    public void setExpiryDate(final Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setContactName(final String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public void setContactEmail(final String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public void setActivated(final boolean activated) {
        this.activated = activated;
    }

    public File getReportFile() {
        return this.reportFile;
    }

    public void setReportFile(final File reportFile) {
        this.reportFile = reportFile;
    }

    public String getServerMessage() {
        return this.serverMessage;
    }

    public void setServerMessage(final String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public String getLicenseKey() {
        return this.licenseKey;
    }

    public String getOsInfo() {
        return this.osInfo;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public String getProductEdition() {
        return this.productEdition;
    }

    public String getProductBuild() {
        return this.productBuild;
    }

    public String getProduct() {
        return this.product;
    }

    public void setProduct(final String product) {
        this.product = product;
    }

    // Each blob holds segments of [length][chars]; the first segment length is given up front
    private static String[] decodeStrings() {
        final String[] decoded = new String[53];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char segmentLength = '\u0002';
        int position = -1;
        int seed = 104;
        boolean lastBlob = false;
        while (true) {
            position++;
            decoded[count++] = decodeSegment(blob.substring(position, position + segmentLength), seed);
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
            }
            else if (lastBlob) {
                return decoded;
            }
            else {
                blob = "";
                blobLength = "".length();
                segmentLength = '\b';
                position = -1;
                seed = 76;
                lastBlob = true;
            }
        }
    }

    private static String decodeSegment(final String segment, final int seed) {
        final char[] chars = segment.toCharArray();
        int index = 0;
        do {
            final int mix = (index % 7 == 0) ? 10
                    : (index % 7 == 1) ? 98
                    : (index % 7 == 2) ? 98
                    : (index % 7 == 3) ? 42
                    : (index % 7 == 4) ? 101
                    : (index % 7 == 5) ? 44
                    : 72;
            chars[index] = (char) (chars[index] ^ (seed ^ mix));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
