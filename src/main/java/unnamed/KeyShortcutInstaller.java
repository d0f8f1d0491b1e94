/*
 * Hooks the key shortcut dispatcher into AWT's keyboard focus manager as soon as the main window
 * builds an instance. Errors raised during that registration are logged under a prefix. That
 * prefix is rebuilt once, in the static initializer, from packed text.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

public class KeyShortcutInstaller {

    // Decodes the obfuscated error message prefix.
    static {
        // The prefix is decoded character by character, XORing key 112 with a mask that cycles
        // every seven indices.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 112;
        boolean checkDone = length > 1;
        while (true) {
            if (!checkDone) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                checkDone = true;
                continue;
            }
            if (length <= index) {
                errorPrefix = new String(chars).intern();
                break;
            }
            checkDone = false;
        }
    }

    /**
     * The dispatcher reads this window's guards and session.
     */
    MainWindow3 window = null;

    public KeyShortcutInstaller(MainWindow3 m) {
        window = m;
        // Each new instance registers one more dispatcher.
        installKeyDispatcher();
    }


    private void installKeyDispatcher() {
        try {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyShortcutDispatcher
                    (this));
        } catch (Exception e) {
            Log.logger.error(errorPrefix + Log.stackTrace(e));
        }

    }

    private static final String errorPrefix;
}
