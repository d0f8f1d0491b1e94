/*
 * Switches the application's Swing look and feel among eight JTattoo themes and Nimbus, and tracks
 * which theme name is current. A static initializer fills a string table and builds two parallel
 * arrays of theme display names and class names. setThemeByName resolves a name or class name to a
 * position in those arrays and passes it through setThemeByIndex to applyTheme. applyTheme
 * configures and installs the look and feel, refreshes initialized settings views and adjusts
 * shared UI defaults. Its switch uses a cached map from enum ordinal to case number, and all state
 * is static.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {

    private static final String lookupKey;

    /**
     * These are parallel arrays. Position i in both belongs to the same LookAndFeelTheme constant,
     * and setThemeByName passes that position to setThemeByIndex, so both arrays must keep the
     * same order.
     */
    public static final String[] themeNames;
    public static final String[] themeClassNames;

    /**
     * Starts as the Aluminium name. applyTheme overwrites it using themeNames[theme.getIndex()],
     * so getIndex must stay within the nine entries.
     */
    public static String currentTheme;
    /**
     * The empty string means no explicit selection, so getCurrentTheme falls back to currentTheme.
     */
    private static String selectedTheme;
    /**
     * buildThemeOrdinalMap builds this on first use. It is volatile so that an array written by
     * one thread is seen complete by the others.
     */
    private static volatile int[] themeOrdinalMap;
    /**
     * The static initializer fills all 36 entries once; afterwards they are only read by index, as
     * property keys, look-and-feel class names and log message keys.
     */
    private static final String[] stringTable;

    static {
        // index is the next free table slot, one per decoded chunk, so the 36-slot table caps how
        // many chunks can be stored.
        int index = 0;
        String[] table = new String[36];
        String segment = "";
        int segmentLength = "".length();
        char chunkLength = '%';
        int offset = -1;
        int xorKey = 25;
        boolean lastSegment = false;
        // Decodes the string table from two segments of length-prefixed, XOR-masked chunks.
        while (true) {
            offset++;
            String currentSegment = segment.substring(offset, offset + chunkLength);
            char[] decodedChars = currentSegment.toCharArray();
            int position = 0;
            do {
                int mask;
                // Each character is XORed with the segment key combined with one of seven masks,
                // chosen by position modulo 7. Positions 0, 7 and 14 therefore share a mask.
                switch (position % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                decodedChars[position] = (char) (decodedChars[position] ^ (xorKey ^ mask));
                position++;
            } while (position < decodedChars.length);
            // Interning lets equal decoded entries share one instance.
            String decodedString = new String(decodedChars).intern();
            table[index++] = decodedString;
            offset += chunkLength;
            // Inside a segment, the char that follows each chunk gives the length of the next
            // chunk. The offset++ at the top of the loop steps past that length char before the
            // substring is taken.
            if (offset < segmentLength) {
                chunkLength = segment.charAt(offset);
                continue;
            }
            if (lastSegment) {
                break;
            }
            // When the first segment is used up, the loop switches to the second segment with its
            // own starting chunk length and key. lastSegment makes the loop stop once that segment
            // ends too.
            segment = "";
            segmentLength = "".length();
            chunkLength = '\'';
            offset = -1;
            xorKey = 9;
            lastSegment = true;
        }
        stringTable = table;
        lookupKey = stringTable[15];
        themeNames = new String[]{LookAndFeelTheme.AERO.getName(), LookAndFeelTheme.FAST.getName(), LookAndFeelTheme.MCWIN.getName(), LookAndFeelTheme.ALUMINIUM.getName(), LookAndFeelTheme.GRAPHITE.getName(), LookAndFeelTheme.HIFI.getName(), LookAndFeelTheme.NOIRE.getName(), LookAndFeelTheme.TEXTURE.getName(), LookAndFeelTheme.NIMBUS.getName()};
        themeClassNames = new String[]{LookAndFeelTheme.AERO.getClassName(), LookAndFeelTheme.FAST.getClassName(), LookAndFeelTheme.MCWIN.getClassName(), LookAndFeelTheme.ALUMINIUM.getClassName(), LookAndFeelTheme.GRAPHITE.getClassName(), LookAndFeelTheme.HIFI.getClassName(), LookAndFeelTheme.NOIRE.getClassName(), LookAndFeelTheme.TEXTURE.getClassName(), LookAndFeelTheme.NIMBUS.getClassName()};
        currentTheme = LookAndFeelTheme.ALUMINIUM.getName();
        selectedTheme = "";
    }

    private static Properties createProperties() {
        return new Properties();
    }

    /**
     * Returns selectedTheme only when it is non-empty; otherwise it returns the name set by the
     * last applyTheme call.
     */
    public static String getCurrentTheme() {
        return "".equals(selectedTheme) ? getDefaultTheme() : selectedTheme;
    }

    private static String getDefaultTheme() {
        return currentTheme;
    }

    /**
     * The first match wins. Display names are searched first, then class names, and the matching
     * position goes to setThemeByIndex; a name equal to themeNames[3], for example, calls
     * setThemeByIndex(3). A name found in neither array applies nothing and logs nothing.
     */
    public static void setThemeByName(String name) {
        // mode is read once here and decides whether the logging paths below return early.
        int mode = ViewSettingsDialog.getTabState();
        String[] themes = themeNames;
        int themeIndex = 0;

        for (String theme : themes) {
            if (theme.equals(name)) {

                boolean result = setThemeByIndex(themeIndex);
                if (result) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.translate(stringTable[20]) + name);

                        if (mode != 0) {
                            return;
                        }
                    }
                }

                if (Log.logger != null) {
                    Log.logger.error(Messages2.translate(stringTable[21]) + name);
                }

                return;
            }

            themeIndex++;
        }

        // This is reached only when no display name matched. Class names use the same positions,
        // so a class name selects the same theme as its display name.
        String[] themeClasses = themeClassNames;
        int classIndex = 0;

        for (String themeClass : themeClasses) {
            if (themeClass.equals(name)) {

                boolean result = setThemeByIndex(classIndex);
                if (result) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.translate(stringTable[27]) + name);

                        if (mode != 0) {
                            break;
                        }
                    }

                    if (Log.logger != null) {
                        Log.logger.error(Messages2.translate(stringTable[35]) + name);
                    }
                }

                break;
            }

            classIndex++;
        }
    }

    /**
     * The index is a position in themeNames or themeClassNames, and LookAndFeelTheme.fromIndex
     * turns it back into the enum constant.
     */
    public static boolean setThemeByIndex(int index) {
        return applyTheme(LookAndFeelTheme.fromIndex(index));
    }

    /**
     * Returns true unless the switch reaches its default case or any exception is thrown along the
     * way.
     */
    public static boolean applyTheme(LookAndFeelTheme theme) {
        int mode = ViewSettingsDialog.getTabState();
        boolean success = true;
        try {
            Properties themeProperties = createProperties();

            // One property set is built and handed to whichever JTattoo setTheme call runs. Each
            // branch calls setTheme before UIManager installs the class named by its table entry.
            themeProperties.put(stringTable[22], stringTable[1]);
            themeProperties.put(stringTable[17], "");
            themeProperties.put(stringTable[32], stringTable[18]);
            themeProperties.put(stringTable[12], stringTable[6]);
            themeProperties.put(stringTable[4], stringTable[6]);
            themeProperties.put(stringTable[23], stringTable[30]);
            themeProperties.put(stringTable[13], stringTable[33]);
            themeProperties.put(stringTable[26], stringTable[6]);
            themeProperties.put(stringTable[28], stringTable[9]);
            themeProperties.put(stringTable[11], stringTable[2]);
            themeProperties.put(stringTable[16], stringTable[9]);

            // With mode == 0 each case falls through to the next look and feel.
            switch (buildThemeOrdinalMap()[theme.ordinal()]) {
                case 1:
                    AeroLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[0]);
                    if (mode != 0) break;
                case 4:
                    AluminiumLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[3]);
                    if (mode != 0) break;
                case 2:
                    FastLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[5]);
                    if (mode != 0) break;
                case 5:
                    GraphiteLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[31]);
                    if (mode != 0) break;
                case 6:
                    HiFiLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[10]);
                    if (mode != 0) break;
                case 3:
                    McWinLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[34]);
                    if (mode != 0) break;
                case 7:
                    NoireLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[29]);
                    if (mode != 0) break;
                case 8:
                    TextureLookAndFeel.setTheme(themeProperties);
                    UIManager.setLookAndFeel(stringTable[25]);
                    if (mode != 0) break;
                case 9:
                    UIManager.setLookAndFeel(stringTable[24]);
                    if (mode != 0) break;
                default:
                    success = false;
            }

            // This step and those after it run whatever the switch left in success. Only an
            // exception skips them.
            ThemeEvents.themeApplied(theme.toString());
            // If getIndex falls outside themeNames, the ArrayIndexOutOfBoundsException is caught
            // below and the method returns false.
            currentTheme = themeNames[theme.getIndex()];
            // Views built under the previous look and feel keep their old UI delegates. So every
            // Settings4 component whose lifecycle has reached INITIALIZED has its component tree
            // re-rendered.
            Settings4.forEach(component -> {
                if (component.getLifecycle().hasState(LifecycleState.INITIALIZED) && component instanceof Settings4 settings) {
                    SwingUtilities.updateComponentTreeUI(settings.getView().getComponent());
                }

            });
            UIDefaults defaults = UIManager.getDefaults();
            defaults.put(stringTable[19], stringTable[7]);
            // Wrapping the RGB value 255, 247, 200 in ColorUIResource marks it as a UI default
            // rather than an application-chosen color.
            UIManager.put(stringTable[8], new ColorUIResource(255, 247, 200));
            Border tooltipBorder = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(stringTable[14], tooltipBorder);
            // Tooltips stay visible for 15000 ms, that is 15 seconds, before the shared
            // ToolTipManager hides them.
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.stackTrace(e));
            success = false;
        }
        return success;
    }

    /**
     * If two threads make the first call together, each may build its own map. Both fill identical
     * values, so whichever array is stored works. Ordinals that are never mapped stay 0 and send
     * the switch to its default case.
     */
    static int[] buildThemeOrdinalMap() {
        int[] ordinalMap = themeOrdinalMap;
        if (ordinalMap != null) {
            return ordinalMap;
        }

        ordinalMap = new int[LookAndFeelTheme.values().length];

        // Catching NoSuchFieldError lets the map still be built if a constant is missing from the
        // enum at run time. That constant's slot simply stays 0.
        try {
            ordinalMap[LookAndFeelTheme.AERO.ordinal()] = 1;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.ALUMINIUM.ordinal()] = 4;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.FAST.ordinal()] = 2;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.GRAPHITE.ordinal()] = 5;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.HIFI.ordinal()] = 6;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.MCWIN.ordinal()] = 3;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.NIMBUS.ordinal()] = 9;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.NOIRE.ordinal()] = 7;
        } catch (NoSuchFieldError keynotfound) {
        }
        try {
            ordinalMap[LookAndFeelTheme.TEXTURE.ordinal()] = 8;
        } catch (NoSuchFieldError keynotfound) {
        }

        themeOrdinalMap = ordinalMap;
        return ordinalMap;
    }
}
