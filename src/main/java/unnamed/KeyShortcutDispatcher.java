/*
 * Routes global key presses into the shortcut actions of the main window. The installer owns the
 * current keyboard focus manager registration and passes itself in, and each press is handled
 * through the installer's window. Space advances the workspace selection to the next page and
 * notifies the page model's listeners. The S key runs the editor guard's action. Key presses pass
 * through only while AccessCheck grants access. The two log messages are rebuilt once from packed
 * text in the static initializer before any dispatch can read them.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class KeyShortcutDispatcher implements KeyEventDispatcher {

    // Decodes the obfuscated log messages, packed as length-prefixed chunks.
    static {
        // Holds exactly the two messages logged on Space (index 0) and on the shared editor step
        // (index 1).
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk is 20 characters long, and the length of each later chunk is read from
        // the character that follows the previous chunk.
        char chunkLength = '\u0014';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            int key = 11;
            // For chunks longer than one character the loop checks bounds before the first XOR,
            // and a one-character chunk is XORed once and then exits.
            boolean checkDone = length > 1;
            while (true) {
                if (!checkDone) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 51;
                            break;
                        case 1:
                            mask = 94;
                            break;
                        case 2:
                            mask = 28;
                            break;
                        case 3:
                            mask = 99;
                            break;
                        case 4:
                            mask = 59;
                            break;
                        case 5:
                            mask = 58;
                            break;
                        default:
                            mask = 79;
                            break;
                    }
                    // Each character is XORed with the fixed key and a mask that cycles with the
                    // index modulo 7, so index 7 reuses the mask of index 0.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    checkDone = true;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                checkDone = false;
            }
            decoded[count++] = new String(chars).intern();
            // Moving past the chunk lands on its length prefix, and reaching the end of the packed
            // text ends decoding.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                // The static final array declared at the bottom of the class may be assigned here
                // by its simple name, and this is its only assignment.
                logMessages = decoded;
                break;
            }
        }
    }

    /**
     * Gives access to the window whose guards and session each shortcut uses.
     */
    final KeyShortcutInstaller installer;


    KeyShortcutDispatcher(KeyShortcutInstaller installer) {
        this.installer = installer;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // The later early-return checks depend on this value, so its null-ness picks which path
        // each key takes.
        int[] flags = ImagePanel.flags();
        boolean handled = false;
        // Without access, no key reaches the switch.
        if (AccessCheck.isGranted()) {
            int keyCode = e.getKeyCode();
            // 401 = KEY_PRESSED
            if (e.getID() == 401) {
                unhandled:
                {
                    navigation:
                    {
                        switch (keyCode) {
                            case 32: {
                                // Space: advance to the next page
                                Log.logger.info(logMessages[0]);
                                // The tool guard acts before the page changes.
                                installer.window.toolGuard.action(null);
                                Workspace workspace = installer.window.session;
                                PageStore store = workspace.model;
                                if (workspace.current == null && flags != null) {
                                    return handled;
                                }
                                int index = workspace.pages.indexOf(workspace.current);
                                if (index == -1 && flags != null) {
                                    return handled;
                                }
                                // This wraps around the page list, so with 3 pages and the current
                                // page at index 2, the next index is (2 + 1) % 3 = 0, the first
                                // page.
                                int next = (index + 1) % workspace.pages.size();
                                Page2 page = workspace.pages.get(next);
                                if (page == null && flags != null) {
                                    return handled;
                                }
                                Item2 item = store.getItem(page.id);
                                if (item == null && flags != null) {
                                    return handled;
                                }
                                workspace.showSelection(item, true);
                                // Every listener registered on the page model receives this same
                                // notification for the newly shown item.
                                Notification notification = new Notification(item, null);
                                Listener[] listeners = workspace.model.getListeners();
                                int listenerCount = listeners.length;
                                int i = 0;
                                boolean check = flags != null;
                                while (true) {
                                    if (check) {
                                        if (i >= listenerCount) {
                                            if (flags == null) {
                                                break;
                                            }
                                            return handled;
                                        }
                                        check = false;
                                    } else {
                                        listeners[i].onNotification(notification);
                                        i++;
                                        check = true;
                                    }
                                }
                                break;
                            }
                            // Home (36) and Divide (111) leave the switch past the logging and
                            // editor step and are otherwise ignored.
                            case 36:
                            case 111:
                                break navigation;
                            // The S key (83) falls through to the shared logging and editor guard
                            // step below.
                            case 83:
                                break;
                            // Any other key skips all shortcut handling.
                            default:
                                break unhandled;
                        }
                        // Space can also reach this step after its listener loop, depending on the
                        // flags value.
                        Log.logger.info(logMessages[1]);
                        installer.window.editorGuard.action(null);
                        if (flags != null) {
                            return handled;
                        }
                    }
                    if (flags != null) {
                        return handled;
                    }
                }
                if (flags != null) {
                    return handled;
                }
            }
            // 402 = KEY_RELEASED
            if (e.getID() == 402) {
                e.getKeyCode();
            }
        }
        // The handled flag is never set to true, so this always returns false and the focus
        // manager goes on to dispatch the event normally.
        return handled;
    }

    private static final String[] logMessages;
}
