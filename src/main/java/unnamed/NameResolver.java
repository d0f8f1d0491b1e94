/*
 * Translates class, method and field names by hashing a lookup key with the shared static digest
 * and finding the hash in namesByHash. A hit is XOR-decoded with a keystream taken from the key
 * plus salt, and the result is cached in resolvedCache. remapName, mapMethodName and mapFieldName
 * each build a key from slash-separated internal names joined by separator and pass it to
 * lookupHashed. Member lookups that miss on the owner retry on every supertype that getHierarchy
 * collects. All public methods return their input unchanged when digest is null or when anything
 * throws. namesByHash is filled by loadEntries from strings that decodeEntry unpacks.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameResolver {

    private static int resolvedCount = 0;
    /**
     * Appended to the lookup key before hashing in xorDecode, so the keystream differs from the
     * hash that locates the entry.
     */
    private static String salt;
    /**
     * Encoding name passed to getBytes both when hashing keys and when deriving the keystream, so
     * both sides must use the same one.
     */
    private static String charset;
    /**
     * Shared by lookupHashed and xorDecode; each use calls reset first, so no partial state
     * carries over from an earlier lookup.
     */
    private static MessageDigest digest;
    /**
     * Keys are BigInteger hashes built by loadEntries, and values are the still-encoded names that
     * xorDecode turns into the result.
     */
    private static ConcurrentHashMap namesByHash;
    /**
     * Keyed by Class; remapClass returns the stored String for a parameter type instead of that
     * class's own internal name.
     */
    private static ConcurrentHashMap classRemap;
    private final static boolean debugEnabled = false;
    /**
     * Joins owner, member name and parameter names in every key, and also ends class keys, so
     * class, field and method keys for the same text never collide.
     */
    private static String separator;

    /**
     * Maps a full lookup key to its decoded name, or to the empty string for a key already known
     * to miss.
     */
    private static ConcurrentHashMap resolvedCache;

    /**
     * Maps a class name from getName to the list of supertype internal names in search order.
     */
    private static ConcurrentHashMap hierarchyCache;

    /**
     * The offsets decode to table index 1, because -30054 ^ -30053 is 1, and then to index 0,
     * because -30053 ^ -30053 is 0, so the second table entry is loaded first.
     */
    private static void populateDefaults(ConcurrentHashMap map) {
        loadEntries(map, decodeEntry(-30054, -116));
        loadEntries(map, decodeEntry(-30053, 28775));
    }

    private static void populateSecondChunk(ConcurrentHashMap map) {
    }

    private static void populateThirdChunk(ConcurrentHashMap map) {
    }

    private static void populateFourthChunk(ConcurrentHashMap map) {
    }

    private static void populateFifthChunk(ConcurrentHashMap map) {
    }

    private static void populateSixthChunk(ConcurrentHashMap map) {
    }

    private static void populateSeventhChunk(ConcurrentHashMap map) {
    }

    private static void populateEighthChunk(ConcurrentHashMap map) {
    }

    private static void populateNinthChunk(ConcurrentHashMap map) {
    }

    private static void populateTenthChunk(ConcurrentHashMap map) {
    }

    private static void populateEleventhChunk(ConcurrentHashMap map) {
    }

    // Entries are length-prefixed pairs: a name followed by its base-36 hash.
    private static void loadEntries(ConcurrentHashMap map, String data) {
        final int length = data.length();

        int offset = 0;
        // A do-while reads at least one pair, so data must hold at least one complete pair. offset
        // lands exactly on length only when the last pair ends the string.
        do {
            final int nameLen = (int) data.charAt(offset++);
            final String name = data.substring(offset, nameLen + offset);

            offset += name.length();
            final int hashLen = (int) data.charAt(offset++);
            final String hash = data.substring(offset, hashLen + offset);

            offset += hash.length();

            // Base 36 accepts a leading minus sign, which is needed because lookupHashed builds
            // its hashes as signed two's-complement values that may be negative.
            final BigInteger numericHash = new BigInteger(hash, 36);
            // A later pair with the same hash overwrites the earlier name.
            map.put(numericHash, name);
        } while (offset < length);
    }

    /**
     * Accepts plain names such as "a.B" and descriptors such as "[La/B;". It strips array and
     * object wrappers, resolves the bare class name and rebuilds the same wrappers around the
     * result.
     */
    public static String remapName(String name) {
        if (digest == null) {
            return name;
        }

        try {
            // Counts leading brackets: for "[[La.B;" lastIndexOf gives 1, so arrayLevel is 2 and
            // core is "La.B;".
            final int arrayLevel = name.lastIndexOf("[") + 1;

            String core = name.substring(arrayLevel);
            // An array whose element is one letter, such as "[I" or "[[J", is a primitive array
            // and has nothing to look up.
            if (arrayLevel > 0 && core.length() == 1) {
                return name;
            }

            boolean objectType = false;
            // An empty core, from an empty name or one ending in '[', makes charAt throw, and the
            // catch below returns the name unchanged.
            if (core.charAt(0) == 'L' && core.charAt(core.length() - 1) == ';') {
                objectType = true;
                core = core.substring(1, core.length() - 1);
            }

            // 46 is '.', so only dotted names are converted to the slash form that the hash keys
            // use. Such names get dots back on output, while names already using slashes keep
            // slashes.
            boolean packaged = core.indexOf(46) > -1;
            if (packaged) {
                core = core.replace('.', '/');
            }

            // Class keys end with the separator, unlike field keys, which end with the field name.
            String resolved = core + separator;
            resolved = lookupHashed(resolved);

            if (resolved == null) {
                return name;
            }

            if (packaged) {
                resolved = resolved.replace('/', '.');
            }

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < arrayLevel; i++) {
                builder.append('[');
            }
            if (objectType) {
                builder.append('L');
            }
            builder.append(resolved);
            if (objectType) {
                builder.append(';');
            }

            return builder.toString();

        } catch (Throwable t) {
            return name;
        }
    }

    /**
     * Builds owner + separator + name + separator and then one "paramName + separator" per
     * parameter. For owner a.B, method m and parameter String, the key is "a/B" s "m" s
     * "java/lang/String" s.
     */
    public static String mapMethodName(String methodName, Class owner, Class[] params) {
        if (digest == null) {
            return methodName;
        }
        if (owner == null) {
            return methodName;
        }

        try {
            // Array owners produce names like "[La/B;" because getName keeps the descriptor form
            // for arrays.
            String ownerName = owner.getName().replace('.', '/');

            StringBuilder descriptorBuilder = new StringBuilder();
            descriptorBuilder.append(separator);
            descriptorBuilder.append(methodName);
            descriptorBuilder.append(separator);
            // With null or no parameters the descriptor is separator + name + separator, which
            // still differs from the field key for the same name because of the trailing
            // separator.
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    Class param = params[i];
                    // Parameter types go through classRemap first, so the key holds the remapped
                    // name when one is registered.
                    String paramName = remapClass(param);
                    descriptorBuilder.append(paramName);

                    descriptorBuilder.append(separator);
                }
            }
            String descriptor = descriptorBuilder.toString();

            // The owner itself is tried first; findInHierarchy never includes the owner in its
            // list.
            String hashKey = ownerName + descriptor;
            String resolved = lookupHashed(hashKey);
            if (resolved != null) {
                return resolved;
            }

            // The descriptor stays the same and only the owner prefix changes, so a member
            // inherited unchanged from a supertype resolves under that supertype's name.
            String inherited = findInHierarchy(owner, descriptor);
            if (inherited == null) {
                return methodName;
            }
            return inherited;
        } catch (Throwable t) {
            return methodName;
        }
    }

    /**
     * The key is owner + separator + fieldName, with no trailing separator.
     */
    public static String mapFieldName(Class owner, String fieldName) {
        if (digest == null) {
            return fieldName;
        }
        if (owner == null) {
            return fieldName;
        }

        try {
            String ownerName = owner.getName().replace('.', '/');
            // Keeping this part separate lets findInHierarchy reuse it with each supertype name in
            // front.
            String descriptor = separator + fieldName;

            String hashKey = ownerName + descriptor;
            String resolved = lookupHashed(hashKey);
            if (resolved != null) {
                return resolved;
            }

            String inherited = findInHierarchy(owner, descriptor);
            if (inherited == null) {
                return fieldName;
            }
            return inherited;
        } catch (Throwable t) {
            return fieldName;
        }
    }

    // Misses are cached as "" so the digest is computed only once per key.
    private static String lookupHashed(String key) {
        // The miss marker is the literal "", which is interned, so the reference comparisons below
        // match it. A decoded name that is itself empty would also read as a miss.
        String cached = (String)resolvedCache.get(key);
        if (cached == null && cached != "") {
            digest.reset();
            try {
                digest.update(key.getBytes(charset));
            } catch (UnsupportedEncodingException e) {
            }
            byte[] digestBytes = digest.digest();
            // The digest bytes are read as a signed two's-complement number, so a first byte of
            // 0x80 or above gives a negative hash. Only a stored base-36 string with a leading '-'
            // can match that.
            BigInteger numericHash = new BigInteger(digestBytes);

            // Without a matching entry the key is remembered as a miss, so later calls skip the
            // digest.
            String encoded = (String)namesByHash.get(numericHash);
            if (encoded != null) {
                // The full key, not only the member name, feeds the keystream, so identical
                // encoded text under different owners decodes differently.
                cached = xorDecode(key, encoded);
                resolvedCache.put(key, cached);
            } else {
                resolvedCache.put(key, "");
            }
        }
        // Both a fresh miss and a cached miss reach here as "" and become null for callers, who
        // then fall back to the original name.
        if (cached == "") {
            return null;
        }
        return cached;
    }

    // The keystream is the digest of the key followed by the salt.
    private static String xorDecode(String key, String encoded) {
        // If the charset is not supported, keyInput stays null and update throws. In every public
        // method that exception is caught and the original name is returned.
        digest.reset();
        byte[] keyInput = null;
        try {
            keyInput = (key + salt).getBytes(charset);
        } catch (UnsupportedEncodingException e) {
        }
        digest.update(keyInput);
        byte[] digestBytes = digest.digest();

        char[] chars = encoded.toCharArray();
        StringBuilder builder = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char current = chars[i];

            byte keyByte;
            // Both branches give the same byte for every i, because i % length equals i for any i
            // below length. With a 20-byte digest, char 25 uses byte 5.
            if (i < digestBytes.length - 1) {
                keyByte = digestBytes[i];
            } else {
                keyByte = digestBytes[i % digestBytes.length];
            }
            // Because keyByte is sign-extended, a negative byte flips the high bits too: byte 0x80
            // becomes int -128 and char 0xFF80, which changes all 16 bits of the character.
            // Running the same XOR twice restores the text, so this also encodes.
            char decoded = (char)((int)current ^ (int)(char)((int)keyByte));

            builder.append(decoded);
        }
        return builder.toString();
    }

    /**
     * Returns the first hit in list order, so a superclass match wins over an interface met later
     * in the walk. Null means no supertype had the key either.
     */
    private static String findInHierarchy(Class owner, String descriptor) {
        ArrayList hierarchy = getHierarchy(owner);
        int size = hierarchy.size();
        // Each candidate costs at most one digest, because lookupHashed caches misses as well as
        // hits.
        for (int i = 0; i < size; i++) {
            String candidate = (String)hierarchy.get(i);
            candidate = candidate + descriptor;
            String resolved = lookupHashed(candidate);
            if (resolved != null) {
                return resolved;
            }
        }
        return null;
    }

    /**
     * Used only for parameter types in method keys. Primitive and array classes fall through to
     * getName, for example "int" or "[Ljava/lang/String;".
     */
    private static String remapClass(Class clazz) {
        if (classRemap.containsKey(clazz)) {
            return (String)classRemap.get(clazz);
        }

        String original = clazz.getName().replace('.', '/');
        return original;
    }

    /**
     * Built once per class name and then shared. Callers only read the list, so its order stays
     * fixed for later lookups.
     */
    private static ArrayList getHierarchy(Class clazz) {
        String className = clazz.getName();
        // The cache is keyed by name, so two distinct classes with equal names share one list.
        ArrayList cached = (ArrayList)hierarchyCache.get(className);
        if (cached != null) {
            return cached;
        }

        ArrayList hierarchy = new ArrayList();
        // The visited set is per build, so an interface reached along several paths is listed
        // once, at its first position.
        ConcurrentHashMap visited = new ConcurrentHashMap();
        collectHierarchy(clazz, hierarchy, visited);
        hierarchyCache.put(className, hierarchy);
        return hierarchy;
    }

    /**
     * Depth-first: the full superclass chain comes first, then each level's interfaces. For C
     * extends B implements I, with B extending Object, the order is B, Object, I.
     */
    private static void collectHierarchy(Class type, ArrayList hierarchy, ConcurrentHashMap visited) {
        // getSuperclass is null for Object, interfaces, primitives and void, which ends the
        // recursion on that branch.
        Class superclass = type.getSuperclass();
        if (superclass != null && !visited.containsKey(superclass)) {
            hierarchy.add(toInternalName(superclass));
            visited.put(superclass, superclass);

            collectHierarchy(superclass, hierarchy, visited);
        }

        // Interfaces recurse as well, so superinterfaces are listed right after the interface that
        // declares them.
        Class[] interfaces = type.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!visited.containsKey(iface)) {
                hierarchy.add(toInternalName(iface));
                visited.put(iface, iface);

                collectHierarchy(iface, hierarchy, visited);
            }
        }
    }

    /**
     * Converts getName output to the slash form used in every hash key.
     */
    private static String toInternalName(Class clazz) {
        String name = clazz.getName().replace('.', '/');
        return name;
    }

    // the two packed entries of the table (empty) and their decoded forms
    private static final String[] encodedTable = { "", "" };
    /**
     * One slot per table entry, filled on first use, so each entry is decoded at most once.
     */
    private static final String[] decodedCache = new String[2];

    // Decodes an entry of the string table once and caches the interned result.
    private static String decodeEntry(int encodedOffset, int encodedKey) {
        // XOR with the constant and a 16-bit mask turns the offset into an array index. Only
        // offsets that map to 0 or 1 fit the two-element arrays.
        int index = (encodedOffset ^ -30053) & 65535;

        // The selector char is read before any decoding and is itself XORed by the loop, so it is
        // not part of the table data it selects.
        if (decodedCache[index] == null) {
            char[] encrypted = encodedTable[index].toCharArray();

            final int key;
            // Only the low 8 bits of the first char choose the base key. Low-byte value 255
            // reaches the default branch.
            switch (encrypted[0] & 255) {
                case 0:
                    key = 157;
                    break;
                case 1:
                    key = 209;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 28;
                    break;
                case 4:
                    key = 119;
                    break;
                case 5:
                    key = 191;
                    break;
                case 6:
                    key = 112;
                    break;
                case 7:
                    key = 148;
                    break;
                case 8:
                    key = 130;
                    break;
                case 9:
                    key = 164;
                    break;
                case 10:
                    key = 172;
                    break;
                case 11:
                    key = 124;
                    break;
                case 12:
                    key = 126;
                    break;
                case 13:
                    key = 202;
                    break;
                case 14:
                    key = 253;
                    break;
                case 15:
                    key = 73;
                    break;
                case 16:
                    key = 76;
                    break;
                case 17:
                    key = 230;
                    break;
                case 18:
                    key = 47;
                    break;
                case 19:
                    key = 178;
                    break;
                case 20:
                    key = 67;
                    break;
                case 21:
                    key = 168;
                    break;
                case 22:
                    key = 72;
                    break;
                case 23:
                    key = 243;
                    break;
                case 24:
                    key = 43;
                    break;
                case 25:
                    key = 159;
                    break;
                case 26:
                    key = 228;
                    break;
                case 27:
                    key = 189;
                    break;
                case 28:
                    key = 224;
                    break;
                case 29:
                    key = 41;
                    break;
                case 30:
                    key = 137;
                    break;
                case 31:
                    key = 68;
                    break;
                case 32:
                    key = 75;
                    break;
                case 33:
                    key = 51;
                    break;
                case 34:
                    key = 213;
                    break;
                case 35:
                    key = 10;
                    break;
                case 36:
                    key = 217;
                    break;
                case 37:
                    key = 29;
                    break;
                case 38:
                    key = 151;
                    break;
                case 39:
                    key = 128;
                    break;
                case 40:
                    key = 181;
                    break;
                case 41:
                    key = 225;
                    break;
                case 42:
                    key = 167;
                    break;
                case 43:
                    key = 155;
                    break;
                case 44:
                    key = 0;
                    break;
                case 45:
                    key = 8;
                    break;
                case 46:
                    key = 239;
                    break;
                case 47:
                    key = 58;
                    break;
                case 48:
                    key = 14;
                    break;
                case 49:
                    key = 116;
                    break;
                case 50:
                    key = 104;
                    break;
                case 51:
                    key = 108;
                    break;
                case 52:
                    key = 115;
                    break;
                case 53:
                    key = 165;
                    break;
                case 54:
                    key = 42;
                    break;
                case 55:
                    key = 139;
                    break;
                case 56:
                    key = 145;
                    break;
                case 57:
                    key = 215;
                    break;
                case 58:
                    key = 220;
                    break;
                case 59:
                    key = 118;
                    break;
                case 60:
                    key = 49;
                    break;
                case 61:
                    key = 196;
                    break;
                case 62:
                    key = 21;
                    break;
                case 63:
                    key = 141;
                    break;
                case 64:
                    key = 199;
                    break;
                case 65:
                    key = 66;
                    break;
                case 66:
                    key = 242;
                    break;
                case 67:
                    key = 208;
                    break;
                case 68:
                    key = 57;
                    break;
                case 69:
                    key = 99;
                    break;
                case 70:
                    key = 30;
                    break;
                case 71:
                    key = 236;
                    break;
                case 72:
                    key = 131;
                    break;
                case 73:
                    key = 48;
                    break;
                case 74:
                    key = 210;
                    break;
                case 75:
                    key = 64;
                    break;
                case 76:
                    key = 109;
                    break;
                case 77:
                    key = 143;
                    break;
                case 78:
                    key = 45;
                    break;
                case 79:
                    key = 82;
                    break;
                case 80:
                    key = 19;
                    break;
                case 81:
                    key = 105;
                    break;
                case 82:
                    key = 218;
                    break;
                case 83:
                    key = 214;
                    break;
                case 84:
                    key = 81;
                    break;
                case 85:
                    key = 77;
                    break;
                case 86:
                    key = 231;
                    break;
                case 87:
                    key = 150;
                    break;
                case 88:
                    key = 127;
                    break;
                case 89:
                    key = 89;
                    break;
                case 90:
                    key = 205;
                    break;
                case 91:
                    key = 179;
                    break;
                case 92:
                    key = 195;
                    break;
                case 93:
                    key = 185;
                    break;
                case 94:
                    key = 138;
                    break;
                case 95:
                    key = 206;
                    break;
                case 96:
                    key = 98;
                    break;
                case 97:
                    key = 248;
                    break;
                case 98:
                    key = 184;
                    break;
                case 99:
                    key = 63;
                    break;
                case 100:
                    key = 121;
                    break;
                case 101:
                    key = 17;
                    break;
                case 102:
                    key = 2;
                    break;
                case 103:
                    key = 183;
                    break;
                case 104:
                    key = 44;
                    break;
                case 105:
                    key = 235;
                    break;
                case 106:
                    key = 169;
                    break;
                case 107:
                    key = 246;
                    break;
                case 108:
                    key = 55;
                    break;
                case 109:
                    key = 226;
                    break;
                case 110:
                    key = 34;
                    break;
                case 111:
                    key = 234;
                    break;
                case 112:
                    key = 211;
                    break;
                case 113:
                    key = 123;
                    break;
                case 114:
                    key = 11;
                    break;
                case 115:
                    key = 113;
                    break;
                case 116:
                    key = 90;
                    break;
                case 117:
                    key = 110;
                    break;
                case 118:
                    key = 153;
                    break;
                case 119:
                    key = 83;
                    break;
                case 120:
                    key = 255;
                    break;
                case 121:
                    key = 101;
                    break;
                case 122:
                    key = 106;
                    break;
                case 123:
                    key = 79;
                    break;
                case 124:
                    key = 249;
                    break;
                case 125:
                    key = 37;
                    break;
                case 126:
                    key = 232;
                    break;
                case 127:
                    key = 125;
                    break;
                case 128:
                    key = 71;
                    break;
                case 129:
                    key = 204;
                    break;
                case 130:
                    key = 111;
                    break;
                case 131:
                    key = 3;
                    break;
                case 132:
                    key = 237;
                    break;
                case 133:
                    key = 244;
                    break;
                case 134:
                    key = 212;
                    break;
                case 135:
                    key = 93;
                    break;
                case 136:
                    key = 197;
                    break;
                case 137:
                    key = 251;
                    break;
                case 138:
                    key = 7;
                    break;
                case 139:
                    key = 18;
                    break;
                case 140:
                    key = 171;
                    break;
                case 141:
                    key = 23;
                    break;
                case 142:
                    key = 219;
                    break;
                case 143:
                    key = 32;
                    break;
                case 144:
                    key = 26;
                    break;
                case 145:
                    key = 161;
                    break;
                case 146:
                    key = 13;
                    break;
                case 147:
                    key = 74;
                    break;
                case 148:
                    key = 24;
                    break;
                case 149:
                    key = 187;
                    break;
                case 150:
                    key = 188;
                    break;
                case 151:
                    key = 174;
                    break;
                case 152:
                    key = 170;
                    break;
                case 153:
                    key = 59;
                    break;
                case 154:
                    key = 146;
                    break;
                case 155:
                    key = 80;
                    break;
                case 156:
                    key = 135;
                    break;
                case 157:
                    key = 9;
                    break;
                case 158:
                    key = 201;
                    break;
                case 159:
                    key = 192;
                    break;
                case 160:
                    key = 25;
                    break;
                case 161:
                    key = 247;
                    break;
                case 162:
                    key = 97;
                    break;
                case 163:
                    key = 194;
                    break;
                case 164:
                    key = 252;
                    break;
                case 165:
                    key = 142;
                    break;
                case 166:
                    key = 16;
                    break;
                case 167:
                    key = 216;
                    break;
                case 168:
                    key = 60;
                    break;
                case 169:
                    key = 134;
                    break;
                case 170:
                    key = 117;
                    break;
                case 171:
                    key = 245;
                    break;
                case 172:
                    key = 69;
                    break;
                case 173:
                    key = 20;
                    break;
                case 174:
                    key = 223;
                    break;
                case 175:
                    key = 132;
                    break;
                case 176:
                    key = 15;
                    break;
                case 177:
                    key = 250;
                    break;
                case 178:
                    key = 53;
                    break;
                case 179:
                    key = 22;
                    break;
                case 180:
                    key = 173;
                    break;
                case 181:
                    key = 120;
                    break;
                case 182:
                    key = 33;
                    break;
                case 183:
                    key = 54;
                    break;
                case 184:
                    key = 147;
                    break;
                case 185:
                    key = 198;
                    break;
                case 186:
                    key = 140;
                    break;
                case 187:
                    key = 149;
                    break;
                case 188:
                    key = 152;
                    break;
                case 189:
                    key = 27;
                    break;
                case 190:
                    key = 160;
                    break;
                case 191:
                    key = 84;
                    break;
                case 192:
                    key = 207;
                    break;
                case 193:
                    key = 40;
                    break;
                case 194:
                    key = 65;
                    break;
                case 195:
                    key = 241;
                    break;
                case 196:
                    key = 114;
                    break;
                case 197:
                    key = 190;
                    break;
                case 198:
                    key = 233;
                    break;
                case 199:
                    key = 12;
                    break;
                case 200:
                    key = 5;
                    break;
                case 201:
                    key = 35;
                    break;
                case 202:
                    key = 52;
                    break;
                case 203:
                    key = 36;
                    break;
                case 204:
                    key = 163;
                    break;
                case 205:
                    key = 222;
                    break;
                case 206:
                    key = 31;
                    break;
                case 207:
                    key = 162;
                    break;
                case 208:
                    key = 254;
                    break;
                case 209:
                    key = 46;
                    break;
                case 210:
                    key = 227;
                    break;
                case 211:
                    key = 91;
                    break;
                case 212:
                    key = 56;
                    break;
                case 213:
                    key = 156;
                    break;
                case 214:
                    key = 4;
                    break;
                case 215:
                    key = 62;
                    break;
                case 216:
                    key = 78;
                    break;
                case 217:
                    key = 1;
                    break;
                case 218:
                    key = 229;
                    break;
                case 219:
                    key = 136;
                    break;
                case 220:
                    key = 180;
                    break;
                case 221:
                    key = 85;
                    break;
                case 222:
                    key = 177;
                    break;
                case 223:
                    key = 39;
                    break;
                case 224:
                    key = 166;
                    break;
                case 225:
                    key = 186;
                    break;
                case 226:
                    key = 175;
                    break;
                case 227:
                    key = 238;
                    break;
                case 228:
                    key = 50;
                    break;
                case 229:
                    key = 176;
                    break;
                case 230:
                    key = 38;
                    break;
                case 231:
                    key = 6;
                    break;
                case 232:
                    key = 144;
                    break;
                case 233:
                    key = 158;
                    break;
                case 234:
                    key = 200;
                    break;
                case 235:
                    key = 61;
                    break;
                case 236:
                    key = 95;
                    break;
                case 237:
                    key = 193;
                    break;
                case 238:
                    key = 133;
                    break;
                case 239:
                    key = 94;
                    break;
                case 240:
                    key = 221;
                    break;
                case 241:
                    key = 70;
                    break;
                case 242:
                    key = 103;
                    break;
                case 243:
                    key = 86;
                    break;
                case 244:
                    key = 102;
                    break;
                case 245:
                    key = 129;
                    break;
                case 246:
                    key = 100;
                    break;
                case 247:
                    key = 107;
                    break;
                case 248:
                    key = 92;
                    break;
                case 249:
                    key = 122;
                    break;
                case 250:
                    key = 88;
                    break;
                case 251:
                    key = 154;
                    break;
                case 252:
                    key = 87;
                    break;
                case 253:
                    key = 240;
                    break;
                case 254:
                    key = 203;
                    break;
                default:
                    key = 182;
            }

            // The low byte of encodedKey minus the base key, wrapped into 0..255. For encodedKey
            // -116 the low byte is 140, so evenKey is 140 minus the selected key, plus 256 if that
            // is negative.
            int evenKey = (encodedKey & 255) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // The second byte is used here. For -116, masking gives 65420, which shifts down to
            // 255, so oddKey is 255 minus the base key, wrapped into 0..255.
            int oddKey = ((encodedKey & 65535) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys.
            for (int i = 0; i < encrypted.length; i++) {
                if (i % 2 == 0) {
                    encrypted[i] = (char)(encrypted[i] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the char just decoded, masked
                    // back to 0..255. A key of 1 becomes 32 before the mix. Each key depends on
                    // earlier output, so chars must be decoded in order. Only the low 8 bits of
                    // each char change.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encrypted[i]) & 255;
                } else {
                    encrypted[i] = (char)(encrypted[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encrypted[i]) & 255;
                }
            }

            // Interning makes equal decoded strings share one instance. The cached slot is
            // returned on every later call.
            decodedCache[index] = (new String(encrypted)).intern();
        }
        return decodedCache[index];
    }
}
