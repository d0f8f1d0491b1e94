package unnamed;

import annotations.Required;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class SearchBar extends JPanel {
    private static final Font font;
    private static final String valueKey;
    private static final String nameKey;
    private static final String typeKey;
    private static final String listKey;
    private static final String flagKey;
    private static final String iconPath;

    private static int mode;
    private static final String[] strings;

    // Decodes the string table and sets up the constants that depend on it
    static {
        String[] decoded = new String[47];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        setMode(41);
        int position = -1;
        int seed = 78;
        int phase = -1;
        position++;
        String chunk = data.substring(position, position + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            } else if (phase == -1) {
                data = "";
                dataLength = "".length();
                chunkLength = '\u0006';
                position = -1;
                phase = 0;
                seed = 88;
            } else {
                break;
            }
            position++;
            chunk = data.substring(position, position + chunkLength);
        }

        strings = decoded;
        listKey = strings[39];
        valueKey = strings[44];
        flagKey = strings[46];
        typeKey = strings[11];
        nameKey = strings[7];
        iconPath = strings[4];
        font = new Font(strings[45], Font.PLAIN, 11);
    }

    Application2 searchOwner;
    private JButton searchButton;
    private JButton clearButton;
    private JToggleButton filterToggle;
    JTextField searchField;
    String placeholder = Messages.getString(strings[18], new Object[0]);
    Color textColor = null;
    private Color idleColor = Color.GRAY;
    private Color activeColor = Color.BLUE;
    private boolean searching = false;
    private ArrayList<ItemAttributes> items = null;
    private final EventListenerList listenerList = new EventListenerList();
    private String[] selectedValues = null;

    public void addSearchListener(SearchListener listener) {
        SearchListener[] listeners = listenerList.getListeners(SearchListener.class);

        for(int index = 0; index < listeners.length; index++) {
            if(listeners[index] == listener) {
                return;
            }
        }

        listenerList.add(SearchListener.class, listener);
    }

    public void removeSearchListener(SearchListener listener) {
        listenerList.remove(SearchListener.class, listener);
    }

    public SearchListener[] getSearchListeners() {
        return listenerList.getListeners(SearchListener.class);
    }

    ActionListener escapeAction = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            if (!SearchBar.this.searchField.getText().equals(placeholder)) { // Ignore ESC key when textfield contains placeholder
                reset();
                SearchBar.this.searchField.setText(placeholder);
            }

            if(searchOwner != null) {
                searchOwner.searchCanceled(); // Notify the owner that searching has been canceled
            }
        }
    };

    private void bindEscapeKey() {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        registerKeyboardAction(escapeAction, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void unbindEscapeKey() {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        unregisterKeyboardAction(keyStroke);
    }

    public void disableControls() {
        searchField.setEditable(false);
        searchField.setEnabled(false);
        searchButton.setEnabled(false);
        filterToggle.setEnabled(false);
        clearButton.setEnabled(false);
    }

    public void enableControls() {
        searchField.setEditable(true);
        searchField.setEnabled(true);
        searchButton.setEnabled(true);
        filterToggle.setEnabled(true);
        if (hasInput()) {
            clearButton.setEnabled(true);
        }
    }

    /**
     * Create the panel.
     */
    public SearchBar(Application2 owner, @Required String[] items) {
        this(owner, items, null);
    }

    public SearchBar(Application2 owner, @Required String[] items, String[] selectedValues) {
        int initialMode = getMode();
        searchOwner = owner;

        this.items = parseItems(items);
        this.selectedValues = selectedValues;

        buildUi();

        if (initialMode == 0) {
            Checks.setActive(!Checks.isActive());
        }
    }

    private static ArrayList<ItemAttributes> parseItems(@Required String[] items) {
        String key;
        String value;
        String[] pair;
        String label;
        ItemAttributes item_attributes;

        ArrayList<ItemAttributes> attributes = new ArrayList<>();

        for (String item : items) {
            String[] item_keys = item.trim().split("");
            item_attributes = new ItemAttributes();

            for (String item_key : item_keys) {
                pair = item_key.trim().split("");

                if(pair.length == 2) {
                    key = pair[0].trim();
                    value = pair[1].trim();

                    if (key.equals(strings[1])) {
                        label = Messages.getString(strings[13] + value, new Object[0]);
                        if (label.startsWith("")) {
                            label = value;
                        }

                        item_attributes.put(valueKey, label);
                    } else if (key.equals(strings[14])) {
                        item_attributes.put(nameKey, value);
                    } else if (key.equals(strings[32])) {
                        item_attributes.put(strings[15], SearchCondition.parseType(value));
                    } else if (key.equals(strings[23])) {
                        item_attributes.put(strings[12], SearchCondition.parseOperator(value));
                    } else {
                        AppLog.logger.warn(strings[31], key);
                    }
                }
            }

            attributes.add(item_attributes);
        }

        return attributes;
    }

    private void buildUi() {
        setLayout(new MigLayout(strings[24], strings[21], strings[26]));

        JPanel mainPanel = new JPanel();
        this.add(mainPanel, strings[41]);
        mainPanel.setLayout(new MigLayout(strings[37], strings[40], strings[6]));

        addSearchField(mainPanel);

        addFilterPanel(mainPanel);

        addSearchButton(mainPanel);

        addClearButton(mainPanel);
    }

    private void addSearchField(JPanel mainpanel) {
        searchField = new JTextField();
        searchField.setFont(font);
        searchField.setText(placeholder);
        searchField.setToolTipText(Messages.getString(strings[30], new Object[0]));
        searchField.setForeground(idleColor);
        mainpanel.add(searchField, strings[19]);
        searchField.setColumns(10);
        searchField.addFocusListener(createFocusListener());
        searchField.addKeyListener(new KeyListenerAdapter(this));
    }

    private FocusAdapter createFocusListener() {
        return new FocusHandler(this);
    }

    private void addSearchButton(JPanel mainpanel) {
        searchButton = new JButton();
        searchButton.setFocusPainted(false);
        searchButton.setIcon(IconLoader.load(iconPath, strings[5], 12));
        searchButton.setToolTipText(Messages.getString(strings[38], new Object[0]));
        searchButton.setEnabled(true);
        searchButton.addActionListener(e -> applySearch());
        mainpanel.add(searchButton, strings[0]);
    }

    private void addClearButton(JPanel mainpanel) {
        clearButton = new JButton();
        clearButton.setFocusPainted(false);
        clearButton.setIcon(IconLoader.load(iconPath, strings[17], 12));
        clearButton.setToolTipText(Messages.getString(strings[16], new Object[0]));
        clearButton.setEnabled(false);
        clearButton.addActionListener(e -> {
            reset();
            searchField.setText(placeholder);
            searchField.setForeground(idleColor);
        });
        mainpanel.add(clearButton, strings[10]);
    }

    private void addFilterPanel(JPanel mainpanel) {
        JPanel filterPanel = new JPanel();
        filterPanel.setBorder(null);
        filterPanel.setVisible(false);
        filterPanel.setLayout(new MigLayout("", strings[43], strings[34]));
        add(filterPanel, strings[8]);

        ItemAttributes attributes;
        JCheckBox[] checkBoxes = new JCheckBox[items.size()];
        int index = 0;
        String label;
        String value;

        for (Iterator<ItemAttributes> iterator = items.iterator(); iterator.hasNext(); ) {
            attributes = iterator.next();

            label = (String) attributes.get(strings[3]);
            value = (String) attributes.get(strings[22]);

            checkBoxes[index] = new JCheckBox(label);
            attributes.put(strings[35], checkBoxes[index]);
            checkBoxes[index].addActionListener(e -> applySearch());
            checkBoxes[index].setSelected(isPreselected(value));

            filterPanel.add(checkBoxes[index], strings[20] + index + strings[2]);

            index++;
        }

        filterToggle = new JToggleButton();
        filterToggle.setFocusPainted(false);
        filterToggle.setIcon(IconLoader.load(strings[29], strings[28], 12));
        filterToggle.setRolloverIcon(IconLoader.load(iconPath, strings[9], 12));
        filterToggle.setSelectedIcon(IconLoader.load(iconPath, strings[42], 12));
        filterToggle.setToolTipText(Messages.getString(strings[36], new Object[0]));
        filterToggle.addActionListener(e -> filterPanel.setVisible(filterToggle.isSelected()));
        mainpanel.add(filterToggle, strings[25]);
    }

    private boolean isPreselected(String value) {
        if (CollectionUtils.isEmpty(selectedValues)) {
            return true;
        }

        if (Arrays.asList(selectedValues).indexOf(value) != -1) {
            return true;
        }

        return false;
    }

    private boolean hasInput() {
        if (searchField.getText().isBlank() || (searchField.getText().equals(placeholder))) {
            return false;
        }
        return true;
    }

    final void applySearch() {
        // Check for placeholder input
        if (searchField.getText().equals(placeholder) || searchField.getText().isBlank()) {
            reset();
            return;
        }

        fireSearch(searchField.getText().trim());

        // Update searchfield layout
        if (!searching) {
            searchField.setForeground(activeColor);
            searchField.setFont(new Font(strings[33], Font.BOLD, 11));
            searching = true;
            bindEscapeKey();
            clearButton.setEnabled(true);
        }

        if(searchOwner != null) {
            // Notify the owner that searching has begun
            searchOwner.searchStarted(null);
        }
    }

    public void reset() {
        fireCleared();

        searching = false;
        searchField.setText(placeholder);
        int currentMode = getMode();
        unbindEscapeKey();
        clearButton.setEnabled(false);

        // Reset textfield layout
        searchField.setForeground(idleColor);
        searchField.setFont(font);

        Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);

        if(searchOwner != null && searchOwner.getFrame() != null) {
            searchOwner.getFrame().setCursor(cursor);
        }

        setCursor(cursor);

        if (!Checks.isReady()) {
            setMode(currentMode + 1);
        }
    }

    private void fireSearch(String searchtext) {
        ConditionGroup temp = null;
        ConditionGroup tail = null;
        ConditionGroup head = null;
        ConditionGroup group;

        if (!CollectionUtils.isEmpty(searchtext)) {
            for (ItemAttributes atts : items) {
                String name = (String) atts.get(nameKey);
                FieldType type = (FieldType) atts.get(typeKey);
                OperatorType operator = (OperatorType) atts.get(listKey);
                JCheckBox checkbox = (JCheckBox) atts.get(flagKey);

                if (checkbox != null && checkbox.isSelected()) {
                    SearchCondition condition = new SearchCondition(name, type, searchtext, operator);
                    group = new ConditionGroup(condition);

                    if (temp == null) {
                        temp = group;
                        head = temp;
                        tail = head;
                    } else {
                        // Add new conditiongroup
                        tail.append(group, Connective.L_OR);

                        // Move tail to the end
                        tail = group;
                    }
                }
            }
        }

        ItemAttributes atts = new ItemAttributes();
        atts.put(strings[27], head);

        SearchEvent searchEvent = new SearchEvent(atts);

        for (SearchListener listener : getSearchListeners()) {
            listener.searchPerformed(searchEvent);
        }
    }

    private void fireCleared() {
        SearchEvent searchEvent = new SearchEvent(null);

        for (SearchListener listener : getSearchListeners()) {
            listener.searchCleared(searchEvent);
        }
    }

    public static void setMode(int mode) {
        SearchBar.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    public static int getModeFlags() {
        if (! (getMode() == 0)) {
            return 0;
        }

        return 54;
    }
}
