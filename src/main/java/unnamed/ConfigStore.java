/*
 * Holds a configuration with nine column sections in static state and serves it through
 * per-section getters. The static initializer decodes a private string table first, and every
 * configuration key and cache key is an entry of that table. applyConfig stores the given
 * Attributes2 and fills each section only when one of that section's settings is present:
 * character items, parsed settings, an entry list and, in the first three sections, a child. It
 * then loads five images into a private cache that loadImage reads. Until applyConfig runs, every
 * section is null and the getters return their defaults: null, DEFAULT_SIZE or true.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class ConfigStore {

    /**
     * Size every size getter returns when its section is null or has no size setting.
     */
    public static final int DEFAULT_SIZE = 18;
    /**
     * This key and the four after it are read from the decoded string table during class
     * initialization, so they are only valid after the table is built.
     */
    public static final String primaryKey;
    public static final String secondaryKey;
    public static final String tertiaryKey;
    public static final String nameKey;
    public static final String valueKey;

    /**
     * Configuration passed to {@link #applyConfig(Attributes2)}; the sections below are
     * filled from it and stay null until their settings are present.
     */
    public static Attributes2 source;
    /**
     * Each section stays null until applyConfig sees one of its settings. applyConfig never sets a
     * section back to null, so a later call adds to or overwrites values in a section that already
     * exists.
     */
    public static Attributes2 firstSection;
    public static Attributes2 secondSection;
    public static Attributes2 thirdSection;
    public static Attributes2 fourthSection;
    public static Attributes2 fifthSection;
    public static Attributes2 sixthSection;
    public static Attributes2 seventhSection;
    public static Attributes2 eighthSection;
    public static Attributes2 ninthSection;
    /**
     * Image cache written only by applyConfig and read by loadImage. Its keys are string-table
     * entries, not file paths.
     */
    private static Attributes2 imageCache;
    /**
     * Decoded key strings. Every key the class uses is an index into this array, so the static
     * block must fill it before any lookup.
     */
    private static final String[] stringTable;

    static {
        // Decodes the string table from two encoded blocks; every segment after the
        // first one of a block is preceded by its length.
        String[] decoded = new String[89];
        // Number of strings decoded so far. It is also the next free slot in the array.
        int count = 0;
        String encoded = "";
        // The end of the current block. Decoding continues while the position after a segment
        // stays below this length.
        int encodedLength = ""
                .length();
        // Length of the first segment of the first block. Later segment lengths are read from the
        // data itself.
        int segmentLength = 18;
        // Starts at -1 because each pass pre-increments it. The first substring therefore begins
        // at 0, and later passes step over the length character that precedes each segment.
        int position = -1;
        // Key mixed into every character of the current block. The second block switches to its
        // own key.
        int key = 97;
        boolean secondBlock = false;
        // One pass decodes one segment. The loop ends only through the break after the second
        // block is exhausted.
        while (true) {
            // Java evaluates the arguments left to right, so the end index already uses the
            // incremented position. For example, with position -1 and length 18, this takes
            // characters 0 to 17.
            char[] chars = encoded.substring(++position, position + segmentLength).toCharArray();
            // The character index within the segment selects the per-position value mixed in
            // below.
            int index = 0;
            do {
                // Each character is XORed with the block key combined with a value that cycles
                // every seven positions. For example, index 8 gives 8 % 7 = 1 and takes the case-1
                // value, just as index 1 does.
                chars[index] ^= key ^ switch (index % 7) {
                    case 0:
                        yield 24;
                    case 1:
                        yield 116;
                    case 2:
                        yield 93;
                    case 3:
                        yield 119;
                    case 4:
                        yield 68;
                    case 5:
                        yield 43;
                    default:
                        yield 41;
                };
                index++;
            } while (index < chars.length);
            // The decoded segment is interned, so equal keys share one String instance.
            decoded[count++] = new String(chars).intern();
            // The position now points just past the segment. If data remains, the character there
            // is taken as the length of the next segment, and the next pass skips it through
            // ++position.
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            // The second block is the last one, so reaching its end finishes decoding.
            if (secondBlock)
                break;
            // Switches to the second block. Its first segment length and key are set here, and the
            // position is reset to -1 so the same stepping rule applies.
            encoded = "";
            encodedLength = ""
                    .length();
            segmentLength = ')';
            position = -1;
            key = 10;
            secondBlock = true;
        }
        // The final field is assigned only once, after both blocks are decoded.
        stringTable = decoded;

        // Foundation
        primaryKey = stringTable[79];
        secondaryKey = stringTable[48];
        tertiaryKey = stringTable[29];
        nameKey = stringTable[3];
        valueKey = stringTable[36];

        // A new, empty configuration is placed here so source is never null before applyConfig
        // replaces it.
        source = new Attributes2();
        // Every section starts as null. The getters treat null as "not configured" and return
        // their defaults.
        firstSection = null;
        secondSection = null;
        thirdSection = null;
        fourthSection = null;
        fifthSection = null;
        sixthSection = null;
        seventhSection = null;
        eighthSection = null;
        ninthSection = null;

        // The cache starts empty. loadImage reads only what applyConfig has stored here.
        imageCache = new Attributes2();
    }

    /**
     * @param pathKey key of the cached image
     * @return the cached image, or whatever the cache holds for that key
     */
    public static BufferedImage loadImage(String pathKey) {
        // Casts whatever the cache holds to BufferedImage. Before applyConfig has run, the cache
        // holds no entries.
        return (BufferedImage) imageCache.get(pathKey);
    }

    /**
     * Stores the given configuration, fills the nine sections from it and loads the images.
     *
     * @param s the configuration
     */
    public static void applyConfig(Attributes2 s) {
        // Replaces the stored configuration. The sections are not cleared, so values from an
        // earlier call stay unless the same keys are written again.
        source = s;
        String str;
        Attributes2 temp2;

        {
            {
                // Primary Column Settings
                if (source.contains(stringTable[5])) {
                    // Each setting creates its section on first need. This way any one present
                    // setting is enough to make the section non-null.
                    if (firstSection == null)
                        firstSection = new Attributes2();
                    // The items are stored as one-character strings. For example, "abc".split("")
                    // gives {"a", "b", "c"}, while an empty string gives a single empty element.
                    firstSection.put(stringTable[55],((String)source.get(stringTable[73])).split(""));
                }

                // General settings are handed to the section's own parse method, which works on
                // the section's existing contents.
                if (source.contains(stringTable[78])) {
                    if (firstSection == null)
                        firstSection = new Attributes2();
                    firstSection.parse((String)source.get(stringTable[20]));
                }

                if (source.contains(stringTable[85])) {
                    if (firstSection == null)
                        firstSection = new Attributes2();
                    // A null string leaves the previous entry list in place. The section may still
                    // have just been created empty.
                    str = (String)source.get(stringTable[58]);

                    if (str != null) {
                        // ColumnFactory.parseEntries turns the text into a list of Attributes2,
                        // which is stored whole under the entries key.
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        firstSection.put(stringTable[12],values);
                    }
                }

                // Children
                if (source.contains(stringTable[31])) {
                    if (firstSection == null)
                        firstSection = new Attributes2();
                    temp2 = ColumnFactory.parseSingle((String)source.get(stringTable[75]));
                    firstSection.put(stringTable[72],temp2);
                }
            }

            {
                // Secondary Column Settings
                if (source.contains(stringTable[86])) {
                    // The second section follows the same steps as the first: items, parsed
                    // settings, entries, then a child.
                    if (secondSection == null)
                        secondSection = new Attributes2();
                    secondSection.put(stringTable[55],((String)source.get(stringTable[26])).split(""));
                }

                if (source.contains(stringTable[81])) {
                    if (secondSection == null)
                        secondSection = new Attributes2();
                    secondSection.parse((String)source.get(stringTable[82]));
                }

                if (source.contains(stringTable[27])) {
                    if (secondSection == null)
                        secondSection = new Attributes2();
                    str = (String)source.get(stringTable[52]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        secondSection.put(stringTable[12],values);
                    }
                }

                // Children
                if (source.contains(stringTable[69])) {
                    if (secondSection == null)
                        secondSection = new Attributes2();
                    temp2 = ColumnFactory.parseSingle((String)source.get(stringTable[87]));
                    secondSection.put(stringTable[62],temp2);
                }
            }

            {
                // Tertiary Column Settings
                if (source.contains(stringTable[4])) {
                    // The third section follows the same steps and also reads a child.
                    if (thirdSection == null)
                        thirdSection = new Attributes2();
                    thirdSection.put(stringTable[55],((String)source.get(stringTable[7])).split(""));
                }

                if (source.contains(stringTable[65])) {
                    if (thirdSection == null)
                        thirdSection = new Attributes2();
                    thirdSection.parse((String)source.get(stringTable[56]));
                }

                if (source.contains(stringTable[70])) {
                    if (thirdSection == null)
                        thirdSection = new Attributes2();
                    str = (String)source.get(stringTable[38]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        thirdSection.put(stringTable[12],values);
                    }
                }

                // Children
                if (source.contains(stringTable[83])) {
                    if (thirdSection == null)
                        thirdSection = new Attributes2();
                    temp2 = ColumnFactory.parseSingle((String)source.get(stringTable[14]));
                    thirdSection.put(stringTable[62],temp2);
                }
            }

            {
                // Quadruple Column Settings
                if (source.contains(stringTable[45])) {
                    // The fourth section onward fills items, parsed settings and entries, with no
                    // child.
                    if (fourthSection == null)
                        fourthSection = new Attributes2();
                    fourthSection.put(stringTable[55],((String)source.get(stringTable[46])).split(""));
                    ((String)source.get(stringTable[46])).split("");
                }

                if (source.contains(stringTable[59])) {
                    if (fourthSection == null)
                        fourthSection = new Attributes2();
                    // Parsed settings are merged into the fourth section only when their setting
                    // is present.
                    fourthSection.parse((String)source.get(stringTable[64]));
                }

                if (source.contains(stringTable[43])) {
                    if (fourthSection == null)
                        fourthSection = new Attributes2();
                    str = (String)source.get(stringTable[24]);

                    if (str != null) {
                        // As in the sections before it, the entry list is stored only for non-null
                        // text.
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        fourthSection.put(stringTable[12],values);
                    }
                }
            }

            {
                // Quintic Column Settings
                if (source.contains(stringTable[60])) {
                    // The fifth section is filled by the same three steps as the fourth.
                    if (fifthSection == null)
                        fifthSection = new Attributes2();
                    fifthSection.put(stringTable[55],((String)source.get(stringTable[23])).split(""));
                    ((String)source.get(stringTable[23])).split("");
                }

                if (source.contains(stringTable[57])) {
                    if (fifthSection == null)
                        fifthSection = new Attributes2();
                    fifthSection.parse((String)source.get(stringTable[32]));
                }

                if (source.contains(stringTable[15])) {
                    if (fifthSection == null)
                        fifthSection = new Attributes2();
                    str = (String)source.get(stringTable[9]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        fifthSection.put(stringTable[12],values);
                    }
                }
            }

            {
                // Sextic Column Settings
                if (source.contains(stringTable[66])) {
                    // The sixth section is filled by the same three steps.
                    if (sixthSection == null)
                        sixthSection = new Attributes2();
                    sixthSection.put(stringTable[55],((String)source.get(stringTable[44])).split(""));
                    ((String)source.get(stringTable[44])).split("");
                }

                if (source.contains(stringTable[30])) {
                    if (sixthSection == null)
                        sixthSection = new Attributes2();
                    sixthSection.parse((String)source.get(stringTable[71]));
                }

                if (source.contains(stringTable[39])) {
                    if (sixthSection == null)
                        sixthSection = new Attributes2();
                    str = (String)source.get(stringTable[6]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        sixthSection.put(stringTable[12],values);
                    }
                }
            }

            {
                // Septic Column Settings
                if (source.contains(stringTable[35])) {
                    // The seventh section is filled by the same three steps.
                    if (seventhSection == null)
                        seventhSection = new Attributes2();
                    seventhSection.put(stringTable[55],((String)source.get(stringTable[17])).split(""));
                    ((String)source.get(stringTable[17])).split("");
                }

                if (source.contains(stringTable[8])) {
                    if (seventhSection == null)
                        seventhSection = new Attributes2();
                    seventhSection.parse((String)source.get(stringTable[21]));
                }

                if (source.contains(stringTable[11])) {
                    if (seventhSection == null)
                        seventhSection = new Attributes2();
                    str = (String)source.get(stringTable[67]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        seventhSection.put(stringTable[12],values);
                    }
                }
            }

            {
                // Octic Column Settings
                if (source.contains(stringTable[47])) {
                    // The eighth section is filled by the same three steps.
                    if (eighthSection == null)
                        eighthSection = new Attributes2();
                    eighthSection.put(stringTable[55],((String)source.get(stringTable[84])).split(""));
                    ((String)source.get(stringTable[84])).split("");
                }

                if (source.contains(stringTable[77])) {
                    if (eighthSection == null)
                        eighthSection = new Attributes2();
                    eighthSection.parse((String)source.get(stringTable[53]));
                }

                if (source.contains(stringTable[16])) {
                    if (eighthSection == null)
                        eighthSection = new Attributes2();
                    str = (String)source.get(stringTable[28]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        eighthSection.put(stringTable[12],values);
                    }
                }
            }

            {
                // Nonic Column Settings
                if (source.contains(stringTable[18])) {
                    // The ninth section is filled by the same three steps.
                    if (ninthSection == null)
                        ninthSection = new Attributes2();
                    ninthSection.put(stringTable[55],((String)source.get(stringTable[22])).split(""));
                    ((String)source.get(stringTable[22])).split("");
                }

                if (source.contains(stringTable[19])) {
                    if (ninthSection == null)
                        ninthSection = new Attributes2();
                    ninthSection.parse((String)source.get(stringTable[41]));
                }

                if (source.contains(stringTable[25])) {
                    if (ninthSection == null)
                        ninthSection = new Attributes2();
                    str = (String)source.get(stringTable[88]);

                    if (str != null) {
                        ArrayList<Attributes2> values = ColumnFactory.parseEntries(str);
                        ninthSection.put(stringTable[12],values);
                    }
                }
            }
        }

        // Each image path is read from the configuration, resolved by ResourceLocator.locate and
        // converted by ImageUtil.toImage. The five images are reloaded on every call, overwriting
        // the cached images under the same keys.
        imageCache.put(stringTable[80], ImageUtil.toImage(ResourceLocator.locate((String) source.get(stringTable[50]))));
        imageCache.put(stringTable[54], ImageUtil.toImage(ResourceLocator.locate((String) source.get(stringTable[34]))));
        imageCache.put(stringTable[42], ImageUtil.toImage(ResourceLocator.locate((String) source.get(stringTable[33]))));
        imageCache.put(stringTable[0], ImageUtil.toImage(ResourceLocator.locate((String) source.get(stringTable[61]))));
        imageCache.put(stringTable[13], ImageUtil.toImage(ResourceLocator.locate((String) source.get(stringTable[68]))));
    }

    // First Column
    public static String[] getFirstItems() {
        // A null section means none of its settings was present. This getter then returns null
        // instead of an empty array.
        if (firstSection == null)
            return null;
        // Returns the array stored by applyConfig itself. Changes made to it by the caller are
        // seen by later callers.
        return ( (String[]) firstSection.get(stringTable[55]));
    }

    /**
     * Returns DEFAULT_SIZE unless the section holds a size setting, which is parsed as a decimal
     * int. For example, "24" gives 24, and text that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int getFirstSize() {
        if (firstSection == null)
            return DEFAULT_SIZE;

        if (firstSection.contains(stringTable[40]))
            return Integer.parseInt((String) firstSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * Enabled is the default. The column counts as disabled only when its setting equals one table
     * entry, compared ignoring case, so any other value keeps it enabled.
     */
    public static boolean isFirstEnabled() {
        if (firstSection == null)
            return true;

        if (firstSection.contains(stringTable[63]))
            return !((String) firstSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    /**
     * Returns null for a missing section. Otherwise it returns the title value as stored, cast to
     * String.
     */
    public static String getFirstTitle() {
        if (firstSection == null)
            return null;
        return ((String) firstSection.get(stringTable[1]));
    }

    /**
     * Returns the list stored by applyConfig, not a copy, so changes by the caller affect later
     * reads.
     */
    public static ArrayList<Attributes2> getFirstEntries() {
        if (firstSection == null)
            return null;
        return ((ArrayList<Attributes2>) firstSection.get(stringTable[12]));
    }

    /**
     * Returns the nested Attributes2 for this section, or null when the section is missing.
     */
    public static Attributes2 getFirstChild() {
        if (firstSection == null)
            return null;
        return ((Attributes2) firstSection.get(stringTable[62]));
    }

    // Second Column
    public static String[] getSecondItems() {
        if (secondSection == null)
            return null;
        return ( (String[]) secondSection.get(stringTable[10]));
    }

    public static int getSecondSize() {
        if (secondSection == null)
            return DEFAULT_SIZE;

        if (secondSection.contains(stringTable[74]))
            return Integer.parseInt((String) secondSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    public static boolean isSecondEnabled() {
        // Enabled unless the setting matches the disabling entry, compared ignoring case, as in
        // the first section.
        if (secondSection == null)
            return true;

        if (secondSection.contains(stringTable[63]))
            return !((String) secondSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    /**
     * The title is read the same way as for the first section.
     */
    public static String getSecondTitle() {
        if (secondSection == null)
            return null;
        return ((String) secondSection.get(stringTable[1]));
    }

    /**
     * Returns the stored entry list, or null for a missing section.
     */
    public static ArrayList<Attributes2> getSecondEntries() {
        if (secondSection == null)
            return null;
        return ((ArrayList<Attributes2>) secondSection.get(stringTable[12]));
    }

    /**
     * Returns the section's child, or null for a missing section.
     */
    public static Attributes2 getSecondChild() {
        if (secondSection == null)
            return null;
        return ((Attributes2) secondSection.get(stringTable[62]));
    }

    // Third Column
    public static String[] getThirdItems() {
        // Same lookup as getFirstItems, on the third section.
        if (thirdSection == null)
            return null;
        return ( (String[]) thirdSection.get(stringTable[55]));
    }

    /**
     * Same rule as getFirstSize: missing section or setting gives DEFAULT_SIZE.
     */
    public static int getThirdSize() {
        if (thirdSection == null)
            return DEFAULT_SIZE;

        if (thirdSection.contains(stringTable[40]))
            return Integer.parseInt((String) thirdSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * Same rule as isFirstEnabled: missing section or setting counts as enabled.
     */
    public static boolean isThirdEnabled() {
        if (thirdSection == null)
            return true;

        if (thirdSection.contains(stringTable[63]))
            return !((String) thirdSection.get(stringTable[63]))
                .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    public static String getThirdTitle() {
        if (thirdSection == null)
            return null;
        return ((String) thirdSection.get(stringTable[1]));
    }

    public static ArrayList<Attributes2> getThirdEntries() {
        if (thirdSection == null)
            return null;
        return ((ArrayList<Attributes2>) thirdSection.get(stringTable[12]));
    }

    /**
     * Returns the third section's child, or null when the section is missing.
     */
    public static Attributes2 getThirdChild() {
        if (thirdSection == null)
            return null;
        return ((Attributes2) thirdSection.get(stringTable[62]));
    }

    // Fourth Column
    public static String[] getFourthItems() {
        // Same lookup as getFirstItems, on the fourth section.
        if (fourthSection == null)
            return null;
        return ( (String[]) fourthSection.get(stringTable[55]));
    }

    /**
     * Missing section or setting gives DEFAULT_SIZE. Otherwise the value is parsed as an int.
     */
    public static int getFourthSize() {
        if (fourthSection == null)
            return DEFAULT_SIZE;

        if (fourthSection.contains(stringTable[40]))
            return Integer.parseInt((String) fourthSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * A missing section or setting counts as enabled.
     */
    public static boolean isFourthEnabled() {
        if (fourthSection == null)
            return true;

        if (fourthSection.contains(stringTable[63]))
            return !((String) fourthSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    public static String getFourthTitle() {
        if (fourthSection == null)
            return null;
        return ((String) fourthSection.get(stringTable[1]));
    }

    /**
     * Returns the stored entry list, or null for a missing section.
     */
    public static ArrayList<Attributes2> getFourthEntries() {
        if (fourthSection == null)
            return null;
        return ((ArrayList<Attributes2>) fourthSection.get(stringTable[12]));
    }

    // Fifth Column
    public static String[] getFifthItems() {
        // Same lookup as getFirstItems, on the fifth section.
        if (fifthSection == null)
            return null;
        return ( (String[]) fifthSection.get(stringTable[55]));
    }

    /**
     * Missing section or setting gives DEFAULT_SIZE.
     */
    public static int getFifthSize() {
        if (fifthSection == null)
            return DEFAULT_SIZE;

        if (fifthSection.contains(stringTable[40]))
            return Integer.parseInt((String) fifthSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * A missing section or setting counts as enabled.
     */
    public static boolean isFifthEnabled() {
        if (fifthSection == null)
            return true;

        if (fifthSection.contains(stringTable[63]))
            return !((String) fifthSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    public static String getFifthTitle() {
        if (fifthSection == null)
            return null;
        return ((String) fifthSection.get(stringTable[1]));
    }

    public static ArrayList<Attributes2> getFifthEntries() {
        if (fifthSection == null)
            return null;
        return ((ArrayList<Attributes2>) fifthSection.get(stringTable[12]));
    }

    /**
     * Reads the same child key as the other child getters. In this class, only applyConfig's first
     * three blocks write children.
     */
    public static Attributes2 getFifthChild() {
        if (fifthSection == null)
            return null;
        return ((Attributes2) fifthSection.get(stringTable[62]));
    }

    // Sixth Column
    public static String[] getSixthItems() {
        // Same lookup as getFirstItems, on the sixth section.
        if (sixthSection == null)
            return null;
        return ( (String[]) sixthSection.get(stringTable[55]));
    }

    /**
     * Missing section or setting gives DEFAULT_SIZE.
     */
    public static int getSixthSize() {
        if (sixthSection == null)
            return DEFAULT_SIZE;

        if (sixthSection.contains(stringTable[40]))
            return Integer.parseInt((String) sixthSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * A missing section or setting counts as enabled.
     */
    public static boolean isSixthEnabled() {
        if (sixthSection == null)
            return true;

        if (sixthSection.contains(stringTable[63]))
            return !((String) sixthSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    public static String getSixthTitle() {
        if (sixthSection == null)
            return null;
        return ((String) sixthSection.get(stringTable[1]));
    }

    /**
     * Returns the stored entry list, or null for a missing section.
     */
    public static ArrayList<Attributes2> getSixthEntries() {
        if (sixthSection == null)
            return null;
        return ((ArrayList<Attributes2>) sixthSection.get(stringTable[12]));
    }

    // Seventh Column
    public static String[] getSeventhItems() {
        // Same lookup as getFirstItems, on the seventh section.
        if (seventhSection == null)
            return null;
        return ( (String[]) seventhSection.get(stringTable[55]));
    }

    /**
     * Missing section or setting gives DEFAULT_SIZE.
     */
    public static int getSeventhSize() {
        if (seventhSection == null)
            return DEFAULT_SIZE;

        if (seventhSection.contains(stringTable[40]))
            return Integer.parseInt((String) seventhSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * A missing section or setting counts as enabled.
     */
    public static boolean isSeventhEnabled() {
        if (seventhSection == null)
            return true;

        if (seventhSection.contains(stringTable[63]))
            return !((String) seventhSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    public static String getSeventhTitle() {
        if (seventhSection == null)
            return null;
        return ((String) seventhSection.get(stringTable[1]));
    }

    public static ArrayList<Attributes2> getSeventhEntries() {
        if (seventhSection == null)
            return null;
        return ((ArrayList<Attributes2>) seventhSection.get(stringTable[37]));
    }

    // Eighth Column
    public static String[] getEighthItems() {
        // Same lookup as getFirstItems, on the eighth section.
        if (eighthSection == null)
            return null;
        return ( (String[]) eighthSection.get(stringTable[55]));
    }

    /**
     * Missing section or setting gives DEFAULT_SIZE.
     */
    public static int getEighthSize() {
        if (eighthSection == null)
            return DEFAULT_SIZE;

        if (eighthSection.contains(stringTable[40]))
            return Integer.parseInt((String) eighthSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    /**
     * A missing section or setting counts as enabled.
     */
    public static boolean isEighthEnabled() {
        if (eighthSection == null)
            return true;

        if (eighthSection.contains(stringTable[63]))
            return !((String) eighthSection.get(stringTable[63]))
                    .equalsIgnoreCase(stringTable[2]);

        return true;
    }

    public static String getEighthTitle() {
        if (eighthSection == null)
            return null;
        return ((String) eighthSection.get(stringTable[51]));
    }

    public static ArrayList<Attributes2> getEighthEntries() {
        if (eighthSection == null)
            return null;
        // Returns the stored entry list for the eighth section.
        return ((ArrayList<Attributes2>) eighthSection.get(stringTable[12]));
    }

    /**
     * Returns the eighth section's child, or null when the section is missing.
     */
    public static Attributes2 getEighthChild() {
        if (eighthSection == null)
            return null;
        return ((Attributes2) eighthSection.get(stringTable[62]));
    }

    // Ninth Column
    public static String[] getNinthItems() {
        if (ninthSection == null)
            return null;
        // Same lookup as getFirstItems, on the ninth section.
        return ( (String[]) ninthSection.get(stringTable[55]));
    }

    /**
     * Missing section or setting gives DEFAULT_SIZE. Otherwise the value is parsed as an int.
     */
    public static int getNinthSize() {
        if (ninthSection == null)
            return DEFAULT_SIZE;

        if (ninthSection.contains(stringTable[40]))
            return Integer.parseInt((String) ninthSection.get(stringTable[40]));

        return DEFAULT_SIZE;
    }

    public static boolean isNinthEnabled() {
        if (ninthSection == null)
            return true;

        if (ninthSection.contains(stringTable[76]))
            return !((String) ninthSection.get(stringTable[63])).equalsIgnoreCase(stringTable[49]);

        return true;
    }

    /**
     * Returns null for a missing section, otherwise the stored title.
     */
    public static String getNinthTitle() {
        if (ninthSection == null)
            return null;
        return ((String) ninthSection.get(stringTable[1]));
    }

    /**
     * Returns the stored entry list, or null for a missing section.
     */
    public static ArrayList<Attributes2> getNinthEntries() {
        if (ninthSection == null)
            return null;
        return ((ArrayList<Attributes2>) ninthSection.get(stringTable[12]));
    }

    /**
     * Returns the ninth section's child, or null when the section is missing.
     */
    public static Attributes2 getNinthChild() {
        if (ninthSection == null)
            return null;
        return ((Attributes2) ninthSection.get(stringTable[62]));
    }
}
