/*
 * Shows the owner's message window with a fixed tag message and sets it active, but does nothing
 * when the window is already visible. The tag is XOR-decoded once, when the class is loaded.
 */
package unnamed;

class VisibilityTask implements Runnable {
    final MainFrame4 owner;
    private static final String tag;

    static {
      char[] chars = "".toCharArray();
      int key = 87;
      int index = 0;
      do {
          // Each character is XORed with the key and with one of seven values chosen by its
          // position modulo 7.
          chars[index] ^= key ^ (index % 7 == 0 ? 0x02 : index % 7 == 1 ? 0x36 :
          index % 7 == 2 ? 0x0C : index % 7 == 3 ? 0x42 :
          index % 7 == 4 ? 0x20 : index % 7 == 5 ? 0x72 : 0x2E);
          index++;
      } while (index < chars.length);
      tag = new String(chars).intern();
    }

    VisibilityTask(MainFrame4 owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // The visibility check stops a repeated run from resetting the message of a window that is
      // already on screen.
      if (!owner.messageWindow.isVisible()) {
        owner.messageWindow.setVisible(true);
        owner.messageWindow.setMessage(tag);
        owner.messageWindow.setActive(true);
      }
    }
}
