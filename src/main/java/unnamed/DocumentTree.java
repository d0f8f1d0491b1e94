/*
 * Keeps a tree of ItemNode objects built from a list of SceneObject items, and passes change
 * events it receives as an EventObserver on to registered TreeListener2 objects. setItems replaces
 * the root with a node holding null plus one child node per item; the constructor calls it, so
 * root is set before getColumnModel uses it. Each handler reads values from the ChangeEvent2 under
 * keys taken from the static names table. Some handlers rebuild or prune the tree first, then hand
 * a TreeEventData holding this tree and the session to each listener. The static flags array,
 * shared by all instances, changes how the listener and item loops begin.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class DocumentTree implements EventObserver
{
    private TreeModel model;
    /**
     * Holds the TreeListener2 registrations; addListener adds a listener only when that same
     * instance is not already registered, so repeated calls do not cause repeated notifications.
     */
    private final EventListenerList listeners;
    /**
     * Replaced as a whole by every setItems call, so a node reference held elsewhere stops
     * belonging to this tree after a rebuild.
     */
    protected ItemNode root;
    /**
     * Set once by the constructor and only read afterwards in the shown code.
     */
    protected Application2 context;
    public Application2 getContext() {
        return this.context;
    }
    
    protected Session3 source;
    public Session3 getSource() {
        return this.source;
    }
    
    /**
     * Static, so one setFlags call changes loop behaviour for every DocumentTree at once; the
     * static initializer starts it as null.
     */
    private static int[] flags;
    
    public TreeModel getModel()
    {
        return model;
    }
    {
        // The instance initializer runs before each constructor body, so model and listeners
        // already exist when the constructor calls setItems.
        this.model = new TreeModel();
        this.listeners = new EventListenerList();
        this.root = null;
    }
    
    public DocumentTree(final Session3 source, final Application2 context, final List<SceneObject> items) {
        final int[] flags = getFlags();
        this.source = null;
        this.source = source;
        this.context = context;
        this.setItems(items);
        if (flags != null) {
            Checks.require(!Checks.isStrict());
        }
    }
    
    /**
     * Scans the current listeners by identity (==), not equals, and appends the new listener at
     * the end only when the scan finishes without a match.
     */
    public void addListener(final TreeListener2 treeListener) {
        final int[] flags = getFlags();
        final TreeListener2[] listeners = this.listeners.getListeners(TreeListener2.class);
        // while flags are set, the first slot is read without a bounds check
        boolean first = flags != null;
        int i = 0;
        while (true) {
            if (!first && i >= listeners.length) {
                this.listeners.add(TreeListener2.class, treeListener);
                return;
            }
            first = false;
            if (listeners[i] == treeListener) {
                return;
            }
            ++i;
        }
    }
    
    public void removeListener(final TreeListener2 treeListener) {
        this.listeners.remove(TreeListener2.class, treeListener);
    }
    
    /**
     * EventListenerList returns an empty array, not null, when nothing is registered, so callers
     * can take length directly.
     */
    public TreeListener2[] getListeners() {
        return this.listeners.getListeners(TreeListener2.class);
    }
    
    /**
     * Relies on root being non-null; the constructor guarantees this by calling setItems, and
     * setItems never leaves root null.
     */
    public ColumnModel getColumnModel() {
        return this.root.buildColumns(true);
    }

    private DocumentTreeTable table;

    /** The table that shows the tree. */
    public void setTable(final DocumentTreeTable table) {
        this.table = table;
    }
    
    /**
     * Builds a fresh root whose object is null, then adds one child per list element in list
     * order; a null list leaves an empty root, and a duplicate element gets a node of its own each
     * time it appears.
     */
    public void setItems(final List<SceneObject> list) {
        final int[] flags = getFlags();
        this.root = new ItemNode(this);
        this.root.setObject((SceneObject) null);
        if (list != null) {
            final Iterator<SceneObject> iterator = list.iterator();
            boolean first = flags != null;
            while (first || iterator.hasNext()) {
                first = false;
                final SceneObject sceneObject = iterator.next();
                final ItemNode itemNode = new ItemNode(this);
                itemNode.setObject(sceneObject);
                this.root.addChild(itemNode);
            }
        }
    }
    
    @Override
    public void onTimeUpdated(final ChangeEvent2 changeEvent) {
        final int[] flags = getFlags();
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
        final ArrayList<SceneObject> list = (ArrayList<SceneObject>) changeEvent.get(DocumentTree.names[0]);
        if (list == null) {
            return;
        }
        this.setItems((List<SceneObject>)list);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            // Every notification carries this tree under entry 3 and the session under entry 6, so
            // a listener can tell which tree and session changed.
            treeEventData.put(DocumentTree.names[3], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            final TreeListener2[] array;
            // The listener array is taken once for the loop, so a listener added or removed during
            // notification does not change who is called this time.
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int i = 0; first || i < length; ++i) {
                first = false;
                array[i].notifyChanged(treeEventData);
            }
        }
    }
    
    @Override
    public void onEventC(final ChangeEvent2 changeEvent) {
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
    }
    
    @Override
    public void onEventD(final ChangeEvent2 changeEvent) {
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
    }
    
    @Override
    public void onEventF(final ChangeEvent2 changeEvent) {
        final int[] flags = getFlags();
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            treeEventData.put(DocumentTree.names[3], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            final TreeListener2[] array;
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int n = 0; first || n < length; ++n) {
                first = false;
                array[n].notifyChanged(treeEventData);
            }
        }
    }
    
    @Override
    public void onEventG(final ChangeEvent2 changeEvent) {
        final int[] flags = getFlags();
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            treeEventData.put(DocumentTree.names[3], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            final TreeListener2[] array;
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int n = 0; first || n < length; ++n) {
                first = false;
                array[n].notifyUpdated(treeEventData);
            }
        }
    }
    
    @Override
    public void onEventH(final ChangeEvent2 changeEvent) {
        final int[] flags = getFlags();
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
        final ArrayList<SceneObject> list = (ArrayList<SceneObject>) changeEvent.get(DocumentTree.names[7]);
        if (list == null) {
            return;
        }
        this.setItems((List<SceneObject>)list);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            treeEventData.put(DocumentTree.names[3], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            final TreeListener2[] array;
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int i = 0; first || i < length; ++i) {
                first = false;
                array[i].notifyChanged(treeEventData);
            }
        }
    }
    
    /**
     * This handler and the other empty ones below leave the tree and the listeners untouched.
     */
    @Override
    public void onEventV(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventW(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onTimeReset(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventI(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventJ(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventL(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventM(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventN(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventO(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventK(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventE(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventP(final ChangeEvent2 changeEvent) {
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
        final int[] flags = getFlags();
        final SceneObject item = (SceneObject) changeEvent.get(DocumentTree.names[5]);
        if (item == null) {
            return;
        }
        this.root.removeItem(item);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            treeEventData.put(DocumentTree.names[3], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            // Reads the same key again, so listeners get the item object that was just removed.
            treeEventData.put(DocumentTree.names[5], changeEvent.get(DocumentTree.names[5]));
            final TreeListener2[] array;
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int i = 0; first || i < length; ++i) {
                first = false;
                array[i].notifyRemoving(treeEventData);
            }
        }
    }
    
    @Override
    public void onEventQ(final ChangeEvent2 changeEvent) {
        final int[] flags = getFlags();
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[6]);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            treeEventData.put(DocumentTree.names[3], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            treeEventData.put(DocumentTree.names[5], changeEvent.get(DocumentTree.names[5]));
            final TreeListener2[] array;
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int n = 0; first || n < length; ++n) {
                first = false;
                array[n].notifyRemoved(treeEventData);
            }
        }
    }
    
    @Override
    public void onEventR(final ChangeEvent2 changeEvent) {
        final Session3 sessionTree = (Session3) changeEvent.get(DocumentTree.names[4]);
        final int[] flags = getFlags();
        final SceneObject item = (SceneObject) changeEvent.get(DocumentTree.names[1]);
        if (item == null) {
            return;
        }
        // A null item returns before this step, so detachItem only ever receives a non-null
        // object.
        this.root.detachItem(item);
        if (this.getListeners() != null && this.getListeners().length > 0) {
            final TreeEventData treeEventData = new TreeEventData();
            treeEventData.put(DocumentTree.names[2], this);
            treeEventData.put(DocumentTree.names[6], sessionTree);
            treeEventData.put(DocumentTree.names[5], changeEvent.get(DocumentTree.names[5]));
            final TreeListener2[] array;
            final int length = (array = this.getListeners()).length;
            boolean first = flags != null;
            for (int i = 0; first || i < length; ++i) {
                first = false;
                array[i].notifyDetached(treeEventData);
            }
        }
    }
    
    @Override
    public void onEventS(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventT(final ChangeEvent2 changeEvent) {
    }
    
    @Override
    public void onEventU(final ChangeEvent2 changeEvent) {
    }
    
    /**
     * Replaces the shared array for all instances; passing null brings back the plain loop
     * behaviour.
     */
    public static void setFlags(final int[] flags) {
        DocumentTree.flags = flags;
    }
    
    public static int[] getFlags() {
        return DocumentTree.flags;
    }
    
    /**
     * Filled once by the static initializer with eight entries, in decoding order; the handlers
     * use indexes 0 to 7 as event and data keys.
     */
    private static final String[] names;
    
    // decodes the packed key table, chunk by chunk, in two parts
    static {
        final String[] texts = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setFlags((int[]) null);
        // Only the first chunk's length is set here; each later length is read from the packed
        // text itself.
        char chunkLength = '\u0010';
        int pos = -1;
        // The two parts use different seeds, and the seed is mixed into every character of its
        // part.
        int seed = 78;
        boolean lastPart = false;
        while (true) {
            ++pos;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The mask cycles with the character's position modulo 7, so characters 0 and 7 of
                // a chunk use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                // XORs each character with seed XOR mask, which turns the packed character into
                // its key text.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                ++index;
            } while (index < chars.length);
            // Each chunk becomes one entry, so an entry's index equals its chunk's place across
            // both parts; intern makes equal keys the same String instance.
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            // The character right after a chunk gives the next chunk's length, and the ++pos at
            // the top of the loop then steps past that length character.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // After the first part runs out, the loop resets position, length and seed and decodes
            // the second part into the same array; lastPart stops it after that part.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\b';
            pos = -1;
            seed = 3;
            lastPart = true;
        }
        // Stored only after both parts are decoded, so no handler sees a partly filled table.
        names = texts;
    }
    
}
