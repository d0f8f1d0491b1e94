/*
 * Checks a CsvFile's name list and keeps those names as page names, logging each problem through
 * the session's logger. The constructor runs validate first, then copies the names, and sets valid
 * only when no error was found and at least two names exist. The entries, titles and warnings
 * lists are created empty here. getTitle reads the first page name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChapterData {
    public final boolean valid;
    public final List<Editor> entries;
    public final List<String> titles;
    final Session session;
    public final List<String> pageNames;
    public final List<String> warnings;
    /**
     * Message texts filled by the static block; validate reads entries 0 to 3.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u001c';
        int pos = -1;
        int key = 69;
        boolean secondPart = false;
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = ' ';
            pos = -1;
            key = 54;
            secondPart = true;
        }
        strings = decoded;
    }

    public ChapterData(Session session, CsvFile csvFile) {
        this.session = session;
        this.entries = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.pageNames = new ArrayList<>();
        this.warnings = new ArrayList<>();
        boolean hasErrors = validate(csvFile);
        // Names are copied even when validation failed, so pageNames reflects the file whatever
        // its errors.
        this.pageNames.addAll(csvFile.getNames());
        // A file whose single name matches its count passes validate but still gives valid false,
        // since two names are required.
        this.valid = !hasErrors && this.pageNames.size() >= 2;
    }

    /**
     * Logs the problems found in the file.
     * @return {@code true} if any problem was found
     */
    private boolean validate(CsvFile csvFile) {
        // In full-check mode the count check still runs after an empty or null-name error, so both
        // errors can be logged; otherwise the method returns at the first one.
        boolean fullCheck = Book.isFullCheck();
        boolean hasErrors = false;
        this.session.logger.log(LogLevel.INFO.value(), new StringBuilder(new Messages(strings[0]).toString()).append(strings[3]).append(csvFile.getSource().toString()).toString());
        List<String> names = csvFile.getNames();
        if (names.isEmpty() || names.contains(null)) {
            this.session.logger.log(LogLevel.ERROR.value(), new Messages(strings[2]).toString());
            hasErrors = true;
            if (!fullCheck) {
                return hasErrors;
            }
        }
        // For example, three names against a count of four logs an error.
        if (names.size() != csvFile.getCount()) {
            this.session.logger.log(LogLevel.ERROR.value(), new Messages(strings[1]).toString());
            hasErrors = true;
        }
        return hasErrors;
    }

    public String getTitle() {
        // Throws IndexOutOfBoundsException when the file had no names, a case where valid is
        // already false.
        return this.pageNames.get(0);
    }
}
