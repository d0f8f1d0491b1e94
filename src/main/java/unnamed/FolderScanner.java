package unnamed;

import java.io.File;
import java.util.ArrayList;

public class FolderScanner {

    public static ArrayList<File> collectImageFiles(File f) {
        ArrayList<File> imageFiles = new ArrayList<>();
        try {
            if (!f.isDirectory()) {
                return imageFiles;
            }
            if (!containsArchive(f)) {
                Log.logger.info(STRINGS[4] + f.getName());
                for (File subFile : f.listFiles()) {
                    ArrayList<File> subFolderImages = collectImageFiles(subFile);
                    imageFiles.addAll(subFolderImages);
                }
            } else {
                Log.logger.info(STRINGS[1] + f.getName() + "");
                imageFiles.add(f);
            }
        } catch (NullPointerException e) {
        }
        return imageFiles;
    }

    private static boolean containsArchive(final File f) {
        for (File file : f.listFiles()) {
            if (file.isFile() && file.getName().equalsIgnoreCase(f.getName() + STRINGS[2])) {
                return true;
            }
            if (file.isFile() && file.getName().equalsIgnoreCase(f.getName() + STRINGS[0])) {
                return true;
            }
            if (file.isFile() && file.getName().equalsIgnoreCase(f.getName() + STRINGS[3])) {
                return true;
            }
        }
        return false;
    }

    private static final int[] MASK = {86, 85, 25, 84, 22, 66, 53};

    private static final String[] STRINGS;
    static {
        String[] strings = new String[5];
        int count = unpack("", '\u0004', 1, strings, 0);
        unpack("", '\u0007', 111, strings, count);
        STRINGS = strings;
    }

    // Splits a length-prefixed blob into chunks and unmasks each one
    private static int unpack(String packed, char length, int key, String[] out, int count) {
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= key ^ MASK[i % 7];
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
        }
    }
}
