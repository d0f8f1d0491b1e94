package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageFolderChecker {
    private File            folder;
    private List<String>    remainingFiles;
    private boolean         countRequired;
    private int             pageCount;
    private String          namePrefix;

    private ValidationError[] errors;

    public ImageFolderChecker(File folder) {
        remainingFiles = new ArrayList<>();
        remainingFiles.addAll(Arrays.asList(STRINGS[26], STRINGS[11], STRINGS[20], STRINGS[21], STRINGS[15], STRINGS[36], STRINGS[14], STRINGS[6], STRINGS[22], STRINGS[18], STRINGS[37]));
        this.folder = folder;
        this.namePrefix = null;
        this.errors = new ValidationError[ValidationError.values().length];
    }

    public ValidationError[] validate() {
        Log.logger.info(STRINGS[2] + folder.getName());
        File locFile= null;
        File imgFolder = null;
        for (File f: folder.listFiles()) {
            if (f.isFile() && f.getName().equalsIgnoreCase(folder.getName() + STRINGS[3])) {
                locFile = f;
                Log.logger.info(folder.getName() + STRINGS[19]);
                readInfoFile(locFile);
            }
            if (f.isDirectory() && f.getName().equalsIgnoreCase(STRINGS[1])) {
                imgFolder = f;
                Log.logger.info(folder.getName() + STRINGS[12]);
                File[] images = imgFolder.listFiles();
                File firstFile = images.length > 0 ? images[0] : null;
                for (String s : remainingFiles) {
                    if (firstFile != null && firstFile.getName().endsWith(s)) {
                        this.namePrefix = firstFile.getName().replace(s, "");
                        break;
                    }
                }
            }
        }
        if(locFile==null){
            Log.logger.error(folder.getName() + STRINGS[30]);
            errors[ValidationError.LocFileNotFound.code()] = ValidationError.LocFileNotFound;
        } else if(locFile.length()==0){
            Log.logger.error(folder.getName() + STRINGS[5]);
            errors[ValidationError.LocFileNotFound.code()] = ValidationError.LocFileEmpty;
        }
        if (imgFolder == null) {
            Log.logger.error(folder.getName() + STRINGS[31]);
            errors[ValidationError.IMGFolderNotFound.code()] = ValidationError.IMGFolderNotFound;
        } else {
            checkImages(imgFolder);
        }
        Log.logger.info(STRINGS[33]);
        return errors;
    }

    private void checkImages(File imgFolder) {
        if(countRequired){
            if(imgFolder.listFiles().length < this.pageCount){
                Log.logger.error(folder.getName() + STRINGS[9]);
                errors[ValidationError.MissingImages.code()] = ValidationError.MissingImages;
            }
            return;
        }
        if (namePrefix == null && imgFolder.listFiles().length > 0) {
            return;
        }
        boolean emptyFiles = false;
        for (File f : imgFolder.listFiles()) {
            String imageName = f.getName();
            if (f.length() == 0) {
                emptyFiles = true;
            }
            if (imageName.startsWith(namePrefix)) {
                imageName = imageName.substring(namePrefix.length());
            }
            this.remainingFiles.remove(imageName);
        }
        if(emptyFiles){
            Log.logger.error(folder.getName() + STRINGS[8]);
            errors[ValidationError.NoColoredImages.code()] = ValidationError.EmptyImages;
        }
        if (this.remainingFiles.size() == 4 && this.remainingFiles.containsAll(Arrays.asList(STRINGS[13], STRINGS[27], STRINGS[28], STRINGS[24]))) {
            Log.logger.error(folder.getName() + STRINGS[35]);
            errors[ValidationError.NoColoredImages.code()] = ValidationError.NoColoredImages;
        }else if(!this.remainingFiles.isEmpty()){
            Log.logger.error(folder.getName() + STRINGS[16]);
            errors[ValidationError.MissingImages.code()] = ValidationError.MissingImages;
        }
    }
    private void readInfoFile(File infoFile) {
        try {
            String s2 = new String(Files.readAllBytes(infoFile.toPath()));
            String localeId = extractValue(s2, STRINGS[32]);
            if (localeId.equalsIgnoreCase(STRINGS[7]) || localeId.equalsIgnoreCase(STRINGS[29])) {
                Log.logger.info(folder.getName() + STRINGS[10]);
                this.countRequired = true;
                int sheetWidth = Integer.parseInt(extractValue(s2, STRINGS[34]));
                int sheetHeight = Integer.parseInt(extractValue(s2, STRINGS[17]));
                this.pageCount = (sheetWidth / 1024) * (sheetHeight / 1024);
                this.pageCount += 1;
            } else {
                Log.logger.info(folder.getName() + STRINGS[23]);
                this.countRequired = false;
            }
        } catch (IOException e) {
            Log.logger.error(STRINGS[4]);
            e.printStackTrace();
        }
    }

    private String extractValue(String s, String key) {
        String query = s.substring(s.lastIndexOf(key), s.indexOf('\n', s.lastIndexOf(key)));
        return query.split(STRINGS[25])[1].replaceAll(STRINGS[0], "").trim();
    }

    private static final int[] MASK = {98, 105, 115, 34, 87, 55, 106};

    private static final String[] STRINGS;
    static {
        String[] strings = new String[38];
        int count = unpack("", '\u0007', 24, strings, 0);
        unpack("", '\f', 39, strings, count);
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
