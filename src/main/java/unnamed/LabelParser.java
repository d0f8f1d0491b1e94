/*
 * Parses label text into a cleaned name, a display name, a variant (1 or 2), a number and several
 * flags, and turns those parts back into lookup keys. The constructor reads each part by testing
 * the text for fixed marker substrings from a table decoded once at class load. buildKey composes
 * a key from the parts, and create passes that key back through the constructor. lookupValue
 * retries a map lookup with fewer parts, and classifyAngle uses it to test a stored angle against
 * an interval.
 */
package unnamed;

import model.Point2d2;

// splits a label text into its name, variant, number and flag parts and builds lookup keys from them
public class LabelParser {
    public String source;
    public String cleanName;
    public String displayName;
    public boolean isPrimary;
    public boolean isAlternate;
    public boolean isSubtitle;
    public boolean isSpecial;
    public boolean isHidden;
    public int variant;            // -1 when absent, otherwise 1 or 2
    public int number;             // -1 when absent
    public boolean isMarked;
    /**
     * Filled once by the static block, and read by index from every method below.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[34];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 12;
        int offset = -1;
        int key = 87;
        boolean secondPart = false;
        // two packed parts of length-prefixed chunks, each chunk XOR-encoded with the part's key
        while (true) {
            // The increment steps past the length character in front of each chunk; for the first
            // chunk it moves offset from -1 to 0.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the part's key and with one of seven values chosen
                // by its position modulo 7.
                chars[index] ^= key ^ (index % 7 == 0 ? 8 : index % 7 == 1 ? 96 :
                        index % 7 == 2 ? 113 : index % 7 == 3 ? 25 :
                        index % 7 == 4 ? 19 : index % 7 == 5 ? 76 : 6);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                // After the first chunk, each chunk's length comes from the character just before
                // it.
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second part is decoded into the same array, after the first part's entries.
            if (secondPart) break;
            packed = "";
            packedLength = "".length();
            chunkLength = 3;
            offset = -1;
            key = 10;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    /** The parser of the key {@link #buildKey} builds from the parts. */
    public static LabelParser create(String normEd, int variant, int number, boolean isPrimary, boolean isSpecial,
            boolean isAlternate, boolean addMarker, boolean isSubtitle) {
        // The key is built first and then parsed, so the flags read back come from the marker
        // substrings that buildKey wrote.
        return new LabelParser(buildKey(normEd, variant, number, isPrimary, isSpecial, isAlternate, addMarker, isSubtitle));
    }

    /** The parser of a label text. */
    public static LabelParser parse(String labelText) {
        return new LabelParser(labelText);
    }

    public LabelParser(String labelText) {
        source = labelText;
        String name = labelText;
        isSpecial = name.contains(STRINGS[10]);
        isAlternate = name.contains(STRINGS[1]);
        isPrimary = name.contains(STRINGS[25]);
        variant = -1;
        // The second check runs after the first, so a text holding both variant markers ends with
        // variant 2.
        if(name.contains(STRINGS[30])) variant = 1;
        if(name.contains(STRINGS[15])) variant = 2;
        number = parseNumber(name);
        isSubtitle = name.contains(STRINGS[16]);
        isHidden = name.contains(STRINGS[22]);
        cleanName = normalize(name);
        // Unlike cleanName, this keeps the variant markers but still drops the number label.
        displayName = stripMarkers(name, true, false);
        isMarked = source.contains(STRINGS[8]);
    }
    
	  public static int parseNumber(String str) {
	        int n = -1;
	        String num = "";
	        // A text without the marker gives -1; with it, the piece after the first separator is
	        // read up to the second separator, and a non-numeric piece makes Integer.parseInt
	        // throw NumberFormatException.
	        if(str.contains(STRINGS[23])) {
	            String[] parts = str.split(STRINGS[12]);
	            String number = STRINGS[23]+parts[1].split(STRINGS[3])[0];
	            n = Integer.parseInt(parts[1].split(STRINGS[3])[0]);
	            num = number+"";
        }
	        return n;
    }
	
    public static String extractLabel(String str){
	    String label = "";
	    if(str.contains(STRINGS[23])) {
	        // This splits on different separators from parseNumber; if the split leaves no second
	        // piece, parts[1] throws ArrayIndexOutOfBoundsException.
	        String[] parts = str.split(STRINGS[20]);
	        label = STRINGS[23] + parts[1].split(STRINGS[13])[0];
	        label += "";
	    }
	    return label;
	}
    
    public static String stripMarkers(String str, boolean keepVariant, boolean keepNumber) {
        String s = str;
        s = s.replace(STRINGS[0], "");
        s = s.replace(STRINGS[31], "");
        if(!keepVariant) {s = s.replace(STRINGS[11], ""); s=s.replace(STRINGS[19], "");}
        // The label is taken from the text as it came in, before the two markers above were
        // removed.
        if(!keepNumber) s = s.replace(extractLabel(str), "");
        return s;
    }
	   public static String normalize(String str) {
	        String s = str;
	        // The label is taken before any replacement, so it is matched against the text as it
	        // came in.
	        String labelStr = extractLabel(str);
	        s = s.replace(STRINGS[0], "");
	        s = s.replace(STRINGS[31], "");
	        s = s.replace(STRINGS[11], "");
	        s = s.replace(STRINGS[19], "");
	        s = s.replace(STRINGS[27], "");
	        s = s.replace(STRINGS[24], "");
	        s = s.replace(STRINGS[17], "");
	        s = s.replace(STRINGS[29], "");
	        s = s.replace(STRINGS[9], "");
	        s = s.replace(labelStr, "");
	        return s;
	    }
    
	    public static String buildKey(String normEd, int variant, int number, 
                boolean isPrimary, boolean isSpecial, boolean isAlternate,
                boolean addMarker, boolean isSubtitle) {
	        String prefix = STRINGS[32];

	        // This name check runs before the isAlternate check, so that name always takes the
	        // first form, whatever the flags say.
	        if(STRINGS[18].equals(normEd)) {
	            String symName = prefix + STRINGS[33];
	            switch(variant) {
	                case 2: symName += STRINGS[19]; break;
	                case 1: symName += STRINGS[11]; break;
	            }
	            if(number != -1) symName += STRINGS[26] + number;
	            return symName;
	        }

	        if(isAlternate) {
	            String specialName = prefix + STRINGS[21];
	            // Variant values other than 1 or 2 append nothing here and in the other switches.
	            switch(variant) {
	                case 2: specialName += STRINGS[19]; break;
	                case 1: specialName += STRINGS[11]; break;
	            }
	            if(number != -1) specialName += STRINGS[23] + number;
	            if(addMarker) specialName += STRINGS[0];
	            return specialName;
	        }

	        if(isSpecial) prefix += STRINGS[6];
	        String baseName = prefix + "" + normEd;
	        String suffix = "";
	        if(!isSpecial) {
	            // The suffix is skipped for special names and for names that contain either
	            // substring, compared case-insensitively.
	            boolean isOddSpecial = normEd.toLowerCase().contains(STRINGS[14]) || normEd.toLowerCase().contains(STRINGS[4]);
	            if(!isOddSpecial) suffix = isPrimary ? STRINGS[29] : STRINGS[5];
	        }
	        baseName += suffix;

	        switch(variant) {
	            case 2: baseName += STRINGS[19]; break;
	            case 1: baseName += STRINGS[11]; break;
	        }

	        if(number != -1) baseName += STRINGS[23] + number;
	        if(addMarker) baseName += STRINGS[0];
	        // The subtitle marker is added only to keys that are not special.
	        if(!isSpecial && isSubtitle) baseName += STRINGS[31];

	        return baseName;
	    }

    
   
    
    public static String buildVariantKey(String normEd, int variant, int number) {
        // The prefix comes from withPrefix, not from the prefix that buildKey uses.
        String fullName = withPrefix(normEd);

        switch(variant) {
            case 2: fullName += STRINGS[19]; break;
            case 1: fullName += STRINGS[11]; break;
            default: break;
        }

        if(number != -1) fullName += STRINGS[23] + number;

        return fullName;
    }
    public static String withPrefix(String name) {
        // A case-insensitive match returns a fixed key and drops the name itself.
        if(STRINGS[28].equalsIgnoreCase(name)) return STRINGS[7];
        return STRINGS[2] + STRINGS[6] + name;
    }
	    public static Object lookupValue(Attributes2 map,
                String normEd, int variant, int number,
                boolean isPrimary, boolean isSpecial, boolean isAlternate,
                boolean addMarker, boolean isSubtitle) {
	        String fullKey = buildKey(normEd, variant, number, isPrimary,
	                isSpecial, isAlternate, addMarker, isSubtitle);

	        // The lookups widen step by step: for variant 2 and number 5, the first key holds
	        // both, the second only number 5, and the third neither.
	        if(map.containsKey(fullKey)) return map.get(fullKey);

	        String fallbackKey = buildKey(normEd, -1, number, isPrimary,
	                isSpecial, isAlternate, addMarker, isSubtitle);

	        if(map.containsKey(fallbackKey)) return map.get(fallbackKey);

	        String originalKey = buildKey(normEd, -1, -1, isPrimary,
	                isSpecial, isAlternate, addMarker, isSubtitle);

	        if(map.containsKey(originalKey)) return map.get(originalKey);

	        return null;
	    }
	    
	    public static Object lookupForParser(Attributes2 map, LabelParser parser) {
	        // Both addMarker and isSubtitle are passed as false, so the parser's isSubtitle flag
	        // plays no part in the lookup.
	        return LabelParser.lookupValue(map,
	                parser.cleanName, parser.variant, parser.number,
	                parser.isPrimary, parser.isSpecial, parser.isAlternate,
	                false, false);
	    }
	    public static int classifyAngle(Attributes2 map, String normEd, int variant, int number, 
            Point2d2 roots) {
// -1 means that no answer can be given, while 0 and 1 are the result of the interval test.
if(map == null || normEd == null || roots == null) return -1;

Object angleObj = lookupValue(map, normEd, variant, number, false, false, false, false, false);
if(angleObj == null) return -1;

// The stored value must be a Double, or the cast throws ClassCastException.
double theta = (Double)angleObj;

String markerKey = buildKey(normEd, variant, number, false, false, false, false, false);
// The marker test is run on the key built with all flags false, the same way the value was looked
// up.
boolean isMarked = RowRules.containsMarkerC(markerKey);

if(isMarked) {
double rotTheta = theta;
if(rotTheta < 0) rotTheta += Math.PI;
while(rotTheta > Math.PI) rotTheta -= Math.PI;

// the angle also counts when shifted by pi
if(theta > roots.x && theta < roots.y) return 1;
// For example, with theta 3.5 and roots (0.1, 0.5), theta minus pi is about 0.358, which lies
// inside, so a marked key gives 1.
if((theta - Math.PI) > roots.x && (theta - Math.PI) < roots.y) return 1;
return 0;
} else {
// Both bounds are exclusive, so an angle equal to roots.x or roots.y gives 0.
if(theta > roots.x && theta < roots.y) return 1;
return 0;
}
}
    }
