/*
 * Holds the program's tuning values for rows, tolerances, ranges and planar parts as mutable
 * static fields, and overwrites them from a key-value Attributes2 configuration in loadFromConfig.
 * The lookups getTolerance, getRange, getRangeFor and lookupSample read the per-name maps and the
 * sorted sample table that loadFromConfig builds, and fall back to defaults when a name is absent;
 * the format methods turn those values into display text. Boards from the registered ViewHost list
 * are indexed lazily by a name property so findSibling can pair two boards that share it, and
 * markDirty must be called whenever parts change. Every config key and marker text is an entry of
 * the strs table, which the static initializer fills when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import debug.DebugMode;
import model.Point2d2;
import model.Point3;

/**
 * All state is static and shared by every caller, and nothing here is synchronized, so writes from
 * loadFromConfig, markDirty or rebuildPartIndex are not coordinated with readers on other threads.
 */
public class RowRules {
    public static final double DEFAULT_SCALE = 0.03;
    public static final double DEFAULT_STEP = 0.01;
    public static final double DEFAULT_MARGIN = 0.05;
    public static final double DEFAULT_PADDING = 0.05;
    public static final double UNIT = 1.0;

    /**
     * These limits start at the values shown and keep them until loadFromConfig finds their keys;
     * a later load only replaces the fields whose keys it contains.
     */
    public static double minPitch = 0.03;
    public static double minRoll = 0.01;

    public static double minYaw = 0.05;
    public static double maxYaw = 1.0;
    public static double minFlap = 0.05;
    public static final double ONE = 1.0;
    public static double maxRoll = 0.5;
    public static final double TWENTY = 20.0;
    public static final boolean ENABLED = true;
    public static final int THREE = 3;
    public static final double THOUSAND = 1000.0;
    public static final double DEG_TO_RAD = 0.017453292519943295;
    public static final double FINE_RANGE = 0.05;
    /**
     * Cosine of one degree (DEG_TO_RAD used as radians), about 0.99985, computed once at class
     * initialization.
     */
    public static final double COS_LIMIT = Math.cos(0.017453292519943295);

    /**
     * Stays null until loadFromConfig runs. Each call of loadFromConfig rebuilds it from the
     * current baseUnit.
     */
    public static ToleranceSteps defaultShape = null;

    /** Planar parts: guides drawn to their projection, tolerances and margins (in units of the model). */
    public static boolean showGuides = true;
    public static double distortionTolerance = 0.05;
    public static double matchTolerance = 0.01;
    public static double frameMargin = 0.01;
    public static double frameBorder = 0.005;
    public static double cropMargin = 0.005;
    public static Attributes2 cropOptions = new Attributes2();
    /** Rendering of the special shape of primary and secondary planar parts (scales x, y, z, w and material). */
    public static double primaryX = 1.0;
    public static double primaryY = 1.0;
    public static double primaryZ = 1.0;
    public static double primaryW = 1.0;
    public static boolean primaryVisible = true;
    public static float primaryOpacity = 0.5f;
    public static float primaryShininess = 0.2f;
    public static boolean primaryHighlight = true;
    public static double secondaryX = 1.0;
    public static double secondaryY = 1.0;
    public static double secondaryZ = 1.0;
    public static double secondaryW = 1.0;
    public static boolean secondaryVisible = true;
    public static float secondaryOpacity = 0.3f;
    public static float secondaryShininess = 0.1f;
    public static boolean secondaryHighlight = false;
    // planar surfaces: height of the offset to the predecessor, body shapes, texture sampling, export options
    public static double heightScale = 1.0;
    public static double maxHeight = 10.0;
    public static boolean showBodyShapes = true;
    public static double sampleMargin = 0.01;
    public static double sampleThreshold = 0.5;
    public static int exportMode = 0;
    public static int exportQuality = 1;
    public static int exportDetail = 1;
    public static String exportUnits = "m";
    public static boolean exportImages = true;
    public static boolean exportColors = true;
    public static boolean exportNormals = false;
    public static boolean exportLabels = true;

    /**
     * Blank finals. Each is assigned exactly once in the static block, after strs has been filled,
     * so they are readable only once class initialization has finished.
     */
    public static final String NAME_01;
    public static final String NAME_02;
    public static final String NAME_03;
    public static final String NAME_04;
    public static final String NAME_05;
    public static final String NAME_06;
    public static final String NAME_07;
    public static final String NAME_08;
    public static final String NAME_09;
    public static final String NAME_10;
    public static final String NAME_11;
    public static final String NAME_12;
    public static final String NAME_13;
    public static final String NAME_14;
    public static final String NAME_15;
    public static final String NAME_16;
    public static final String NAME_17;
    public static final String NAME_18;
    public static final String NAME_19;
    public static final String NAME_20;
    public static final String NAME_21;
    public static final String NAME_22;
    public static final String NAME_23;
    public static final String NAME_24;
    public static final String NAME_25;
    public static final String NAME_26;
    public static final String NAME_27;
    public static final String NAME_28;
    public static final String NAME_29;
    public static final String NAME_30;
    public static final String NAME_31;
    public static final String NAME_32;
    public static final String NAME_33;
    public static final String NAME_34;
    public static final String NAME_35;

    // Tolerance range keyed by a threshold value
    public static List<Double> sampleValues = new ArrayList<>();
    /**
     * Parallel to sampleValues: index i of one belongs to index i of the other, and loadFromConfig
     * inserts into both at the same position so that the keys stay in ascending order, which
     * lookupSample relies on.
     */
    public static List<Double> sampleKeys = new ArrayList<>();
    /**
     * lookupSample returns this when the sample table is empty.
     */
    public static double minRange = 0.01;
    public static double minSpan = 0.01;
    public static boolean useSamples = true;

    public static final String LABEL_01;
    public static final String LABEL_02;
    public static final String LABEL_03;
    public static final String LABEL_04;
    public static final String LABEL_05;
    public static final String LABEL_06;
    public static final String LABEL_07;
    public static final String LABEL_08;
    public static final String LABEL_09;
    public static final String LABEL_10;
    public static final String LABEL_11;
    public static final String LABEL_12;
    public static final String LABEL_13;
    public static final String LABEL_14;
    public static final String LABEL_15;
    public static final String LABEL_16;
    public static final String LABEL_17;
    public static final String LABEL_18;
    public static final String LABEL_19;
    public static final String LABEL_20;

    public static final int DEFAULT_WIDTH = 18;

    public static final String TITLE_1;
    public static final String TITLE_2;
    public static final String TITLE_3;
    public static final String TITLE_4;
    public static final String TITLE_5;
    public static final String TITLE_6;
    public static final String TITLE_7;
    public static final String TITLE_8;
    public static final String TITLE_9;

    /**
     * Walks the ascending keys and returns the value paired with the first key that is at least
     * span. Example with keys [0.1, 0.5] and values [0.02, 0.04]: span 0.05 gives 0.02, span 0.3
     * gives 0.04, and span 0.7 passes every key and falls through to the last value, 0.04.
     */
    public static double lookupSample(double span) {
        int index = 0;
        for (Double key : sampleKeys) {
            if (span <= key) {
                return sampleValues.get(index);
            }
            index++;
        }
        // An empty table yields minRange; otherwise the last value also covers every span above
        // the largest key. If the two lists were ever edited out of step, sampleValues.get could
        // throw IndexOutOfBoundsException.
        return sampleValues.isEmpty() ? minRange : sampleValues.get(sampleValues.size() - 1);
    }

    /**
     * Builds a range centred on zero from the sampled value, so a sample of 0.04 becomes (-0.04,
     * 0.04); formatPoint prints such ranges in its symmetric form.
     */
    public static Point2d2 toleranceRange(double span) {
        double v = lookupSample(span);
        return new Point2d2(-v, v);
    }

    /**
     * Absolute cosine of a default angle in radians (0.8726646259971648 rad is 50 degrees,
     * 0.3490658503988659 rad is 20 degrees). loadFromConfig replaces these with the absolute
     * cosine of a configured angle given in degrees, for example 50 gives about 0.6428.
     */
    public static double cosLimitA = Math.abs(Math.cos(0.8726646259971648));
    public static double cosLimitB = Math.abs(Math.cos(0.8726646259971648));
    public static double cosLimitC = Math.abs(Math.cos(0.3490658503988659));

    public static double zoomMin = 5.0;
    public static double zoomMax = 10.0;

    public static int maxPoints = 8192;

    public static boolean showGrid = false;

    /**
     * String.replace removes every literal occurrence of each of the two table entries, with no
     * regular expressions involved; the second removal runs on the result of the first. A null s
     * throws NullPointerException.
     */
    public static String stripMarkers(String s) {
        return s.replace(strs[266], "").replace(strs[45], "");
    }

    /**
     * Each containsMarker method is a literal substring test against a single table entry; a null
     * argument throws NullPointerException.
     */
    public static boolean containsMarkerB(String s) {
        return s.contains(strs[107]);
    }

    public static boolean containsMarkerC(String s) {
        return s.contains(strs[167]);
    }

    public static boolean containsMarkerD(String s) {
        return s.contains(strs[256]);
    }

    public static boolean containsMarkerE(String s) {
        return s.contains(strs[344]);
    }

    public static boolean containsMarkerF(String s) {
        return s.contains(strs[74]);
    }

    public static boolean containsMarkerG(String s) {
        return s.contains(strs[195]);
    }

    public static boolean containsMarkerH(String s) {
        return s.contains(strs[60]);
    }

    public static boolean containsMarkerI(String s) {
        return s.contains(strs[308]);
    }

    /**
     * The A to D groups of enable flags, gains, weights and limits are only stored here and
     * changed by loadFromConfig; the enable flags are read through getBoolean with a fallback of
     * true.
     */
    public static boolean enableA = true;
    public static boolean enableB = true;
    public static boolean enableC = true;
    public static boolean enableD = true;

    public static int gainA = 1;
    public static int gainB = 1;
    public static int gainC = 1;
    public static int gainD = 1;

    public static double weightA = 0.65;
    public static double weightB = 0.65;
    public static double weightC = 0.65;
    public static double weightD = 0.65;

    public static int limitA = 5;
    public static int limitB = 5;
    public static int limitC = 5;
    public static int limitD = 5;

    /**
     * Null means no alias rules have been loaded, and matchesAlias then accepts every pairing.
     * Once loadFromConfig sees the alias key it creates a map, even if no group parses, and from
     * then on only the listed aliases match.
     */
    public static Map<String, List<String>> aliasMap = null;
    /**
     * These three maps are keyed by lowercased names, so lookups through getRangeFor, getRange and
     * getTolerance ignore case.
     */
    public static Map<String, RangePair> rangeByName = new HashMap<>();
    public static Map<String, Point2d2> pointByName = new HashMap<>();
    public static Map<String, Double> toleranceByName = new HashMap<>();

    /**
     * The result depends on the state of aliasMap: with no map every alias matches; a context with
     * no list, or a list that CollectionUtils.isEmpty treats as empty, matches nothing; otherwise
     * the alias must equal one listed entry, ignoring case.
     */
    private static boolean matchesAlias(String contextName, String alias) {
        if (aliasMap == null) {
            return true;
        }
        List<String> aliases = aliasMap.get(contextName);
        if (CollectionUtils.isEmpty(aliases)) {
            return false;
        }
        for (String candidate : aliases) {
            if (candidate.equalsIgnoreCase(alias)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null part is rejected before the alias rules are consulted, so this returns false even
     * when aliasMap is null.
     */
    public static boolean matchesPart(String contextName, TreeNode part) {
        return part == null ? false : matchesAlias(contextName, part.getKind());
    }

    /**
     * Reverse lookup: collects every context whose alias list contains partName. Returns null when
     * no alias rules are loaded and an empty list when nothing matches.
     */
    public static List<String> findAliasesFor(String partName) {
        if (aliasMap == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : aliasMap.entrySet()) {
            String key = e.getKey();
            List<String> list = e.getValue();
            // List.contains compares with equals, so unlike matchesAlias this match is
            // case-sensitive.
            if (!CollectionUtils.isEmpty(list) && list.contains(partName)) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * Hosts whose boards feed the part index and findPartsByName. Null entries are allowed and are
     * skipped. Call markDirty after changing this list or any host's boards.
     */
    public static List<ViewHost> parts = new ArrayList<>();
    /**
     * Maps a board name to a two-slot array that holds the first board carrying the name and the
     * last of the others.
     */
    private static Map<String, TreeNode[]> partIndex = new HashMap<>();
    /**
     * Starts true so that the first findSibling builds the index.
     */
    private static boolean dirty = true;

    /**
     * Only flags the index; the rebuild runs at the next findSibling or rebuildPartIndex call.
     */
    public static void markDirty() {
        dirty = true;
    }

    /**
     * Returns at once while the index is current. Otherwise it clears the index and re-scans every
     * board of every host, so the cost grows with the total board count.
     */
    public static void rebuildPartIndex() {
        if (!dirty) {
            return;
        }
        partIndex.clear();
        for (ViewHost host : parts) {
            if (host == null) {
                continue;
            }
            List<TreeNode> boards = host.getBoards();
            if (CollectionUtils.isEmpty(boards)) {
                continue;
            }
            for (TreeNode board : boards) {
                // The primary name property wins. The fallback property is used only when the
                // primary one is missing and the fallback differs from the board's own name;
                // boards left without a name are not indexed.
                String name = board.getProperty(strs[269]);
                if (name == null) {
                    name = board.getProperty(strs[359]);
                    if (name != null && name.equals(board.getName())) {
                        name = null;
                    }
                }
                if (name == null) {
                    continue;
                }
                TreeNode[] arr = partIndex.get(name);
                if (arr == null) {
                    arr = new TreeNode[2];
                    arr[0] = null;
                    arr[1] = null;
                    partIndex.put(name, arr);
                }
                // Slot 0 keeps the first board found. Every later board with the same name
                // overwrites slot 1, so with three boards A, B and C sharing a name the pair ends
                // up as A and C.
                if (arr[0] == null) {
                    arr[0] = board;
                    continue;
                }
                arr[1] = board;
            }
        }
        // Cleared only after a complete scan. If a host throws part way, dirty stays true and the
        // next call starts again from an empty index.
        dirty = false;
    }

    /**
     * Returns the other board stored under p's name, or null when p is null, has no usable name,
     * or its name is not indexed. The name is read with the same primary-then-fallback rule the
     * index uses, but from the property keys given here.
     */
    public static TreeNode findSibling(TreeNode p) {
        if (p == null) {
            return null;
        }
        if (dirty) {
            rebuildPartIndex();
        }
        String name = p.getProperty(strs[118]);
        if (name == null) {
            name = p.getProperty(strs[73]);
            if (name != null && name.equals(p.getName())) {
                name = null;
            }
        }
        if (name == null) {
            return null;
        }
        TreeNode[] pair = partIndex.get(name);
        if (pair == null) {
            return null;
        }
        // Example: with pair (A, B), p = A gives B and p = B gives A. A p that is in neither slot
        // gets pair[0], and a name held by a single board gives null because slot 1 is still
        // empty.
        return pair[0] != p ? pair[0] : pair[1] != p ? pair[1] : null;
    }

    /**
     * Scans the live hosts directly, neither reading nor rebuilding partIndex, and matches only
     * the primary name property exactly, with case. Returns null, not an empty list, when no board
     * matches.
     */
    public static List<TreeNode> findPartsByName(String name) {
        List<TreeNode> hits = null;
        for (ViewHost host : parts) {
            if (host == null) {
                continue;
            }
            List<TreeNode> boards = host.getBoards();
            if (CollectionUtils.isEmpty(boards)) {
                continue;
            }
            for (TreeNode board : boards) {
                String pname = board.getProperty(strs[269]);
                if (pname != null && pname.equals(name)) {
                    if (hits == null) {
                        hits = new ArrayList<>();
                    }
                    hits.add(board);
                }
            }
        }
        return hits;
    }

    /**
     * The configuration passed to the latest loadFromConfig call; getRawFor reads raw texts from
     * it.
     */
    public static Attributes2 config = new Attributes2();

    /**
     * Applies each recognised key of config on top of the current values, so absent keys keep
     * whatever earlier loads or the field initializers set. Values read through a plain cast must
     * already have the boxed type of the target, for example a Double for a double field; an
     * Integer there throws ClassCastException and stops the load half way.
     */
    public static void loadFromConfig(Attributes2 config) {
        // Stored first, so getRawFor sees the new configuration even if a later step fails.
        RowRules.config = config;

        if (config.has(strs[182]))
            offsetB = (double) config.get(strs[352]);

        if (config.has(strs[372]))
            cosLimitB = Math.abs(Math.cos(((double) config.get(strs[342])) * Math.PI / (180)));
        if (config.has(strs[296]))
            cosLimitC = Math.abs(Math.cos(((double) config.get(strs[146])) * Math.PI / (180)));

        if (config.has(strs[150]))
            cosLimitA = Math.abs(Math.cos((double) config.get(strs[123]) * Math.PI / (180)));

        if (config.has(strs[315]))
            zoomMax = (double) config.get(strs[358]);
        if (config.has(strs[18]))
            zoomMin = (double) config.get(strs[364]);

        if (config.has(strs[186]))
            showGrid = (boolean) config.get(strs[273]);
        if (config.has(strs[286]))
            maxPoints = (int) config.get(strs[181]);

        if (config.has(strs[221]))
            defaultTolerance = (double) config.get(strs[33]);
        if (config.has(strs[67])) {
            // Mutates the existing defaultRange object instead of replacing it, so any caller
            // still holding the point returned by getRange sees the new bounds.
            double b2 = (double) config.get(strs[294]);
            defaultRange.x = -b2;
            defaultRange.y = b2;
        }
        // Degrees are converted to radians before storing, so a configured 1 becomes 0.017453.
        if (config.has(strs[110]))
            defaultFineTolerance = (double) config.get(strs[141]) * Math.PI / (180);
        if (config.has(strs[15]))
            defaultAngleRad = (double) config.get(strs[327]) * Math.PI / (180);

        if (config.has(strs[233]))
            gapA = (double) config.get(strs[93]);
        if (config.has(strs[324]))
            defaultStep = (double) config.get(strs[64]);
        if (config.has(strs[202]))
            defaultMinGap = (double) config.get(strs[360]);
        if (config.has(strs[207]))
            defaultFlapRad = (double) config.get(strs[0]) * Math.PI / (180);

        if (config.has(strs[155]))
            defaultPitchTol = (double) config.get(strs[119]);
        if (config.has(strs[257]))
            fineTolA = (double) config.get(strs[310]);
        if (config.has(strs[285]))
            fineTolB = (double) config.get(strs[115]);

        if (config.has(strs[78]))
            baseUnit = (double) config.get(strs[194]);

        if (config.has(strs[102]))
            gapB = (double) config.get(strs[333]);
        if (config.has(strs[40]))
            gapC = (double) config.get(strs[328]);
        if (config.has(strs[216]))
            gapD = (double) config.get(strs[84]);
        if (config.has(strs[349]))
            gapE = (double) config.get(strs[224]);

        if (config.has(strs[282]))
            textA = (String) config.get(strs[215]);

        if (config.has(strs[217]))
            roundDigits = (int) config.get(strs[19]);
        if (config.has(strs[346]))
            epsilon = (double) config.get(strs[124]);

        if (config.has(strs[88]))
            minLen = (double) config.get(strs[329]);
        if (config.has(strs[190]))
            minTol = (double) config.get(strs[70]);

        if (config.has(strs[114]))
            maxRoll = (double) config.get(strs[50]);

        // These keys are read through getBoolean and getDouble with fallbacks, unlike the plain
        // casts used for most other keys.
        if (config.has(strs[94]))
            forceFlat = config.getBoolean(strs[51], false);
        if (config.has(strs[161]))
            maxLen = config.getDouble(strs[287], maxLen);
        if (config.has(strs[212]))
            maxSpan = config.getDouble(strs[244], maxSpan);

        if (config.has(strs[301]))
            sampleCount = (int) config.get(strs[321]);
        if (config.has(strs[42]))
            stepA = (double) config.get(strs[325]);

        if (config.has(strs[172]))
            scaleFactor = (double) config.get(strs[283]);
        if (config.has(strs[350]))
            blend = (double) config.get(strs[262]);

        if (config.has(strs[53]))
            depthA = (int) config.get(strs[158]);
        if (config.has(strs[330]))
            depthB = (int) config.get(strs[205]);
        if (config.has(strs[112]))
            depthC = (int) config.get(strs[61]);
        if (config.has(strs[260]))
            depthD = (int) config.get(strs[277]);

        if (config.has(strs[223]))
            offsetA = (double) config.get(strs[111]);
        if (config.has(strs[187])) {
            // The stored point, or the fallback (0, 0.5882353, 0), feeds Color's float
            // constructor, which throws IllegalArgumentException for any component outside 0 to 1.
            Point3 c = config.getTyped(strs[25], Point3.class, new Point3(0.0F, 0.5882353F, 0.0F));
            color = new Color(c.getX(), c.getY(), c.getZ());
        }
        if (config.has(strs[116]))
            cap = (int) config.get(strs[279]);
        if (config.has(strs[193]))
            showLabels = (boolean) config.get(strs[76]);

        if (config.has(strs[367]))
            lenA = (double) config.get(strs[229]);
        if (config.has(strs[168]))
            lenB = (double) config.get(strs[151]);

        if (config.has(strs[368]))
            ratioA = (double) config.get(strs[302]);
        if (config.has(strs[196]))
            ratioB = (double) config.get(strs[377]);
        if (config.has(strs[278]))
            ratioC = (double) config.get(strs[241]);
        if (config.has(strs[103]))
            ratioD = (double) config.get(strs[77]);
        if (config.has(strs[365]))
            ratioE = (double) config.get(strs[252]);
        if (config.has(strs[231]))
            ratioF = (double) config.get(strs[139]);

        if (config.has(strs[235]))
            ratioG = (double) config.get(strs[81]);
        if (config.has(strs[6]))
            ratioH = (double) config.get(strs[267]);
        if (config.has(strs[79]))
            ratioI = (double) config.get(strs[22]);
        if (config.has(strs[178]))
            ratioJ = (double) config.get(strs[219]);
        if (config.has(strs[69]))
            ratioK = (double) config.get(strs[322]);
        if (config.has(strs[232]))
            ratioL = (double) config.get(strs[27]);
        if (config.has(strs[113]))
            ratioM = (double) config.get(strs[225]);
        if (config.has(strs[148]))
            ratioN = (double) config.get(strs[13]);
        if (config.has(strs[203]))
            ratioO = (double) config.get(strs[211]);
        if (config.has(strs[373]))
            ratioP = (double) config.get(strs[54]);
        if (config.has(strs[131]))
            ratioQ = (double) config.get(strs[57]);
        if (config.has(strs[63]))
            ratioR = (double) config.get(strs[188]);
        if (config.has(strs[31]))
            ratioS = (double) config.get(strs[153]);
        if (config.has(strs[184]))
            ratioT = (double) config.get(strs[303]);
        if (config.has(strs[137]))
            ratioU = (double) config.get(strs[180]);
        if (config.has(strs[337]))
            ratioV = (double) config.get(strs[82]);
        if (config.has(strs[174]))
            ratioW = (double) config.get(strs[361]);

        if (config.has(strs[192]))
            showHidden = (boolean) config.get(strs[142]);

        if (config.has(strs[334]))
            minPitch = (double) config.get(strs[14]);
        if (config.has(strs[335]))
            minRoll = (double) config.get(strs[297]);
        if (config.has(strs[41]))
            minYaw = (double) config.get(strs[288]);
        if (config.has(strs[21]))
            maxYaw = (double) config.get(strs[171]);

        if (config.has(strs[7]))
            minRange = (double) config.get(strs[340]);
        if (config.has(strs[24]))
            minSpan = (double) config.get(strs[250]);

        if (config.has(strs[313]))
            enableA = config.getBoolean(strs[268], true);
        if (config.has(strs[289]))
            enableB = config.getBoolean(strs[220], true);
        if (config.has(strs[86]))
            enableC = config.getBoolean(strs[162], true);
        if (config.has(strs[362]))
            enableD = config.getBoolean(strs[138], true);

        if (config.has(strs[292]))
            gainA = (int) config.get(strs[37]);
        if (config.has(strs[242]))
            gainB = (int) config.get(strs[133]);
        if (config.has(strs[314]))
            gainC = (int) config.get(strs[306]);
        if (config.has(strs[246]))
            gainD = (int) config.get(strs[201]);

        if (config.has(strs[104]))
            weightA = (double) config.get(strs[16]);
        if (config.has(strs[20]))
            weightB = (double) config.get(strs[249]);
        if (config.has(strs[175]))
            weightC = (double) config.get(strs[99]);
        if (config.has(strs[247]))
            weightD = (double) config.get(strs[38]);

        if (config.has(strs[117]))
            limitA = (int) config.get(strs[264]);
        if (config.has(strs[191]))
            limitB = (int) config.get(strs[319]);

        if (config.has(strs[1]))
            limitC = (int) config.get(strs[183]);

        if (config.has(strs[369]))
            limitD = (int) config.get(strs[176]);

        if (config.has(strs[311]))
            validateRows = config.getBoolean(strs[8], false);
        if (config.has(strs[145]))
            tolFine = (double) config.get(strs[134]);
        if (config.has(strs[240]))
            skipNulls = config.getBoolean(strs[271], false);

        // Rebuilds the alias rules from text. The text splits into groups, each group into exactly
        // two fields in either order, one giving the group name and one the value list; groups
        // that are blank or do not have two fields are skipped.
        if (config.has(strs[291])) {
            // A fresh map replaces any earlier one, so aliases from a previous load do not
            // survive.
            aliasMap = new HashMap<String, List<String>>();
            String am = (String) config.get(strs[238]);
            String[] groups = am.split("");
            if (groups != null)
                for (String grp : groups) {
                    if (CollectionUtils.isEmptyText(grp))
                        continue;
                    String[] kv = grp.split("");
                    if (kv == null || kv.length != 2)
                        continue;
                    String groupName = null;
                    String valuesStr = null;
                    // Each field is recognised by its case-insensitive prefix and must then split
                    // into exactly two parts whose first part matches the expected label; any
                    // other field leaves groupName or valuesStr unset.
                    for (int ii = 0; ii < 2; ii++) {
                        String kvv = kv[ii].trim();
                        if (!kvv.contains(""))
                            continue;
                        if (kvv.toLowerCase().startsWith(strs[72])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[375]))
                                groupName = gparts[1].trim();
                            continue;
                        }
                        if (kvv.toLowerCase().startsWith(strs[108])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[226]))
                                valuesStr = gparts[1].trim();
                        }
                    }
                    // A group lacking either its name or its values is dropped instead of being
                    // stored half filled.
                    if (CollectionUtils.isEmptyText(groupName))
                        continue;
                    if (CollectionUtils.isEmptyText(valuesStr))
                        continue;

                    if (!valuesStr.contains(""))
                        valuesStr += "";
                    // Each value is trimmed and the list is stored under the group name as
                    // written, replacing an earlier group with the same name.
                    String[] valuesList = valuesStr.split("");
                    if (valuesList != null && valuesList.length != 0) {
                        List<String> lst = new ArrayList<>();
                        for (String kvv : valuesList) {
                            lst.add(kvv.trim());
                        }
                        if (!CollectionUtils.isEmpty(lst))
                            aliasMap.put(groupName, lst);
                    }
                }
        }

        // Parses the row list: every entry gets a key, and its value defaults to a fixed table
        // entry unless the entry carries its own value after the separator.
        if (config.has(strs[208])) {
            String v = (String) config.get(strs[326]);
            String[] vs = v.split("");
            rowKeys = new String[vs.length];
            rowValues = new String[vs.length];
            // Filled before parsing, so entries without an explicit value keep the default.
            for (int ii = 0; ii < rowValues.length; ii++) {
                rowValues[ii] = strs[159];
            }
            for (int ii = 0; ii < rowKeys.length; ii++) {
                v = vs[ii].trim();
                // A keyed entry must split into at least two parts, since kv[1] is read without a
                // length check. Its value is taken only when it starts with the expected prefix,
                // and it is cut by the length of that prefix entry and then trimmed.
                if (v.contains(strs[163])) {
                    String[] kv = v.split(strs[197]);
                    rowKeys[ii] = kv[0].trim();
                    if (kv[1].trim().startsWith(strs[284])) {
                        rowValues[ii] = kv[1].substring(strs[173].length()).trim();
                    }
                } else {
                    rowKeys[ii] = v;
                }
            }
            // TreeNode receives these very arrays, so a later change to rowKeys or rowValues here
            // is visible through TreeNode until the next load replaces both references.
            TreeNode.rowKeys = rowKeys;
            TreeNode.rowValues = rowValues;
            // The first parsed key becomes TreeNode's default row key.
            TreeNode.defaultRowKey = rowKeys[0];
        }

        // The four blocks below fill primaryConfig on demand: path list, parsed attributes, entry
        // list and a single child configuration, each under the key that the matching getPrimary
        // getter reads. The object is created only when one of these keys is present and is never
        // cleared, so values from an earlier load stay unless overwritten.
        if (config.has(strs[274])) {
            if (primaryConfig == null)
                primaryConfig = new Attributes2();
            primaryConfig.put(strs[312], ((String) config.get(strs[28])).split(""));
        }

        if (config.has(strs[23])) {
            if (primaryConfig == null)
                primaryConfig = new Attributes2();
            primaryConfig.parse((String) config.get(strs[9]));
        }

        if (config.has(strs[228])) {
            if (primaryConfig == null)
                primaryConfig = new Attributes2();
            String raw2 = (String) config.get(strs[323]);
            if (raw2 != null) {
                // ColumnFactory.parseEntries turns the raw text into the list that getPrimaryList
                // returns; a null text leaves any earlier list in place.
                ArrayList<Attributes2> subList = ColumnFactory.parseEntries(raw2);
                primaryConfig.put(strs[281], subList);
            }
        }
        if (config.has(strs[270])) {
            // The child parsed here is what getPrimaryConfig and getConfigFor return, not
            // primaryConfig itself.
            Attributes2 targetChild = ColumnFactory.parseSingle((String) config.get(strs[309]));
            if (primaryConfig == null)
                primaryConfig = new Attributes2();
            primaryConfig.put(strs[4], targetChild);
        }

        if (config.has(strs[101])) {
            String dv = (String) config.get(strs[272]);
            defaults = dv.split("");
        }

        // tertiaryConfig is filled the same way as primaryConfig. The getQuaternary getters and
        // the second branch of getPathsFor and related dispatchers read it.
        if (config.has(strs[298])) {
            if (tertiaryConfig == null)
                tertiaryConfig = new Attributes2();
            tertiaryConfig.put(strs[312], ((String) config.get(strs[89])).split(""));
        }

        if (config.has(strs[100])) {
            if (tertiaryConfig == null)
                tertiaryConfig = new Attributes2();
            tertiaryConfig.parse((String) config.get(strs[152]));
        }

        if (config.has(strs[149])) {
            if (tertiaryConfig == null)
                tertiaryConfig = new Attributes2();
            String raw2 = (String) config.get(strs[26]);
            if (raw2 != null) {
                ArrayList<Attributes2> subList = ColumnFactory.parseEntries(raw2);
                tertiaryConfig.put(strs[281], subList);
            }
        }

        if (config.has(strs[97])) {
            Attributes2 targetChild = ColumnFactory.parseSingle((String) config.get(strs[140]));
            if (tertiaryConfig == null)
                tertiaryConfig = new Attributes2();
            tertiaryConfig.put(strs[4], targetChild);
        }

        if (config.has(strs[304])) {
            valuesA = ((String) config.get(strs[35])).split("");
        }

        // secondaryConfig is filled the same way, and the getSecondary getters read it.
        if (config.has(strs[347])) {
            if (secondaryConfig == null)
                secondaryConfig = new Attributes2();
            secondaryConfig.put(strs[312], ((String) config.get(strs[85])).split(""));
        }

        if (config.has(strs[122])) {
            if (secondaryConfig == null)
                secondaryConfig = new Attributes2();
            secondaryConfig.parse((String) config.get(strs[177]));
        }

        if (config.has(strs[105])) {
            if (secondaryConfig == null)
                secondaryConfig = new Attributes2();
            String raw2 = (String) config.get(strs[156]);
            if (raw2 != null) {
                ArrayList<Attributes2> subList = ColumnFactory.parseEntries(raw2);
                secondaryConfig.put(strs[281], subList);
            }
        }

        if (config.has(strs[198])) {
            Attributes2 targetChild = ColumnFactory.parseSingle((String) config.get(strs[75]));
            if (secondaryConfig == null)
                secondaryConfig = new Attributes2();
            secondaryConfig.put(strs[4], targetChild);
        }

        if (config.has(strs[11])) {
            valuesB = ((String) config.get(strs[213])).split("");
        }

        // quaternaryConfig is filled the same way. The getTertiary getters read it; the key
        // dispatchers do not.
        if (config.has(strs[71])) {
            if (quaternaryConfig == null)
                quaternaryConfig = new Attributes2();
            quaternaryConfig.put(strs[312], ((String) config.get(strs[30])).split(""));
        }

        if (config.has(strs[132])) {
            if (quaternaryConfig == null)
                quaternaryConfig = new Attributes2();
            quaternaryConfig.parse((String) config.get(strs[351]));
        }

        if (config.has(strs[253])) {
            if (quaternaryConfig == null)
                quaternaryConfig = new Attributes2();
            String raw2 = (String) config.get(strs[34]);
            if (raw2 != null) {
                ArrayList<Attributes2> subList = ColumnFactory.parseEntries(raw2);
                quaternaryConfig.put(strs[281], subList);
            }
        }

        if (config.has(strs[164])) {
            Attributes2 targetChild = ColumnFactory.parseSingle((String) config.get(strs[222]));
            if (quaternaryConfig == null)
                quaternaryConfig = new Attributes2();
            quaternaryConfig.put(strs[4], targetChild);
        }

        if (config.has(strs[300])) {
            valuesC = ((String) config.get(strs[316])).split("");
        }

        // Rebuilt on every call, after baseUnit has been updated above, giving seven steps
        // symmetric about zero. With the default baseUnit 0.001 the steps are -0.03, -0.01,
        // -0.001, 0, 0.001, 0.01 and 0.03.
        defaultShape = new ToleranceSteps(
                -30.0F * (float) baseUnit,
                -10.0F * (float) baseUnit,
                -(float) baseUnit,
                0.0F,
                (float) baseUnit,
                10.0F * (float) baseUnit,
                30.0F * (float) baseUnit);

        // Clears and rebuilds the sample table used by lookupSample. Each group needs one
        // threshold field and one weight field; a malformed number makes Double.parseDouble throw
        // NumberFormatException, which ends the whole load.
        if (config.has(strs[47])) {
            sampleKeys.clear();
            sampleValues.clear();
            String am = (String) config.get(strs[317]);
            String[] groups = am.split("");
            if (groups != null)
                for (String grp : groups) {
                    if (CollectionUtils.isEmptyText(grp))
                        continue;
                    String[] kv = grp.split("");
                    if (kv == null || kv.length != 2)
                        continue;
                    // Positive infinity marks a field as not found, so a group missing either
                    // field is skipped below.
                    double thresh = Double.POSITIVE_INFINITY;
                    double weight = Double.POSITIVE_INFINITY;
                    for (int ii = 0; ii < 2; ii++) {
                        String kvv = kv[ii].trim();
                        if (!kvv.contains(""))
                            continue;
                        if (kvv.toLowerCase().startsWith(strs[80])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[189]))
                                thresh = Double.parseDouble(gparts[1].trim());
                            continue;
                        }
                        if (kvv.toLowerCase().startsWith(strs[255])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[129]))
                                weight = Double.parseDouble(gparts[1].trim());
                        }
                    }
                    if (thresh == Double.POSITIVE_INFINITY)
                        continue;
                    if (weight == Double.POSITIVE_INFINITY)
                        continue;
                    // keep the thresholds in ascending order
                    int index = -1;
                    // Insertion sort: finds the first existing key strictly greater than the new
                    // threshold. With keys [0.1, 0.5], a new 0.3 goes to index 1; a new 0.5 finds
                    // no greater key and is appended after the existing 0.5, so equal thresholds
                    // keep their input order.
                    int ii = 0;
                    for (double t : sampleKeys) {
                        if (thresh < t) {
                            index = ii;
                            break;
                        }
                        ii++;
                    }
                    // The value goes to the same index as its key, which keeps the two lists
                    // aligned.
                    if (index != -1) {
                        sampleKeys.add(index, thresh);
                        sampleValues.add(index, weight);
                    } else {
                        sampleKeys.add(thresh);
                        sampleValues.add(weight);
                    }
                }
        }

        // Rebuilds rangeByName. The value field holds one or two coordinate pairs, each written as
        // two numbers separated by a single space.
        if (config.has(strs[135])) {
            rangeByName.clear();
            String am = (String) config.get(strs[345]);
            String[] groups = am.split("");
            if (groups != null)
                for (String grp : groups) {
                    if (CollectionUtils.isEmptyText(grp))
                        continue;
                    String[] kv = grp.split("");
                    if (kv == null || kv.length != 2)
                        continue;
                    String group = null;
                    RangePair range = null;
                    for (int ii = 0; ii < 2; ii++) {
                        String kvv = kv[ii].trim();
                        if (!kvv.contains(""))
                            continue;
                        if (kvv.toLowerCase().startsWith(strs[214])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[136]))
                                group = gparts[1].trim();
                            continue;
                        }
                        if (kvv.toLowerCase().startsWith(strs[129])) {
                            // The value is read from the second part of the field without a length
                            // check, and the first coordinate pair is always present.
                            String[] v2 = kvv.split("")[1].split(strs[39]);
                            String[] coords = v2[0].trim().split(" ");
                            double x0 = Double.parseDouble(coords[0].trim());
                            double y0 = Double.parseDouble(coords[1].trim());
                            Point2d2 t0 = new Point2d2(x0, y0);
                            Point2d2 t1;
                            // With a single pair, both ends of the RangePair refer to the same
                            // Point2d2 object.
                            if (v2.length == 1) {
                                t1 = t0;
                            } else {
                                coords = v2[1].trim().split(" ");
                                double x1 = Double.parseDouble(coords[0].trim());
                                double y1 = Double.parseDouble(coords[1].trim());
                                t1 = new Point2d2(x1, y1);
                            }
                            range = new RangePair(t0, t1);
                        }
                    }
                    if (CollectionUtils.isEmptyText(group))
                        continue;
                    if (range == null)
                        continue;
                    // Stored under the lowercased name, so a later group whose name differs only
                    // in case replaces the earlier one.
                    rangeByName.put(group.toLowerCase(), range);
                }
        }

        // Rebuilds pointByName from groups of a name and an x y pair.
        if (config.has(strs[200])) {
            pointByName.clear();
            String am = (String) config.get(strs[68]);
            String[] groups = am.split("");
            if (groups != null)
                for (String grp : groups) {
                    if (CollectionUtils.isEmptyText(grp))
                        continue;
                    String[] kv = grp.split("");
                    if (kv == null || kv.length != 2)
                        continue;
                    String group = null;
                    Point2d2 point = null;
                    for (int ii = 0; ii < 2; ii++) {
                        String kvv = kv[ii].trim();
                        if (!kvv.contains(""))
                            continue;
                        if (kvv.toLowerCase().startsWith(strs[136])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[136]))
                                group = gparts[1].trim();
                            continue;
                        }
                        if (kvv.toLowerCase().startsWith(strs[129])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[129])) {
                                String pt = gparts[1].trim();
                                String[] v2 = pt.split(" ");
                                double x = Double.parseDouble(v2[0].trim());
                                double y = Double.parseDouble(v2[1].trim());
                                point = new Point2d2(x, y);
                            }
                        }
                    }
                    if (CollectionUtils.isEmptyText(group))
                        continue;
                    if (point == null)
                        continue;
                    // One reserved group name, compared ignoring case, replaces the defaultRange
                    // reference instead of creating a map entry; holders of the old default point
                    // keep the old object.
                    if (strs[165].equalsIgnoreCase(group))
                        defaultRange = point;
                    else
                        pointByName.put(group.toLowerCase(), point);
                }
        }

        // Rebuilds toleranceByName from groups of a name and a number.
        if (config.has(strs[92])) {
            toleranceByName.clear();
            String am = (String) config.get(strs[154]);
            String[] groups = am.split("");
            if (groups != null)
                for (String grp : groups) {
                    if (CollectionUtils.isEmptyText(grp))
                        continue;
                    String[] kv = grp.split("");
                    if (kv == null || kv.length != 2)
                        continue;
                    String group = null;
                    // Starts at zero, so a group that has a name but no readable value is still
                    // stored, with tolerance 0.
                    double tolerance = 0;
                    for (int ii = 0; ii < 2; ii++) {
                        String kvv = kv[ii].trim();
                        if (!kvv.contains(""))
                            continue;
                        if (kvv.toLowerCase().startsWith(strs[136])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[136]))
                                group = gparts[1].trim();
                            continue;
                        }
                        if (kvv.toLowerCase().startsWith(strs[129])) {
                            String[] gparts = kvv.split("");
                            if (gparts.length == 2 && gparts[0].trim().equalsIgnoreCase(strs[129])) {
                                String pt = gparts[1].trim();
                                tolerance = Double.parseDouble(pt);
                                // The parsed number is passed through Angles.toRadians before it
                                // is stored, so getTolerance returns the converted value.
                                tolerance = Angles.toRadians(tolerance);
                            }
                        }
                    }
                    if (CollectionUtils.isEmptyText(group))
                        continue;
                    // One reserved group name sets defaultFineTolerance, the fallback of
                    // getTolerance, instead of adding a map entry.
                    if (strs[59].equalsIgnoreCase(group)) {
                        defaultFineTolerance = tolerance;
                    } else {
                        toleranceByName.put(group.toLowerCase(), tolerance);
                    }
                }
        }
    }

    /**
     * Rounds the degree value to three decimals: 0.573 degrees gives Math.round(573.0) = 573, then
     * 573000 / 1000.0 / 1000.0 = 0.573.
     */
    public static String formatPercent(String partName) {
        return String.valueOf(1000L * Math.round(Angles.toDegrees(getTolerance(partName)) * 1000.0) / 1000.0 / 1000.0) + "";
    }

    /**
     * A null or unknown name falls back to defaultFineTolerance. Names are lowercased, matching
     * the keys loadFromConfig writes.
     */
    public static double getTolerance(String partName) {
        if (partName == null)
            return defaultFineTolerance;
        partName = partName.toLowerCase();
        if (toleranceByName.containsKey(partName))
            return toleranceByName.get(partName);
        return defaultFineTolerance;
    }

    /**
     * A null partName is looked up as an empty key. With no entry, the result is a new point of
     * plus or minus defaultTolerance, (-0.02, 0.02) by default.
     */
    public static Point2d2 getRangeFor(String type, String partName) {
        partName = (partName != null ? partName.toLowerCase() : "");

        RangePair range = rangeByName.get(partName);
        if (range == null)
            return new Point2d2(-defaultTolerance, defaultTolerance);
        // The == tests compare references, so type matches only when it is the same String
        // instance as the table entry. Table entries are interned in the static block, so string
        // literals of equal text also match. An unmatched type returns null, which formatPoint
        // prints as empty.
        if (type == strs[218]
                || type == strs[230])
            return range.getPrimary();
        else if (type == strs[234])
            return range.getSecondary();
        else return (null);
    }

    /**
     * The default is returned as the shared defaultRange object itself, so a caller that changes
     * it changes the default for everyone.
     */
    public static Point2d2 getRange(String partName) {
        if (partName == null)
            return defaultRange;
        partName = partName.toLowerCase();
        if (!pointByName.containsKey(partName))
            return defaultRange;
        return pointByName.get(partName);
    }

    /**
     * Half width of the fallback range in getRangeFor; set from configuration.
     */
    private static double defaultTolerance = 0.02;
    // Fallback range when no per-name entry exists
    private static Point2d2 defaultRange = new Point2d2(-0.05, 0.05);

    /**
     * Held in radians: loadFromConfig converts configured degrees before storing them here.
     */
    public static double defaultFineTolerance = 0.010000736613927507;
    /**
     * One degree in radians (pi / 180); formatAngleDegrees prints it back in degrees.
     */
    public static double defaultAngleRad = 0.017453292519943295;

    public static double gapA = 0.05;
    public static double gapB = 0.02;
    public static double gapC = 0.02;
    public static double gapD = 0.02;

    public static double gapE = 0.02;

    public static double lenA = 1.5;
    public static double lenB = 1.5;

    public static double ratioA = 0.80;
    public static double ratioB = 0.80;
    public static double ratioC = 1.5;
    public static double ratioD = 2.5;

    public static double ratioE = 0.80;
    public static double ratioF = 2.0;

    public static double ratioG = 1.5;
    public static double ratioH = 1.5;
    public static double ratioI = 0.80;
    public static double ratioJ = 0.80;
    public static double ratioK = 1.5;
    public static double ratioL = 1.5;
    public static double ratioM = 1.5;
    public static double ratioN = 1.5;
    public static double ratioO = 1.5;
    public static double ratioP = 1.5;
    public static double ratioQ = 1.5;
    public static double ratioR = 1.5;
    public static double ratioS = 2.0;
    public static double ratioT = 1.3;
    public static double ratioU = 0.80;
    public static double ratioV = 0.80;
    public static double ratioW = 1.0;

    /**
     * Base unit for defaultShape, which is rebuilt from it at the end of the scalar part of each
     * loadFromConfig call.
     */
    public static double baseUnit = 0.001;

    public static int maxCount = 100;

    public static String textA;
    public static String textB;

    public static String textC;
    public static String textD;

    public static String textE;

    public static String textF;

    public static int roundDigits = 3;
    public static double epsilon = 0.003;

    public static double scaleFactor = 4.0;
    public static double blend = 0.5;

    public static boolean forceFlat = false;
    public static double maxLen = 5;
    public static double maxSpan = 20;
    public static double stepA = 0.1;
    public static int cap = 100;
    public static int sampleCount = 60;

    public static double offsetA = 0.05;
    public static double offsetB = 0.1;

    /**
     * Replaced when the configuration supplies a colour point.
     */
    public static Color color = new Color(0.0F, 0.5F, 0.0F);

    public static int depthA = 5;
    public static int depthB = 2;
    public static int depthC = 5;
    public static int depthD = 2;

    /**
     * Null until the configuration supplies a defaults list.
     */
    public static String[] defaults = null;

    /**
     * primaryConfig is read by the getPrimary getters and by the fallback branch of each key
     * dispatcher.
     */
    public static Attributes2 primaryConfig = null;
    public static String[] valuesA = null;

    /**
     * tertiaryConfig is read by the getQuaternary getters and by the second branch of the key
     * dispatchers.
     */
    public static Attributes2 tertiaryConfig = null;
    public static String[] valuesB = null;

    public static Attributes2 secondaryConfig = null;
    public static String[] valuesC = null;

    /**
     * quaternaryConfig is read only by the getTertiary getters.
     */
    public static Attributes2 quaternaryConfig = null;

    public static boolean allowEdit = true;

    public static boolean validateRows = true;
    public static double tolFine = 0.002;

    public static double minTol = 0.015;
    public static double minLen = 0.1;

    public static boolean skipNulls = false;

    public static boolean showHidden = true;

    /**
     * Shared with TreeNode.rowKeys after a load; null until a row list has been parsed.
     */
    public static String[] rowKeys = null;

    public static final String ROW_LABEL_1;
    public static final String ROW_LABEL_2;
    public static final String ROW_LABEL_3;
    public static final String ROW_LABEL_4;

    public static String[] rowValues = null;

    public static boolean showLabels = true;

    /**
     * Read once from DebugMode at class initialization; later changes to DebugMode are not picked
     * up here.
     */
    public static boolean debugMode;

    /**
     * Converts radians to degrees and rounds to three decimals: the default 0.017453 rad gives 1.0
     * degrees, Math.round(1000.0) = 1000, then 1000000 / 1000.0 / 1000.0 = 1.0.
     */
    public static String formatAngleDegrees() {
        return String.valueOf(1000L * Math.round(defaultAngleRad * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0) + "";
    }

    public static String formatPointFor(String type, String partName) {
        Point2d2 point = getRangeFor(type, partName);
        return formatPoint(point);
    }

    public static String formatPointByName(String name) {
        Point2d2 point = getRange(name);
        return formatPoint(point);
    }

    /**
     * Prints the bounds multiplied by 1000 and rounded to whole numbers, each wrapped with fixed
     * table entries; a null point gives empty text.
     */
    public static String formatPoint(Point2d2 point) {
        if (point == null)
            return "";
        // Symmetric ranges print their half width once. Since -0.0 == 0.0, the point (0, 0) also
        // takes this branch.
        if (point.x == -point.y) {
            // Example: (-0.05, 0.05) gives Math.round(50.0) = 50, then 50000 / 1000.0F = 50.0,
            // cast to int gives 50.
            String half = String.valueOf((int) (1000L * Math.round(Math.abs(point.x) * 1000.0) / 1000.0F));
            return strs[239] + half + strs[126];
        }
        // Asymmetric example: (-0.02, 0.05) gives -20 and 50, because Math.round(-20.0) = -20 and
        // -20000 / 1000.0F = -20.0.
        String low = String.valueOf((int) (1000L * Math.round(point.x * 1000.0) / 1000.0F));
        String high = String.valueOf((int) (1000L * Math.round(point.y * 1000.0) / 1000.0F));
        return low + strs[83] + high + strs[29];
    }

    /**
     * These format methods each print a single field through formatNumber; formatMaxGap prints
     * defaultMinGap and formatMinGap prints defaultStep.
     */
    public static String formatBaseGap() {
        return formatNumber(gapA);
    }

    public static String formatMaxGap() {
        return formatNumber(defaultMinGap);
    }

    public static String formatMinGap() {
        return formatNumber(defaultStep);
    }

    /**
     * The argument goes through lookupSample, so the printed range always takes formatPoint's
     * symmetric form.
     */
    public static String formatRange(double slope) {
        Point2d2 tol = toleranceRange(slope);
        return formatPoint(tol);
    }

    public static String formatSpan() {
        return formatNumber(defaultPitchTol);
    }

    /**
     * A null part throws NullPointerException when getObjectiveValue is called.
     */
    public static String formatPart(TreeNode part) {
        return formatNumber(part.getObjectiveValue());
    }

    public static String formatPadding() {
        return formatNumber(fineTolB);
    }

    public static String formatBaseUnit() {
        return formatNumber(baseUnit);
    }

    /**
     * Multiplies by 1000, rounds, and cuts to int before adding a suffix: 0.05 gives 50. NaN
     * rounds to 0 and prints as 0.
     */
    public static String formatNumber(double deg) {
        // Infinities stop here because Math.round would clamp them to a long extreme and the 1000L
        // multiplication would overflow.
        if (deg == Double.POSITIVE_INFINITY)
            return "";
        if (deg == Double.NEGATIVE_INFINITY)
            return "";
        return String.valueOf((int) (1000L * Math.round(deg * 1000.0) / 1000.0)) + strs[29];
    }

    /**
     * Same rounding as formatAngleDegrees, applied to defaultFlapRad.
     */
    public static String formatAngleFromRad() {
        return String.valueOf(1000L * Math.round(defaultFlapRad * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0) + "";
    }

    /**
     * Each dispatcher sends one table entry to the secondary getter, another to the quaternary
     * getter, and every other key to the primary getter. A null key throws NullPointerException
     * from equals.
     */
    public static String[] getPathsFor(String key) {
        if (key.equals(strs[87]))
            return getSecondaryPaths();
        if (key.equals(strs[95]))
            return getQuaternaryPaths();
        return getPrimaryPaths();
    }

    /** Whether the key is enabled for the part: the key is enabled and the part is active. */
    public static boolean isEnabledFor(String key, TreeNode part) {
        // A null or inactive part makes this false without any configuration being read.
        return part != null && part.isActive() && isEnabledFor(key);
    }

    /**
     * A kind with no sub-configuration, or no enable entry, counts as enabled.
     */
    public static boolean isEnabledFor(String key) {
        if (key.equals(strs[87]))
            return isSecondaryEnabled();
        if (key.equals(strs[95]))
            return isQuaternaryEnabled();
        return isPrimaryEnabled();
    }

    /**
     * Falls back to the primary width for any key that matches neither branch; widths default to
     * 18 when unset.
     */
    public static int getWidthFor(String key) {
        if (key.equals(strs[147]))
            return getSecondaryWidth();
        if (key.equals(strs[95]))
            return getQuaternaryWidth();
        return getPrimaryWidth();
    }

    public static String getNameFor(String key) {
        if (key.equals(strs[127]))
            return getSecondaryName();
        if (key.equals(strs[305]))
            return getQuaternaryName();
        return getPrimaryName();
    }

    public static ArrayList<Attributes2> getListFor(String key) {
        if (key.equals(strs[87]))
            return getSecondaryList();
        if (key.equals(strs[95]))
            return getQuaternaryList();
        return getPrimaryList();
    }

    /**
     * Returns the child configuration stored by parseSingle, not the sub-configuration object
     * itself.
     */
    public static Attributes2 getConfigFor(String key) {
        if (key.equals(strs[87]))
            return getSecondaryConfig();
        if (key.equals(strs[95]))
            return getQuaternaryConfig();
        return getPrimaryConfig();
    }

    /**
     * Reads the raw texts straight from the last loaded config, not from the parsed
     * sub-configurations.
     */
    public static String getRawFor(String key) {
        if (key.equals(strs[87]))
            return (String) config.get(strs[356]);
        if (key.equals(strs[95]))
            return (String) config.get(strs[58]);
        return (String) config.get(strs[106]);
    }

    /**
     * Returns null when no primary configuration has been built; updateColumns and getDefaultPath
     * turn that null into an empty result.
     */
    public static String[] getPrimaryPaths() {
        if (primaryConfig == null)
            return null;
        return (String[]) primaryConfig.get(strs[312]);
    }

    /**
     * Returns 18, the same as DEFAULT_WIDTH, when the configuration or its width key is missing.
     * The stored width must be text, because Integer.parseInt throws NumberFormatException
     * otherwise.
     */
    public static int getPrimaryWidth() {
        if (primaryConfig == null)
            return 18;
        Object v = null;
        boolean b3 = primaryConfig.has(strs[299]);
        if (b3 == false)
            return 18;
        v = primaryConfig.get(strs[299]);
        return Integer.parseInt((String) v);
    }

    /**
     * The kind is disabled only when the stored text equals a particular table entry, ignoring
     * case; a missing configuration or key leaves it enabled.
     */
    public static boolean isPrimaryEnabled() {
        if (primaryConfig == null)
            return true;
        Object v = null;
        boolean b3 = primaryConfig.has(strs[130]);
        if (!b3)
            return true;
        v = primaryConfig.get(strs[357]);
        b3 = ((String) v).equalsIgnoreCase(strs[46]);
        if (b3 != false)
            return false;
        return true;
    }

    public static String getPrimaryName() {
        if (primaryConfig == null)
            return null;
        return (String) primaryConfig.get(strs[170]);
    }

    /**
     * Unchecked cast: the entry must be the ArrayList that loadFromConfig stores from
     * ColumnFactory.parseEntries.
     */
    public static ArrayList<Attributes2> getPrimaryList() {
        if (primaryConfig == null)
            return null;
        return (ArrayList<Attributes2>) primaryConfig.get(strs[281]);
    }

    public static Attributes2 getPrimaryConfig() {
        if (primaryConfig == null)
            return null;
        return (Attributes2) primaryConfig.get(strs[4]);
    }

    /**
     * The secondary getters repeat the primary pattern on secondaryConfig, with the same defaults
     * of null, 18 and enabled.
     */
    public static String[] getSecondaryPaths() {
        if (secondaryConfig == null)
            return null;
        return (String[]) secondaryConfig.get(strs[312]);
    }

    public static int getSecondaryWidth() {
        if (secondaryConfig == null)
            return 18;
        Object v = null;
        boolean b3 = secondaryConfig.has(strs[299]);
        if (b3 == false)
            return 18;
        v = secondaryConfig.get(strs[299]);
        return Integer.parseInt((String) v);
    }

    public static boolean isSecondaryEnabled() {
        if (secondaryConfig == null)
            return true;
        Object v = null;
        boolean b3 = secondaryConfig.has(strs[357]);
        if (b3 == false)
            return true;
        v = secondaryConfig.get(strs[357]);
        b3 = ((String) v).equalsIgnoreCase(strs[49]);
        if (b3 != false)
            return false;
        return true;
    }

    public static String getSecondaryName() {
        if (secondaryConfig == null)
            return null;
        return (String) secondaryConfig.get(strs[295]);
    }

    public static ArrayList<Attributes2> getSecondaryList() {
        if (secondaryConfig == null)
            return null;
        return (ArrayList<Attributes2>) secondaryConfig.get(strs[281]);
    }

    public static Attributes2 getSecondaryConfig() {
        if (secondaryConfig == null)
            return null;
        return (Attributes2) secondaryConfig.get(strs[4]);
    }

    /**
     * The tertiary getters read quaternaryConfig, which loadFromConfig fills from its fourth group
     * of sub-configuration keys.
     */
    public static String[] getTertiaryPaths() {
        if (quaternaryConfig == null)
            return null;
        return (String[]) quaternaryConfig.get(strs[312]);
    }

    public static int getTertiaryWidth() {
        if (quaternaryConfig == null)
            return 18;
        Object v = null;
        boolean b3 = quaternaryConfig.has(strs[120]);
        if (b3 == false)
            return 18;
        v = quaternaryConfig.get(strs[299]);
        return Integer.parseInt((String) v);
    }

    /**
     * Unlike the other enable checks, this nests the value test inside the presence test; the
     * result is the same, enabled unless the stored text matches.
     */
    public static boolean isTertiaryEnabled() {
        if (quaternaryConfig == null)
            return true;
        Object v = null;
        boolean b3 = quaternaryConfig.has(strs[357]);
        if (b3 != false) {
            v = quaternaryConfig.get(strs[357]);
            b3 = ((String) v).equalsIgnoreCase(strs[49]);
            if (b3 != false)
                return false;
        }
        return true;
    }

    public static String getTertiaryName() {
        if (quaternaryConfig == null)
            return null;
        return (String) quaternaryConfig.get(strs[295]);
    }

    public static ArrayList<Attributes2> getTertiaryList() {
        if (quaternaryConfig == null)
            return null;
        return (ArrayList<Attributes2>) quaternaryConfig.get(strs[293]);
    }

    public static Attributes2 getTertiaryConfig() {
        if (quaternaryConfig == null)
            return null;
        return (Attributes2) quaternaryConfig.get(strs[336]);
    }

    /**
     * The quaternary getters read tertiaryConfig, which loadFromConfig fills from its second group
     * of sub-configuration keys.
     */
    public static String[] getQuaternaryPaths() {
        if (tertiaryConfig == null)
            return null;
        return (String[]) tertiaryConfig.get(strs[237]);
    }

    public static int getQuaternaryWidth() {
        if (tertiaryConfig == null)
            return 18;

        Object v = null;
        boolean b3 = tertiaryConfig.has(strs[299]);
        if (b3 == false)
            return 18;

        v = tertiaryConfig.get(strs[299]);
        return Integer.parseInt((String) v);
    }

    public static boolean isQuaternaryEnabled() {
        if (tertiaryConfig == null)
            return true;

        Object v = null;
        boolean b3 = tertiaryConfig.has(strs[357]);
        if (b3 == false)
            return true;

        v = tertiaryConfig.get(strs[357]);
        b3 = ((String) v).equalsIgnoreCase(strs[49]);
        if (b3 != false)
            return false;

        return true;
    }

    public static String getQuaternaryName() {
        if (tertiaryConfig == null)
            return null;
        return (String) tertiaryConfig.get(strs[295]);
    }

    public static ArrayList<Attributes2> getQuaternaryList() {
        if (tertiaryConfig == null)
            return null;
        return (ArrayList<Attributes2>) tertiaryConfig.get(strs[281]);
    }

    public static Attributes2 getQuaternaryConfig() {
        if (tertiaryConfig == null)
            return null;
        return (Attributes2) tertiaryConfig.get(strs[4]);
    }

    /**
     * Radians; loadFromConfig converts its configured degrees, and formatAngleFromRad prints it
     * back in degrees.
     */
    public static double defaultFlapRad = 0.010000736613927507;
    public static double defaultPitchTol = 0.01;

    /**
     * Printed by formatMinGap, while defaultMinGap is printed by formatMaxGap.
     */
    public static double defaultStep = 0.05;
    public static double defaultMinGap = 0.005;

    public static double fineTolA = 0.01;
    public static double fineTolB = 0.01;

    /**
     * Table of 379 texts filled once by the static block; every config key and marker comparison
     * in this class indexes into it.
     */
    private static final String[] strs;

    static {
        // Decodes the lookup string table from two packed parts with different keys
        String[] decoded = new String[379];
        // Number of entries written so far; each chunk fills one slot.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The char is used as a number: the length of the next chunk to read.
        char chunkLength = '!';
        // Starts at -1 because the loop pre-increments before reading, so the first chunk begins
        // at 0.
        int position = -1;
        int key = 87;
        boolean secondPart = false;
        while (true) {
            position++;
            // Copies the current chunk into a char array and transforms it in place.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index within the chunk and is combined
                // with the part's key.
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal texts share one instance, which the reference comparisons in
            // getRangeFor depend on.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; the char found there holds the next chunk's length, and the
            // pre-increment at the top of the loop steps over it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Both parts have been read once the second one runs out.
            if (secondPart) {
                break;
            }
            // Switches to the second part, which has its own starting length and key, and resets
            // position so the next read starts at 0.
            data = "";
            dataLength = "".length();
            chunkLength = '\u001b';
            position = -1;
            key = 33;
            secondPart = true;
        }
        // Assigned only after every entry is filled; the blank final constants below read from it.
        strs = decoded;

        // Each constant aliases one table entry; they are assigned here because blank finals must
        // be set during class initialization.
        NAME_01 = strs[353];
        NAME_02 = strs[12];
        NAME_03 = strs[307];
        NAME_04 = strs[128];
        NAME_05 = strs[290];
        NAME_06 = strs[204];
        NAME_07 = strs[121];
        NAME_08 = strs[320];
        NAME_09 = strs[169];
        NAME_10 = strs[62];
        NAME_11 = strs[65];
        NAME_12 = strs[32];
        NAME_13 = strs[206];
        NAME_14 = strs[185];
        NAME_15 = strs[43];
        NAME_16 = strs[261];
        NAME_17 = strs[248];
        NAME_18 = strs[236];
        NAME_19 = strs[160];
        NAME_20 = strs[66];
        NAME_21 = strs[331];
        NAME_22 = strs[179];
        NAME_23 = strs[251];
        NAME_24 = strs[52];
        NAME_25 = strs[90];
        NAME_26 = strs[343];
        NAME_27 = strs[10];
        NAME_28 = strs[263];
        NAME_29 = strs[332];
        NAME_30 = strs[143];
        NAME_31 = strs[254];
        NAME_32 = strs[243];
        NAME_33 = strs[280];
        NAME_34 = strs[96];
        NAME_35 = strs[374];

        LABEL_01 = strs[245];
        LABEL_02 = strs[366];
        LABEL_03 = strs[157];
        LABEL_04 = strs[17];
        LABEL_05 = strs[44];
        LABEL_06 = strs[91];
        LABEL_07 = strs[355];
        LABEL_08 = strs[258];
        LABEL_09 = strs[318];
        LABEL_10 = strs[338];
        LABEL_11 = strs[199];
        LABEL_12 = strs[370];
        LABEL_13 = strs[376];
        LABEL_14 = strs[210];
        LABEL_15 = strs[209];
        LABEL_16 = strs[166];
        LABEL_17 = strs[227];
        LABEL_18 = strs[36];
        LABEL_19 = strs[56];
        LABEL_20 = strs[5];

        TITLE_1 = strs[259];
        TITLE_2 = strs[3];
        TITLE_3 = strs[378];
        TITLE_4 = strs[98];
        TITLE_5 = strs[144];
        TITLE_6 = strs[109];
        TITLE_7 = strs[371];
        TITLE_8 = strs[276];
        TITLE_9 = strs[55];

        ROW_LABEL_1 = strs[341];
        ROW_LABEL_2 = strs[354];
        ROW_LABEL_3 = strs[275];
        ROW_LABEL_4 = strs[363];

        // These texts start from table entries, and loadFromConfig can replace textA afterwards.
        textA = strs[348];
        textB = strs[48];
        textC = strs[125];
        textD = strs[2];
        textE = strs[339];
        textF = strs[265];

        // Sampled once when the class initializes.
        debugMode = DebugMode.isEnabled();
    }


    /** export columns of the plain, default and side result tables (the paths of the sub-configurations) */
    public static String[] plainColumns = new String[0];
    /**
     * Snapshots taken by updateColumns; they do not follow later loads until updateColumns runs
     * again.
     */
    public static String[] defaultColumns = new String[0];
    public static String[] sideColumns = new String[0];

    /** limits in percent (0..100) of the primary and secondary checks, set in the values dialog */
    public static int primaryLimit = 90;
    /**
     * Percentages from 0 to 100; not read or changed elsewhere in this class.
     */
    public static int secondaryLimit = 50;

    /** Takes the export columns from the loaded sub-configurations (none while a configuration lacks paths). */
    public static void updateColumns() {
        // Each getter is called twice, and null becomes an empty array. sideColumns takes its
        // paths from tertiaryConfig through getQuaternaryPaths.
        plainColumns = getPrimaryPaths() != null ? getPrimaryPaths() : new String[0];
        defaultColumns = getSecondaryPaths() != null ? getSecondaryPaths() : new String[0];
        sideColumns = getQuaternaryPaths() != null ? getQuaternaryPaths() : new String[0];
    }

    /** The first path of the primary configuration, empty without one. */
    public static String getDefaultPath() {
        String[] paths = getPrimaryPaths();
        // A null or empty path list both give empty text, so callers never receive null.
        return paths == null || paths.length == 0 ? "" : paths[0];
    }

    /** The raw rule text of the primary configuration. */
    public static String getRawText() {
        // Delegates to getRawFor, whose dispatch decides which raw entry of the loaded config this
        // key selects.
        return getRawFor("");
    }

    public static String formatObjective(double value) {
        // Same multiply by 1000, round and suffix as formatNumber, so 0.05 prints as 50.
        return formatNumber(value);
    }
}
