/*
 * A dialog for creating or editing a camera sequence (an Item3) and its keyframes (Account
 * objects). Its builder methods fill a name field, x/y/z position fields shown in display
 * coordinates, two mode radio buttons, a keyframe table and a TransformPanel editor. Edits to the
 * position fields update the shared position point and push it to registered SequenceListeners.
 * Keyframes added with the Add button stay in addedKeyframes until onOk writes the fields back
 * into the sequence, appends them and stores the sequence in the settings. All visible text and
 * layout constraints are read by index from strings4, which the static initializer fills.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import model.Matrix42;
import model.Point32;
import model.Point33;
import net.miginfocom.swing.MigLayout;

public class CameraPathDialog extends OptionFrame
{
	JTable table;
	private TransformPanel keyframeEditor = null;
	DefaultTableModel tableModel;
	Item3 sequence;
	
	/**
	 * Keyframes created by the Add button during this session; only onOk hands them to the
	 * sequence, so cancelling leaves the sequence without them.
	 */
	private List<Account> addedKeyframes = new ArrayList<Account>();
	/**
	 * The three label fields only receive a formatted copy of each coordinate from the position
	 * listeners.
	 */
	private JTextField xLabelField = new JTextField();
	private JTextField yLabelField = new JTextField();
	private JTextField zLabelField = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	/**
	 * Display-space position mirrored from the x/y/z fields; the same instance is sent as the
	 * payload of every fireUpdate event.
	 */
	private Point32 position = new Point32();
	
	private final EventListenerList listeners2 = new EventListenerList();
	/**
	 * Assigned in buildPositionRow, so getSelectedModeButton and applyChanges need that method to
	 * have run first.
	 */
	private ButtonGroup modeGroup = null;
	private JPanel optionsPanel;



	public List<Item3> getSequences() {
		return settings.getSequences();
	}
	
	JPanel modePanel;
	

	/**
	 * Walks the group's buttons in insertion order and returns the first selected one, or null if
	 * none is selected; buildPositionRow always selects one of its two radios.
	 */
	public JRadioButton getSelectedModeButton() {
		for (Enumeration<AbstractButton> buttons = modeGroup.getElements(); buttons.hasMoreElements();) {
		    AbstractButton button = buttons.nextElement();
		    if (button.isSelected()) {
		        return (JRadioButton)button;
		    }
		}
		return null;
	}

	
	/**
	 * The duplicate check uses reference identity, so a second registration of the same object is
	 * ignored while an equal but distinct listener is still added.
	 */
	public void addListener( SequenceListener listener)
    {
        SequenceListener[] listeners = listeners2.getListeners( SequenceListener.class);
        for (int i=0; i < listeners.length; i++) {
           if (listeners[i] == listener)
              return;
           }
        listeners2.add( SequenceListener.class, listener);
    }

    public void removeListener( SequenceListener listener)
    {
        listeners2.remove( SequenceListener.class, listener);
    }
    
    public SequenceListener[] getListeners()
    {
    	return listeners2.getListeners(SequenceListener.class);
    }

    
    
	/**
	 * Sequence must be assigned before buildLayout, because the builder methods read its name,
	 * transform, mode and keyframes.
	 */
	public CameraPathDialog(String title, MainFrame2 parent, Item3 seq) {
		super(title, parent, (byte) 6);
		
		sequence = seq;
		// A missing sequence gets a new Item3 named after the current sequence count, e.g. three
		// stored sequences give the name "3", and "0" when the list is null; its transform starts
		// as the identity.
		if (sequence ==null) {
			Matrix42 matrix = new Matrix42();
			matrix.setIdentity();
			sequence = new Item3(settings.getScene(), getSequences() != null ? getSequences().size()+"" : "0", "", 0, matrix);
			Matrix42 matrix2 = new Matrix42();
			matrix2.setIdentity();
			sequence.setTransform(matrix2);
		}

		
		this.buildLayout();
		
	}
	
	@Override
	protected void initBodyPanel() {
		// The body panel is added to the content panel before initBodyContent fills it.
		bodyPanel = new ContentPanel(this, (byte) 7);
		contentPanel.add(bodyPanel, strings4[57]);
    	initBodyContent();
	}
	
    @Override
    protected void onOk()
   {
    	okButton.setName(strings4[62]);
    	// With no existing and no newly added keyframes, the user is asked to confirm; a return of
    	// 1 (the "No" answer for option type 0, yes/no) aborts the save and keeps the dialog open.
    	if (sequence.getKeyframes().size() == 0 && addedKeyframes.size() == 0)
		   if (JOptionPane.showConfirmDialog(this,strings4[41],strings4[32],0) == 1)
				return;
    	// applyChanges parses the position fields, so non-numeric text throws here before the
    	// added keyframes are appended or the sequence is stored.
    	applyChanges();
    	sequence.addKeyframes(addedKeyframes);
    	
    	// A new sequence is added only when the settings hold a sequence list; an already stored
    	// one is updated in place.
    	if (!settings.getSequences().contains(sequence)) {
			if (this.getSequences() != null)
				settings.addSequence(sequence); 
    	} else
    		settings.updateSequence(sequence);
    	setVisible(false);
    };
        

	@Override
	protected void onCancel()
    {
    	// Only a "Yes" answer (0) closes the dialog; "No" or closing the prompt (-1) leaves it
    	// open.
    	if (JOptionPane.showConfirmDialog(this,strings4[52],strings4[31],0) != 0)
			return;
    	setVisible(false);
    };
    
    private void applyChanges() {
		sequence.setName(nameField.getText());

    	float x = Float.parseFloat(xField.getText());
    	float y = Float.parseFloat(yField.getText());
    	float z = Float.parseFloat(zField.getText());
    	
    	// The typed values are display coordinates; the coordinate system converts them back to
    	// internal space before they go into the transform.
    	Point32 p = Application.getInstance().getCoordinateSystem().fromDisplay(x, y, z, true);
    	Point33 p33 = new Point33(p);

    	// A fresh identity matrix receives only the translation column, so any rotation or scale
    	// in the previous transform is replaced.
    	Matrix42 matrix = new Matrix42();
    	matrix.setIdentity();
    	matrix.m03 = p33.x; matrix.m13 = p33.y; matrix.m23 = p33.z;
    	sequence.setTransform(matrix);
    	
    	 // Every keyframe is cast to Account, so a keyframe of another Keyframe type would raise a
    	 // ClassCastException here.
    	 for (Keyframe element:sequence.getKeyframes()) {
    		Account kf = (Account) element;
    		kf.getTransform();
   	    	kf.update();
   	    	
    	 }
    	// The comparison is by reference; it relies on the strings4 entries being interned when
    	// the static initializer decodes them.
    	if (getSelectedModeButton().getText() == strings4[4]) {
    		sequence.setMode(CameraMode.valueOf(strings4[67]));
    	} else
    		sequence.setMode(CameraMode.valueOf(strings4[0]));
	
	}
	
    public void buildTable(JPanel panel, JPanel keyframesPanel) {
		panel.add(keyframesPanel, strings4[39]);
		keyframesPanel.setLayout(new MigLayout("", strings4[16], strings4[18]));
		keyframesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings4[30], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		JScrollPane scrollPane = new JScrollPane();
		keyframesPanel.add(scrollPane, strings4[14]);
		

		// Eight columns, in the same order as the row array built in addTableRow.
		Object[] columnNames = {strings4[37], strings4[54], strings4[40], strings4[47], strings4[65], strings4[24], strings4[6], strings4[7]};
		
		tableModel = new KeyframeTableModel(this, null, columnNames);
		// Each failing keyframe is printed and skipped, so one bad entry does not stop the rest of
		// the table from loading.
		if (sequence.getKeyframes().size() > 0) {
			for (Keyframe element:sequence.getKeyframes()) {
				try {
					addTableRow((Account) element);
				} catch (Throwable t) {
					System.out.println(t.toString());
				}
			}
		}
		
		// Rows are added to the model before the table is created, so the table opens already
		// filled.
		table = new KeyframeTable(this, tableModel);
		
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseHandler(this));
    }

	/**
	 * The parameter shadows the field: the outer panel receives the inner this.optionsPanel and
	 * the check box, the name row goes into the inner panel, and the position row goes into
	 * modePanel, which this method does not attach to any panel.
	 */
	public void buildOptions(JPanel optionsPanel) {
		optionsPanel.setLayout(new MigLayout("", strings4[8], strings4[11]));
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings4[5], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		
        this.optionsPanel = new JPanel();
		this.optionsPanel.setLayout(new MigLayout("", strings4[16], strings4[18]));
		optionsPanel.add(this.optionsPanel, strings4[58]);
		JCheckBox checkBox = new JCheckBox(strings4[50]);
		optionsPanel.add(checkBox, strings4[19]);
		checkBox.addActionListener(new CheckBoxHandler(this, optionsPanel));
		modePanel = new ModePanel(this);
		modePanel.setLayout(new MigLayout("", strings4[16], strings4[18]));

		this.buildNameRow(this.optionsPanel);
        
		this.buildPositionRow(modePanel, true);
	}
	
	private void buildNameRow(JPanel panel) {
		panel.add(new JLabel(strings4[23]), strings4[51]);
		// Replaces the field created at declaration; applyChanges reads this new instance.
		nameField = new JTextField();
		nameField.setText(sequence.getName());
		panel.add(nameField, strings4[69]);
		nameField.setColumns(10);
	}
	
	private void buildPositionRow(JPanel panel, boolean enabled) {
		JLabel positionLabel = new JLabel(strings4[53]);
		positionLabel.setEnabled(enabled);
		panel.add(positionLabel, strings4[17]);
		
		
		// With no transform the fields show the origin; otherwise the stored translation (m03,
		// m13, m23) is converted to display coordinates.
		Matrix42 mat = sequence.getTransform();
		Point32 pt = new Point32();
		ItemRef coordSys = Application.getInstance().getCoordinateSystem();
		if (mat != null)
			pt = coordSys.toDisplay(mat.getM03(), mat.getM13(), mat.getM23(), true);
		
		// A separate copy, so the listeners below change position and not the converted point.
		position = new Point32(pt.x,pt.y,pt.z);
		
		//position textfields
		this.xField.setEnabled(enabled);
		panel.add(xField, strings4[13]);
		xField.setColumns(10);
		xField.setText(position.x + "");
		
		// Runs on every change to the field's text; text that does not parse throws inside the
		// listener, leaving position.x at its previous value and firing no update.
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				position.x = Float.parseFloat(xField.getText());
				xLabelField.setText(Strings2.format(position.x) + "");
				fireUpdate();
			}
		};
		ComponentUtil.addChangeListener(xField, listener);

		yField.setEnabled(enabled);
		panel.add(yField, strings4[66]);
		yField.setColumns(10);
		yField.setText(position.y + "");
		
		listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				position.y = Float.parseFloat(yField.getText());
				yLabelField.setText(Strings2.format(position.y) + "");
				fireUpdate();
			}
		};
		ComponentUtil.addChangeListener(yField, listener);
		
		zField.setEnabled(enabled);
		panel.add(zField, strings4[70]);
		zField.setColumns(10);
		zField.setText(position.z + "");
		
		listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				position.z = Float.parseFloat(zField.getText());
				zLabelField.setText(Strings2.format(position.z) + "");
				fireUpdate();
			}
		};
		ComponentUtil.addChangeListener(zField, listener);
		
		JLabel modeLabel = new JLabel(strings4[61]);
		modeLabel.setEnabled(enabled);
		panel.add(modeLabel, strings4[26]);
		
		JRadioButton mode1Radio = new JRadioButton(strings4[15]);
		JRadioButton mode2Radio = new JRadioButton(strings4[49]);
		// Only Sequenceur_Camera selects the second radio; every other mode, including null,
		// selects the first.
		if (sequence.getMode() == CameraMode.Sequenceur_Camera) {
			mode2Radio.setSelected(true);
		} else
			mode1Radio.setSelected(true);
		modeGroup = new ButtonGroup();
		modeGroup.add(mode1Radio);
		modeGroup.add(mode2Radio);
		mode1Radio.setEnabled(enabled);
		mode2Radio.setEnabled(enabled);
		panel.add(mode1Radio, strings4[56]);
		panel.add(mode2Radio, strings4[45]);
	}
					
	public void buildKeyframeRow(JPanel panel, JPanel panel_1) {

		JPanel p = new JPanel();
		p.setLayout(new MigLayout("", strings4[16], strings4[18]));
		panel.add(p, strings4[60]);
		
		// The editor gets its own Account; the Add button copies its values into a new Account on
		// each click.
		Account k = new Account(sequence);
		keyframeEditor = new TransformPanel(this, k);
		// Registered as a SequenceListener so that fireUpdate pushes position changes into the
		// editor; it is also added as an event observer and in ListenerRegistry.
		addListener(keyframeEditor);
		addEventObserver(keyframeEditor);
        ListenerRegistry.register(keyframeEditor);
        p.add(keyframeEditor, strings4[17]);
        
        buildAddButton(p);
		
	}


	private void buildAddButton(JPanel panel) {
		JButton add= new JButton(strings4[2]);
		add.addActionListener(e -> {
			Account keyframe = new Account(sequence);
			keyframeEditor.apply(keyframe);
			// Locations are 1-based row numbers taken when the row is added, e.g. with three rows
			// the new keyframe gets "4".
			keyframe.setLocation((tableModel.getRowCount()+1)+"");
			addTableRow(keyframe);
			addedKeyframes.add(keyframe);
		});
			
		panel.add(add, strings4[60]);
	}
    
    private void addTableRow(Account element) {
		String location = element.getLocation();
    	String name = element.getName();
    	String position = element.getPosition().toDisplayString();
    	String rotation = element.getCamera().getRotationText();
    	// A keyframe with no event shows an empty cell.
    	String fov = element.getCamera() != null ? Strings2.format(element.getCamera().getFov()) : "";
    	String action = element.getAction();
    	String animation = element.getAnimation();
    	String event = element.getEvent() != null ? element.getEvent() : "";
		Object[] rowData  = { location,  name,  position,  rotation , fov, action, animation, event};
		tableModel.addRow(rowData);
	}

    // Builds the help page address from the stored string parts.
    @Override
    public String getHelpUrl() {
		String topic = strings4[34];
		
		String url = strings4[9] + strings4[21];
		
		if (topic != null)
			url += strings4[44] + topic + strings4[38];
		url += strings4[42];
		
		url += strings4[59];
		url += strings4[64];
		url += strings4[29];
		url += strings4[1];
		url += strings4[3];
		url += strings4[10];
		url += strings4[48];
		
		url += strings4[33];
		url += strings4[68];
		url += strings4[35];
		url += strings4[48];
		
		url += strings4[22];
		url += strings4[27];
		
		url += strings4[63];
		url += strings4[48];
		
		url += strings4[20];
		url += strings4[36];
		
		url += strings4[48];
		url += strings4[43];
		url += strings4[46];
		
		url += strings4[48];
		url += strings4[28];
		
		url += strings4[12];
		
		return url;
	}
    
    private void fireUpdate()
    {
    	// A new event is built for each call, but it carries the live position object, so
    	// listeners that keep it see later edits.
    	SequenceEvent e = new SequenceEvent();
    	e.put(strings4[25], position);
    	for(SequenceListener listener:getListeners()) {
    		 listener.sequenceChanged(e);
    	}
    }

    private void fireModified() {
    	// Sends only when at least one event observer is registered, yet the event goes to the
    	// SequenceListeners under a different key from fireUpdate.
    	if (getEventObservers() != null && getEventObservers().length > 0) {
    	SequenceEvent e = new SequenceEvent();
		 e.put(strings4[55], position);
			for(SequenceListener listener:getListeners()) {
    			 listener.sequenceChanged(e);
    		}
    	}
    }
    
    // Gives the dialog's helper classes access to the shared settings.
    static Session3 getOwnerStore(CameraPathDialog dialog)
    {
    	return dialog.settings;
    }
    
    /**
     * Set to a one-element array by the static initializer; setContext replaces the whole array.
     */
    private static Checks[] context2;
    
    public static void setContext( Checks[] context) {
        context2 = context;
    }
    
    public static Checks[] getChecks() {
        return context2;
    }
	
    // Decodes the string table.
    static {
        // 71 slots, matching the highest index (70) used in the class.
        String[] uuid = new String[71];
        int index = 0;
        String str = "";
        int value = str.length();
        int start = 14;
        setContext(new Checks[1]);
        int counter = -1;
        
        // Each pass takes a chunk of start characters, XORs every character with the key mixed
        // with a value picked by its position modulo 7, interns the result and stores it; the
        // character after a chunk gives the next chunk's length.
        outer:
         while (true) {
            int key = 106;
            counter++;
            String str1 = str.substring(counter, counter+ start);
            int mode = -1;
            while (true) {
               char[] chars = str1.toCharArray();
               int offset = 0;
               char[] characters = chars;
               for (; offset < chars.length; offset++) {
                  int s = key;
                  switch (offset % 7) {
                     case 0: s ^= 113; break;
                     case 1: s ^= 30; break;
                     case 2: s ^= 18; break;
                     case 3: s ^= 119; break;
                     case 4: s ^= 39; break;
                     case 5: s ^= 107; break;
                     default: s ^= 117; break;
                  }
                  characters[offset] = (char)(chars[offset] ^ s);
               }
               
               String decoded = (new String(characters)).intern();
               switch(mode) {
                  case 0: {
                     uuid[index++] = decoded;
                     counter += start;
                     if (counter >= value) {
                        break outer;
                     }

                     start = str.charAt(counter);
                     break;
                  }
                  // The first source is read with key 106; once it is used up, the counters and
                  // source are reset and the following chunks (mode 0) are read with key 84 until
                  // the end.
                  default:
                     uuid[index++] = decoded;
                     counter += start;
                     if (counter < value) {
                        start = str.charAt(counter);
                        continue outer;
                     }
                     counter = -1;
                     value = "".length();
                     start = 14;
                     str = "";
                     break;
               }
               key = 84;
               counter++;
               str1 = str.substring(counter, counter+ start);
               mode = 0;
            }
         }
        // Assigned once here; every label, layout constraint and name in the class is looked up by
        // index in this table.
        strings4 = uuid;
     }

    private static final String[] strings4;
}
