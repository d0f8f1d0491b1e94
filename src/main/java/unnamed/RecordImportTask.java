package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import lombok.SneakyThrows;
import model.Point32;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Imports records from a CSV file in one of two column layouts.
 */
public class RecordImportTask extends AbstractPropertyPanel2 {

    /** Abbreviated CSV file headers. */
    public static String[] shortHeaders;

    /** Full CSV file headers. */
    public static String[] fullHeaders;

    /** Collects the rows that could not be parsed, for output. */
    private StringBuilder log;

    /** The target 'Book' to import into. */
    @Nullable
    private Book context;

    /** Holds a reference to the string log option. */
    @NonNull
    private Content stringOption;

    /** A file operation status collection channel. */
    @NonNull
    private LoadOptions reporter;

    /** US number format. */
    public static final NumberFormat numberFormat;

    /** The options of this task. */
    private Content[] options;

    // Some common message label text
    private static String summaryLabel;
    private static String startLabel;
    private static String headerLabel;
    private static String mismatchTitle;
    private static String mismatchDetail;
    private static String columnLabel;
    private static String errorTitle;
    private static String emptyFileMessage;
    private static String countLabel;
    private static String bodyLabel;

    /**
     * Constructor for the 'import' operation.
     *
     * @param context  The 'Book' to import into, or null
     * @param reporter The target messaging channel, or null for a new one
     */
    public RecordImportTask(@Nullable Book context, @Nullable LoadOptions reporter) {
        options = new Content[]{
                ItemFactory.create(CoordinateType.PATH,
                        strings[2],
                        AbstractPropertyPanel2::getPath,
                        AbstractPropertyPanel2::setPath,
                        file -> EditMode.ENABLED),
                ItemFactory.create(CoordinateType.STRING_LOG, strings[32],
                        AbstractPropertyPanel2::getText,
                        RecordImportTask::handleLine,
                        file -> EditMode.ENABLED)
        };
        this.context = context;
        log = new StringBuilder();
        this.stringOption = options[1];
        this.reporter = reporter != null ? reporter : new LoadOptions();
    }

    /**
     * Default constructor, without a book and with a new reporter.
     */
    public RecordImportTask() {
        this(null, null);
    }

    private void parseRows(Book book, String[][] rows, List<ImportRecord2> results) throws ParseException {
        for (String[] row : rows) {
            ImportRecord2 result = buildRecord(book, row);
            if (result != null) results.add(result);
        }
    }

    private void applyResults(Book book, List<ImportRecord2> list) {
        ClipSource session = book.getWorkspace().getActiveSource();
        Document3 document = session != null ? session.getDocument() : null;
        for (ImportRecord2 deferred : list) {
            String shortName = (String) deferred.getProperty(strings[7]);
            String[] tags = CollectionUtils.isNullOrEmpty(shortName) ? new String[]{} : shortName.split("");
            Document3 lookup = document != null ?
                    document.find(tags, true, true, true, true) : null;
            deferred.removeProperty(strings[7], false);
            deferred.setParent(pickResult(document, lookup), null);
        }
        if (document != null) {
            document.getEvents().fire(ChangeKind.STRUCTURE_MODIFIED, document, false, null);
        }
    }

    @Nullable
    private ClipSource pickResult(@Nullable Document3 document, @Nullable Document3 res) {
        return document == null ? null : res != null ? res.getSource() : document.getSource();
    }

    private ImportRecord2 buildRecord(Book book, String[] row) throws ParseException {
        double x = 0.0, y = 0.0, z = 0.0;
        String name = "", specNum = "";
        String url = new StringBuilder().toString();
        String formatted = "";
        String discipline = "";
        // load the two different file formats
        if (row.length == 8) { // 8-column format
            String[] splitStrings = row[0].trim().split("");
            name = splitStrings[splitStrings.length - 1]; // only take the last part of the name
            specNum = row[1].trim();
            x = parseDouble(row[2].trim());
            y = parseDouble(row[3].trim());
            z = parseDouble(row[4].trim());
            formatted = row[5].trim();
            discipline = row[6].trim();
            url = row[7].trim();
        } else if (row.length == 21) { // 21-column format
            name = row[0].trim();
            specNum = row[2].trim();
            url = row[16].trim();
            discipline = row[17].trim();
            x = parseDouble(row[3].trim());
            y = parseDouble(row[4].trim());
            z = parseDouble(row[5].trim());
            formatted = row[19].trim();
        } else {
            // Unknown file format: report the row and skip it
            appendReport(row);
            return null;
        }
        Point32 point = null;
        ImportRecord2 record;
        if (book != null) {
            point = book.toPoint(x, y, z, true);
            record = new ImportRecord2(Application2.getInstance(), book);
        } else {
            point = new Point32(x, y, z);
            record = new ImportRecord2();
        }
        Date currentDate = new Date();
        record.setCreated(currentDate);
        record.setModified(currentDate);
        record.setName(name, false);
        record.setLocation(point, null, false);
        record.setDescription(url, false, false);
        record.setLink(new UriType(discipline, URI.class), false);
        record.setType(formatted, false, true);
        record.setProperty(strings[42], specNum, false);
        return record;
    }

    public ImportRecord2 parseRecord(String[] row) throws ParseException {
        return buildRecord(null, row);
    }

    /**
     * Append a human-readable formatted message row to the end of the report log.
     *
     * @param parsedLine String tokens parsed from the current file line
     */
    private void appendReport(String[] parsedLine) {
        String string = String.join("", parsedLine);
        StringBuilder builder = new StringBuilder("\n");
        builder.append(Messages.format(headerLabel)).append(parsedLine[0].trim()).append("\n");
        builder.append(Messages.format(bodyLabel)).append("\n")
                .append(string).append("\n");
        this.log.append(builder);
    }

    /**
     * Get a double-precision number value from the raw file text input.
     *
     * @param stringValue String value from the parsed row
     * @return A double conversion of the string value, default = 0.0
     */
    private double parseDouble(@Nullable String stringValue) {
        return NumberParser.parse(stringValue, 0.0);
    }

    /**
     * Sets the text and notifies about the change of the string option.
     *
     * @param name Proposed option value
     * @return always true
     */
    @Override
    public boolean handleLine(String name ) {
        var priorName = this.text;
        super.handleLine(name);
        fireOptionChanged(stringOption, priorName);
        var result = true;
        return result;
    }

    /**
     * The main import logic executor.
     *
     * @return false if the file is empty or its headers don't match
     */
    @SneakyThrows
    private boolean runImport() {
        // This only ever loads from a single file
        Path file = getPath();
        CsvFile csvFile = CsvFile.read(file);
        reporter.addMessage(Messages.format(startLabel), file.toString());
        List<ImportRecord2> recordList = new ArrayList<>();
        if (isEmptyFile(csvFile)) return false;
        String[][] rows = csvFile.getRows();

        List<String> header = csvFile.getHeader();
        if (!checkHeaders(header, shortHeaders, fullHeaders, reporter)) return false;

        try {
            parseRows(context, rows, recordList);
        } catch (ParseException ex) {
            // Log the error and go on with the rows parsed so far
            reporter.addMessage(Messages.format(errorTitle), ex.toString());
            ex.printStackTrace();
        }
        if (!recordList.isEmpty()) applyResults(context, recordList);
        reporter.addMessage(Messages.format(countLabel), recordList.size() + "");
        if (!CollectionUtils.isEmpty(log)) {
            reporter.addMessage(Messages.format(summaryLabel), log.toString());
            reporter.addMessage(Messages.format(mismatchTitle), Messages.format(mismatchDetail));
        }
        return true;
    }

    public boolean checkHeaders(List<String> header, String[] shortHeaders, String[] fullHeaders, LoadOptions reporter) {
        if (header.size() == RecordImportTask.shortHeaders.length)
            return checkValues(header, shortHeaders, reporter);
        else if (header.size() == RecordImportTask.fullHeaders.length) {
            String[] headerList = new String[fullHeaders.length];
            for (int i = 0; i < fullHeaders.length; i++) {
                if (header.contains(fullHeaders[i])) headerList[i] = header.get(i);
            }
            return checkValues(Arrays.asList(headerList), fullHeaders, reporter);
        } else {
            reporter.addMessage(Messages.format(mismatchTitle), Messages.format(mismatchDetail));
            return false;
        }
    }

    private boolean checkValues(List<String> headerList, String[] sourceList, LoadOptions reporter) {
        boolean result = true;
        for (int i = 0; i < sourceList.length; i++) {
            if (!CollectionUtils.textEquals(headerList.get(i), sourceList[i], true)) {
                reporter.addMessage(Messages.format(columnLabel), sourceList[i]);
                result = false;
            }
        }
        if (!result) reporter.addMessage(Messages.format(mismatchTitle), Messages.format(mismatchDetail));
        return result;
    }

    private boolean isEmptyFile(CsvFile csvFile) {
        boolean empty = CollectionUtils.isNullOrEmpty(csvFile.getRows());
        if (empty)
            reporter.addMessage(Messages.format(errorTitle), Messages.format(emptyFileMessage));

        return empty;
    }

    /**
     * Main executor. Loads and applies data to the selected 'Book', then shows the status.
     *
     * @return the result of the import
     */
    @Override
    protected boolean execute() {
        reporter.clear();
        var result = runImport();
        publishStatus();
        return result;
    }

    /**
     * After a file load execution completes, shows the user the results.
     */
    private void publishStatus() {
        Messages title = new Messages(strings[10]);
        Messages detail = new Messages(strings[24]);
        Application2.getInstance().showMessages(title, detail, reporter.getMessages());
    }

    /**
     * Build descriptive message to show before execution.
     */
    @Override
    protected void buildMessage() {
        Path file = getPath();
        List<Messages> infoList = new ArrayList<>();
        if (isPathEmpty()) {
            infoList.add(new Messages(strings[40]));
        } else {
            if (!pathExists()) {
                infoList.add(new Messages(strings[43], file));
            } else if (!DataExporter.pathTemplateI.matches(file)) {
                infoList.add(new Messages(strings[33], file));
            }
            infoList.add(new Messages(strings[5]));
        }
        String message = infoList.stream().map(Messages::toString).collect(Collectors.joining("\n"));
        handleLine(message);
    }

    /**
     * Return the available execution options.
     *
     * @return typed, named control 'Content' stream
     */
    @Override
    public Stream<Content> optionStream() {
        return Stream.of(options);
    }

    /**
     * Provide operation identifier.
     *
     * @return Returns the operation name
     */
    @Override
    public String getTitle() {
        return strings[1];
    }

    /**
     * Base 'help' documentation.
     *
     * @return A descriptive field/argument synopsis
     */
    @Override
    protected String getDescription() {
        return strings[17];
    }

    /**
     * Help documentation reference.
     *
     * @return A document page name path index
     */
    @Override
    protected String getHelpText() {
        return strings[44];
    }

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[49];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 3;
        int offset = -1;
        int key = 58;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                // the next chunk length is stored in front of the chunk
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 6;
            offset = -1;
            key = 4;
            lastBlock = true;
        }
        strings = decoded;
        shortHeaders = new String[]{strings[36], strings[47],
                "", "", "", strings[6], strings[31], strings[22]};
        fullHeaders = new String[]{strings[15], strings[48],
                strings[27], strings[19], strings[45], strings[21], strings[23],
                strings[34], strings[4], strings[37], strings[12], strings[9],
                strings[30], strings[14], strings[29], strings[0], strings[8],
                strings[25], strings[3], strings[46], strings[41]};
        numberFormat = NumberFormat.getInstance(Locale.US);
        summaryLabel = strings[20];
        startLabel = strings[13];
        headerLabel = strings[28];
        mismatchTitle = strings[39];
        mismatchDetail = strings[11];
        columnLabel = strings[18];
        errorTitle = strings[35];
        emptyFileMessage = strings[38];
        countLabel = strings[16];
        bodyLabel = strings[26];
    }
};
