/*
 * On each Space key press, marks the editor's current page, prints its name after a fixed prefix,
 * and sends one Notification about that page's item to every listener of the editor's controller.
 * It never consumes events, so normal key handling still receives them.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/** Dispatcher for <space>. */
class SpaceKeyDispatcher implements KeyEventDispatcher {
   final KeyController owner;
   private static final String prefix;

     static {
       // prefix is built once here, XORing each character with 55 combined with one of seven
       // per-position values.
       char[] charBuffer = "".toCharArray();

       int i = 0;
       do {
         int modulo;
         switch (i % 7) {
           case 0:
             modulo = 124;
             break;
           case 1:
             modulo = 48;
             break;
           case 2:
             modulo = 122;
             break;
           case 3:
             modulo = 58;
             break;
           case 4:
             modulo = 78;
             break;
           case 5:
             modulo = 27;
             break;
           default:
             modulo = 48;
             break;
         }

         charBuffer[i] = ((char)(charBuffer[i] ^ (55 ^ modulo)));
         i++;
       }
       while (i < charBuffer.length);

       prefix = new String(charBuffer).intern();
     }

   SpaceKeyDispatcher(KeyController theOwner) {
      owner = theOwner;
   }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
      boolean stop = false;

      if (e.getID() == 401) { // 401 = key pressed
         switch (e.getKeyCode()) {
         case 32 : // 32 = Space pressed
            Page2 page = owner.editor.currentPage;
            // With no current page, Space does nothing.
            if (page != null) {
               System.out.println(prefix + page.name);
               page.marked = true;
               Item2 item = owner.editor.controller
                     .getItem(page.id);
               Notification msg = null;
               for (Listener list2 : owner.editor.controller.getListeners()) {

                  // Created on the first listener and then shared by all; with no listeners none
                  // is built.
                  if (msg == null)
                     msg = new Notification(item, null);
                  list2.onNotification(msg);
               }
            }
            break;
         default:
            break;
         }
      }
      // Always false, so the event goes on to normal dispatch.
      return stop;
   }
}
