package ui;

import model.Vector3;
import model.Matrix4;
import model.Point32;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.IconLoader;
import unnamed.ComponentUtil;
import unnamed.ForwardingBorder;
import unnamed.Messages;
import unnamed.CoordinateSystem;
import unnamed.Clock;
import unnamed.Attributes2;
import unnamed.KeyHandler;
import unnamed.Projection;
import unnamed.ImportDialog;
import unnamed.CoordinateView;
import unnamed.EditMode;
import unnamed.CoordinateType;
import unnamed.Unit;
import unnamed.Conversion;
import unnamed.SceneObject;
import unnamed.Application;
import unnamed.Application2;
import unnamed.Book;
import unnamed.Checks;
import unnamed.PointFactory;
import unnamed.ItemRef;

/**
 * Dialog for offset, origin and scaling of points.
 */
public class TransferDialog extends JDialog implements KeyHandler {
	/** Serial version UID. */
	private static final long serialVersionUID= -2448291289378697311L;
	/** String constant. */
    private static final String strings2;
    /** Decoded string table. */
    private static final String[] strings;

    static {
        final String[] decoded=new String[92];
        int count=0;
        String packed="";
        int packedLength=packed.length();
        char chunkLength='\u0004';
        int position=-1;
        int key=55;
        boolean secondPart=false;
        while (true) {
            position++;
            final char[] chars=packed.substring(position,position+chunkLength).toCharArray();
            int index=0;
            // Each chunk is XOR-decoded with the key and a rotating mask.
            do {
                final int mask;
                switch (index%7) {
                    case 0:
                        mask=118;
                        break;
                    case 1:
                        mask=71;
                        break;
                    case 2:
                        mask=19;
                        break;
                    case 3:
                        mask=102;
                        break;
                    case 4:
                        mask=40;
                        break;
                    case 5:
                        mask=97;
                        break;
                    default:
                        mask=36;
                        break;
                }
                chars[index]=(char) (chars[index]^(key^mask));
                index++;
            } while (index<chars.length);
            decoded[count++]=new String(chars).intern();
            position+=chunkLength;
            if (position<packedLength) {
                chunkLength=packed.charAt(position);
                continue;
            }
            if (secondPart) {break;}
            packed="";
            packedLength=packed.length();
            chunkLength='\u0018';
            position=-1;
            key=89;
            secondPart=true;
        }
        strings=decoded;
        strings2=strings[22];
    }

	/** Reference point panel. */
	private CoordinateView pointEditor;
	/** Choose relative position. */
	private JRadioButton relativeRadio;
	/** Offset x field. */
	private JTextField offsetXField;
	/** Offset y field. */
	private JTextField offsetYField;
	/** Offset z field. */
	private JTextField offsetZField;
	/** Offset x label. */
	private JLabel offsetXLabel;
	/** Offset y label. */
	private JLabel offsetYLabel;
	/** Offset z label. */
	private JLabel offsetZLabel;
	/** Origin x field. */
	private JTextField originXField;
	/** Origin y field. */
	private JTextField originYField;
	/** Origin z field. */
	private JTextField originZField;
	/** Default mode choice. */
	private JRadioButton defaultModeRadio;
	/** Custom mode choice. */
	private JRadioButton customRadio;
	/** Choose conversion. */
	private JRadioButton conversionRadio;
	/** Conversion field. */
	private JTextField conversionField;
	/** Custom x field. */
	private JTextField customXField;
	/** Custom z field. */
	private JTextField customZField;
	/** Conversion label. */
	private JLabel conversionLabel;
	/** Conversion x label. */
	private JLabel customXLabel;
	/** Conversion z label. */
	private JLabel customZLabel;
	/** Format combo box for source coordinate system. */
	private JComboBox<CoordinateSystem> sourceSystemCombo;
	/** Format combo box for target coordinate system. */
	private JComboBox<CoordinateSystem> targetSystemCombo;
	/** From units combo. */
	private JComboBox<Unit> fromUnitCombo;
	/** To units combo. */
	private JComboBox<Unit> toUnitCombo;
	/** Dialog status (OK or cancel). */
	private int status=JOptionPane.CANCEL_OPTION;
	/** From units label. */
	private JLabel fromUnitLabel;
	/** To units label. */
	private JLabel toUnitLabel;

	/** Project being edited. */
	private SceneObject project;
	/** Saved state. */
	private Attributes2 savedState;
	/** Pending state. */
	private Attributes2 pendingState;
	/** Book with items. */
	private Book context;
	/** Import or export or free dialog? */
	private DialogMode mode;

	/** Escape action is confirm. */
	ActionListener escapeAction=evt-> confirm();
	/** Reset button. */
	private JButton resetButton;
	/** OK button. */
	private JButton okButton;

	/**
	 * Create dialog.
	 * @param parent Parent window.
	 * @param scene Scene with items.
	 * @param book Book with items.
	 * @param dialogMode Dialog mode.
	 */
	public TransferDialog(final Window parent,final SceneObject scene,final Book book,final DialogMode dialogMode) {
		super(parent,dialogMode==DialogMode.FREE?ModalityType.MODELESS:ModalityType.APPLICATION_MODAL);
		mode=dialogMode;
		if (mode==DialogMode.FREE) {setType(Type.UTILITY);}

		this.context=book;
		if (scene!=null) {this.project=scene;
			this.savedState=project.captureState();
			this.pendingState=project.captureState();
		}

		KeyStroke stroke=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
		getRootPane().registerKeyboardAction(escapeAction,stroke,JComponent.WHEN_IN_FOCUSED_WINDOW);

		String titleText=(project==null || project.getName()==null)?"":project.getName() +strings[6];
		setTitle(titleText+Messages.format(strings[74]));
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new DialogCloseListener(this));
		final JPanel contentPane=new JPanel();
		getContentPane().setLayout(new BorderLayout());
		contentPane.setBorder(new EmptyBorder(5,5,5,5));
		getContentPane().add(contentPane,strings[11]);
		contentPane.setLayout(new MigLayout("",strings[70],strings[77]));

		// --- Reference point ---
		final JPanel pointPanel=createPositionPanel();
		contentPane.add(pointPanel,strings[91]);

		// --- Offset ---
		final JPanel offsetPanel=createOffsetPanel();
		contentPane.add(offsetPanel,strings[51]);

		// --- Origin ---
		final JPanel originPanel=createOriginPanel();
		contentPane.add(originPanel,strings[88]);

		// --- Units ---
		final JPanel unitPanel=createUnitPanel();
		contentPane.add(unitPanel,strings[39]);

		final JPanel importPanel=createImportPanel();
		contentPane.add(importPanel,strings[67]);

		// --- OK / cancel ---
		final JPanel buttonPanel=createButtonPanel();
		getContentPane().add(buttonPanel,strings[59]);

		refreshFields();

        
        pack();
        
        if (DialogMode.getCounter()==0) {Checks.setChecked(!Checks.isChecked());}
        
	}

	/**
	 * Create import panel.
	 * @return Panel.
	 */
	private JPanel createImportPanel() {
		final JPanel importPanel = new JPanel();
		JLabel infoText=new JLabel(strings[72]);
		infoText.setOpaque(true);
		importPanel.setBorder(new ForwardingBorder(infoText,importPanel,BorderFactory.createEtchedBorder()));
		importPanel.setLayout(new MigLayout("",strings[2],strings[0]));

		importPanel.add(new JLabel(Messages.format(strings[49])),strings[68]);

        int importWrong=DialogMode.getCounter();
        
		final boolean fixedExport=mode==DialogMode.EXPORT;
        final boolean fixedImport=mode==DialogMode.IMPORT;

		sourceSystemCombo =ImportDialog.newEmptyFormatCombo();
		sourceSystemCombo.setEnabled(!fixedExport);
		importPanel.add(sourceSystemCombo,strings[82]);

		importPanel.add(new JLabel(Messages.format(strings[15])),strings[90]);
		targetSystemCombo =ImportDialog.newEmptyFormatCombo();
		targetSystemCombo.setEnabled(!fixedImport);
		importPanel.add(targetSystemCombo,strings[14]);

		final CoordinateSystem coordinateSystem=context.getCoordinateSystem();
		final boolean hasReference=coordinateSystem!=null;
		if (hasReference) {setSourceSystem(coordinateSystem);
			setTargetSystem(coordinateSystem);
            if (importWrong!=0) {return importPanel;}
            return importPanel;
		}
        sourceSystemCombo.setEnabled(false);
        targetSystemCombo.setEnabled(false);
		return importPanel;
	}

	/**
	 * Create button panel.
	 * @return Panel.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel=new JPanel();
		buttonPanel.setLayout(new MigLayout("",strings[40],strings[79]));
		JButton applyButton=new JButton(Messages.format(mode==DialogMode.FREE?strings[60]:strings[61]));
		if (mode!=DialogMode.FREE) {applyButton.setIcon(IconLoader.load(strings[78],strings[69],16));}
		applyButton.addActionListener(event-> confirm());
		buttonPanel.add(applyButton,strings[71]);
		resetButton=new JButton(Messages.format(strings[7]));
		resetButton.setIcon(IconLoader.load(strings[24],strings[12],16));
		resetButton.addActionListener(e->saveChanges());
		resetButton.setVisible(mode==DialogMode.FREE);
		buttonPanel.add(resetButton,strings[87]);

		final JButton cancelButton=new JButton(Messages.format(strings[73]));
		cancelButton.setIcon(IconLoader.load(strings[24],strings[83],24));
		cancelButton.addActionListener(event-> cancel());
		buttonPanel.add(cancelButton,strings[44]);
		cancelButton.setVisible(mode==DialogMode.FREE);

		okButton=new JButton(Messages.format(mode==DialogMode.FREE?strings[41]:strings[20]));
		okButton.setIcon(IconLoader.load(strings[24],strings[80],16));
		okButton.addActionListener(event->{try {status=JOptionPane.OK_OPTION;
												if (mode==DialogMode.FREE && project!=null) {project.applyTransform(Clock.getMatrix(),savedState,false,true,false);}
											} catch (final Exception exception) {
											System.err.println(exception.getMessage());}
											dispose();});
		buttonPanel.add(okButton,strings[1]);
		getRootPane().setDefaultButton(okButton);

		// Nothing has been changed yet.
		setButtonsEnabled(false);

		return buttonPanel;
	}

	/**
	 * Create position panel.
	 * @return Panel.
	 */
	private JPanel createPositionPanel() {
		final JPanel refPointPanel=new JPanel();
		final String text=strings[18];
		final JLabel infoText=new JLabel(Messages.format(text));
		infoText.setOpaque(true);
		refPointPanel.setToolTipText(Messages.format(text +strings[34]));
		refPointPanel.setLayout(new MigLayout(strings[54],strings[52],strings[66]));
		final EditMode editMode=mode==DialogMode.FREE?EditMode.ENABLED: EditMode.READ_ONLY;
		pointEditor=new CoordinateView(new Messages(text),true, CoordinateType.POSITION3,editMode,null);
		loadPosition();
		refPointPanel.add(pointEditor,strings[42]);
		return refPointPanel;
	}

	/**
	 * Load the position into the point editor.
	 */
	private void loadPosition() {int importWrong=DialogMode.getFlag();
		if (mode!=DialogMode.FREE) {
			pointEditor.setPosition(new Point32());
            if (importWrong==0) {return;}
		}
		final Point32 p=project==null?new Point32():project.getFrame().getPosition();
		pointEditor.setPosition(context.convertPoint(p.x,p.y,p.z, Application.getInstance().getProjection()));
	}

	/**
	 * Create offset panel.
	 * @return Panel.
	 */
	private JPanel createOffsetPanel() {
		final JPanel posOffsetPanel=new JPanel();
		final JLabel infoText=new JLabel(Messages.format(strings[46]));
		infoText.setOpaque(true);
		posOffsetPanel.setBorder(new ForwardingBorder(infoText,posOffsetPanel,BorderFactory.createEtchedBorder()));
		posOffsetPanel.setLayout(new MigLayout("",strings[63],strings[19]));
		final JRadioButton absoluteRadio=new JRadioButton(Messages.format(strings[57]));
		absoluteRadio.addActionListener(event-> refreshFields());
		final ButtonGroup offsetGroup=new ButtonGroup();
		offsetGroup.add(absoluteRadio);
		absoluteRadio.setSelected(true);
		posOffsetPanel.add(absoluteRadio,strings[56]);
		relativeRadio=new JRadioButton(Messages.format(strings[27]));
		relativeRadio.addActionListener(event-> refreshFields());
        // Relative position is only available in free mode.
        relativeRadio.setEnabled(mode==DialogMode.FREE);
		offsetGroup.add(relativeRadio);
		relativeRadio.setSelected(false);
		posOffsetPanel.add(relativeRadio,strings[81]);
		offsetXLabel=new JLabel("");
		posOffsetPanel.add(offsetXLabel,strings[65]);
		offsetXField=new JTextField("");
		posOffsetPanel.add(offsetXField,strings[10]);
		offsetYLabel=new JLabel("");
		posOffsetPanel.add(offsetYLabel,strings[43]);
		offsetYField=new JTextField("");
		posOffsetPanel.add(offsetYField,strings[4]);
		offsetZLabel=new JLabel("");
		posOffsetPanel.add(offsetZLabel,strings[33]);
		offsetZField=new JTextField("");
		posOffsetPanel.add(offsetZField,strings[75]);
		return posOffsetPanel;
	}

	/**
	 * Create origin panel.
	 * @return Panel.
	 */
	private JPanel createOriginPanel() {
		final JPanel scaleOriginPanel=new JPanel();
		final JLabel infoText=new JLabel(Messages.format(strings[3]));
		infoText.setOpaque(true);
		scaleOriginPanel.setBorder(new ForwardingBorder(infoText,scaleOriginPanel,BorderFactory.createEtchedBorder()));
		scaleOriginPanel.setLayout(new MigLayout("",strings[16],strings[8]));
		final JLabel originLabel1=new JLabel(Messages.format(strings[37]));
		originLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		scaleOriginPanel.add(originLabel1,strings[58]);
		final JLabel originLabel2=new JLabel(strings[53]);
		originLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		scaleOriginPanel.add(originLabel2,strings[32]);
		final JComponent firstOriginXBlank=new JLabel("");
		scaleOriginPanel.add(firstOriginXBlank,strings[35]);
		originXField=new JTextField();
		originXField.setText("");
		scaleOriginPanel.add(originXField,strings[13]);
		final JComponent firstOriginYBlank=new JLabel("");
		scaleOriginPanel.add(firstOriginYBlank,strings[50]);
		originYField=new JTextField();
		originYField.setText("");
		scaleOriginPanel.add(originYField,strings[47]);
		final JComponent firstOriginZBlank=new JLabel("");
		scaleOriginPanel.add(firstOriginZBlank,strings[86]);
		originZField=new JTextField();
		originZField.setText("");
		scaleOriginPanel.add(originZField,strings[48]);
        
        // Origin is not used for export.
        if (mode==DialogMode.EXPORT) {
            infoText.setEnabled(false);
            ComponentUtil.setAllEnabled(scaleOriginPanel,false);
        }

		return scaleOriginPanel;
	}

	/**
	 * Create unit panel.
	 * @return Panel.
	 */
	private JPanel createUnitPanel() {
		final JPanel posUnitPanel=new JPanel();
		final JLabel infoText=new JLabel(Messages.format(strings[89]));
		infoText.setOpaque(true);
		posUnitPanel.setBorder(new ForwardingBorder(infoText,posUnitPanel,BorderFactory.createEtchedBorder()));
		posUnitPanel.setLayout(new MigLayout("",strings[25],strings[19]));
		final ButtonGroup rotationConstGroup=new ButtonGroup();
		defaultModeRadio=new JRadioButton(Messages.format(strings[84]));
		defaultModeRadio.addActionListener(event-> refreshFields());
		defaultModeRadio.setSelected(true);
		posUnitPanel.add(defaultModeRadio,strings[85]);
		rotationConstGroup.add(defaultModeRadio);
		customRadio =new JRadioButton(Messages.format(strings[31]));
		customRadio.addActionListener(event-> refreshFields());
		posUnitPanel.add(customRadio,strings[62]);
		rotationConstGroup.add(customRadio);
		conversionRadio =new JRadioButton(Messages.format(strings[9]));
		conversionRadio.addActionListener(event-> refreshFields());
		posUnitPanel.add(conversionRadio,strings[62]);
		rotationConstGroup.add(conversionRadio);
		conversionLabel =new JLabel(Messages.format(strings[22],""));
		posUnitPanel.add(conversionLabel,strings[65]);
		conversionField =new JTextField(strings[45]);
		posUnitPanel.add(conversionField,strings[17]);
		customXLabel =new JLabel(Messages.format(strings[22],""));
		posUnitPanel.add(customXLabel,strings[29]);
		customXField =new JTextField(strings[26]);
		posUnitPanel.add(customXField,strings[55]);
		customZLabel =new JLabel(Messages.format(strings[22],""));
		posUnitPanel.add(customZLabel,strings[23]);
		customZField =new JTextField(strings[26]);
		posUnitPanel.add(customZField,strings[30]);
		fromUnitLabel =new JLabel(Messages.format(strings[5]));
		posUnitPanel.add(fromUnitLabel,strings[38]);
		fromUnitCombo =new JComboBox<>();
		fromUnitCombo.setModel(new DefaultComboBoxModel<>(Unit.values()));
		fromUnitCombo.setSelectedItem(Unit.METRE);
		fromUnitCombo.addActionListener(event->updateConversion());
		posUnitPanel.add(fromUnitCombo,strings[36]);
		toUnitLabel =new JLabel(Messages.format(strings[76]));
		posUnitPanel.add(toUnitLabel,strings[21]);
		toUnitCombo =new JComboBox<>();
		toUnitCombo.setModel(new DefaultComboBoxModel<>(Unit.values()));
		toUnitCombo.setSelectedItem(Unit.METRE);
		toUnitCombo.addActionListener(event->updateConversion());
        fromUnitLabel.setEnabled(mode!=DialogMode.EXPORT);
        fromUnitCombo.setEnabled(mode!=DialogMode.EXPORT);
        toUnitLabel.setEnabled(mode!=DialogMode.IMPORT);
        toUnitCombo.setEnabled(mode!=DialogMode.IMPORT);
		posUnitPanel.add(toUnitCombo,strings[64]);
        if (mode!=DialogMode.FREE) {
            defaultModeRadio.setEnabled(false);
            customRadio.setEnabled(false);
            conversionRadio.setSelected(true);
            refreshFields();
        }
		return posUnitPanel;
	}

	/**
	 * Update conversion field.
	 */
	private void updateConversion() {
		final Unit fromUnit=(Unit)fromUnitCombo.getSelectedItem();
        final Unit toUnit=(Unit)toUnitCombo.getSelectedItem();
		final Conversion conversion=new Conversion<>(fromUnit,1.0).to(toUnit);
		conversionField.setText(Double.toString(conversion.doubleValue()));
	}

	/**
	 * Refresh the fields depending on the radio buttons.
	 */
	private void refreshFields() {int importWrong=DialogMode.getFlag();
		final boolean isRelative=relativeRadio.isSelected();
		final String unit=isRelative?"":"";
		offsetXLabel.setText(unit+"");
		offsetYLabel.setText(unit+"");
		offsetZLabel.setText(unit+"");
		final boolean exponentEnabled=customRadio.isSelected();
		final boolean useConversion=conversionRadio.isSelected();
		conversionField.setEnabled(!useConversion);
		conversionLabel.setEnabled(!useConversion);
		customXField.setVisible(exponentEnabled);
		customXLabel.setVisible(exponentEnabled);
		customZField.setVisible(exponentEnabled);
		customZLabel.setVisible(exponentEnabled);
		fromUnitLabel.setVisible(useConversion);
		fromUnitCombo.setVisible(useConversion);
		toUnitLabel.setVisible(useConversion);
		toUnitCombo.setVisible(useConversion);
		if (useConversion) {updateConversion();} // Update value.
		if (!exponentEnabled) {conversionLabel.setText(Messages.format(strings[28],""));
            if (importWrong==0) {return;}}
		conversionLabel.setText(Messages.format(strings[22],""));
	}

	@Override
    public void setVisible(final boolean visible) {int importWrong=DialogMode.getFlag();
        if (visible) {
            Application2.getInstance().addWindow(this);
            setLocationRelativeTo(Application2.getInstance().getMainWindow());
            if (importWrong!=0) {Application2.getInstance().removeWindow(this);}
        } else {
            Application2.getInstance().removeWindow(this);
        }
        super.setVisible(visible);
    }

	/**
	 * Get status.
	 * @return Return value.
	 */
	public int getStatus() {
		return status;
	}

	/** Apply changes and keep dialog open. */
	protected void apply() {
        commit(true);
	}

	/** Save changes and keep dialog open. */
	protected void saveChanges() {
		try {final Matrix4 noChange=new Matrix4();
			try {
				noChange.setIdentity();
				if (project!=null) {project.applyTransform(noChange,pendingState,false,true,true);
					savedState=pendingState;
				}
			} catch (final Exception exception) {throw wrap(exception);
			}
			setButtonsEnabled(false);
		} catch (final Exception exception) {
			System.err.println(exception.getMessage());
		}
	}

	/**
	 * Set if buttons are enabled.
	 * @param enabled Enable buttons?
	 */
	private void setButtonsEnabled(final boolean enabled) {
		resetButton.setEnabled(enabled);
        // Only in free mode does the OK button follow the change state.
        if (mode==DialogMode.FREE) {okButton.setEnabled(enabled);}
	}

	/** Confirm changes and close dialog. */
	protected void confirm() {
		saveChanges();
		dispose();
	}

	/** Discard changes and close dialog. */
	protected void cancel() {
        commit(false);
		dispose();
	}

	/**
	 * Apply or undo changes.
	 * @param apply Apply changes?
	 */
	private void commit(final boolean apply) {
		try {status=JOptionPane.OK_OPTION;
            if (project==null) {return;}
            final Matrix4 request=createRequest();
			try {
                project.applyTransform(request,savedState,false,true,apply);
				savedState=project.captureState();
				// Enable the buttons if the changes were applied.
				setButtonsEnabled(apply);
                // If the changes were not applied, discard them.
                if (!apply) {discardChanges();}
			} catch (final Exception exception) {throw wrap(exception);
			}
			// Reload relative position.
			if (relativeRadio.isSelected()) {loadPosition();}
		} catch (final Exception exception) {
			System.err.println(exception.getMessage());
		}
	}

	/**
	 * Discard all changes.
	 */
	protected void discardChanges() {
		pendingState=savedState;
		status=JOptionPane.OK_OPTION;
		setButtonsEnabled(false);
	}

	/**
	 * Create request from pending.
	 * @return Request.
	 */
	protected Matrix4 createRequest() {
		return PointFactory.createTransform(relativeRadio.isSelected(), getPosition(),getOffset(),getOrigin(),readVector(),context, getTargetSystem(), getSourceSystem());
	}

	/**
	 * Get position.
	 * @return Position.
	 */
	protected Point32 getPosition() {
		return pointEditor.getPosition();
	}

	/**
	 * Set offset.
	 * @param offset Offset.
	 */
	public void setOffset(final Vector3 offset) {
		offsetXField.setText(Double.toString(offset.x));
		offsetYField.setText(Double.toString(offset.y));
		offsetZField.setText(Double.toString(offset.z));
	}

	/**
	 * Get offset.
	 * @return Offset.
	 */
	public Vector3 getOffset() {
		final Vector3 offset=new Vector3();
		final Double offsetX=Unit.parse(offsetXField.getText());
        offset.x=offsetX==null?0:offsetX;
        final Double offsetY=Unit.parse(offsetYField.getText());
        offset.y=offsetY==null?0:offsetY;
        final Double offsetZ=Unit.parse(offsetZField.getText());
        offset.z=offsetZ==null?0:offsetZ;
		return offset;
	}

	/**
	 * Set origin.
	 * @param origin Origin.
	 */
	public void setOrigin(final Vector3 origin) {
		originXField.setText(Double.toString(origin.x));
		originYField.setText(Double.toString(origin.y));
		originZField.setText(Double.toString(origin.z));
	}

	/**
	 * Get origin.
	 * @return Origin.
	 */
	public Vector3 getOrigin() {
		final Vector3 origin=new Vector3();int importWrong=DialogMode.getCounter();
		final Double originX=Unit.parse(originXField.getText());
		origin.x=originX==null?0:originX;
		final Double originY=Unit.parse(originYField.getText());
		origin.y=originY==null?0:originY;
		final Double originZ=Unit.parse(originZField.getText());
		origin.z=originZ==null?0:originZ;
        if (Checks.isChecked()) {importWrong++;DialogMode.setFlag(importWrong);}
		return origin;
	}

	/**
	 * Get source system.
	 * @return Source system.
	 */
	public CoordinateSystem getSourceSystem() {
		return (CoordinateSystem) sourceSystemCombo.getSelectedItem();
	}

	/**
	 * Get target system.
	 * @return Target system.
	 */
	public CoordinateSystem getTargetSystem() {
		return (CoordinateSystem) targetSystemCombo.getSelectedItem();
	}

	/**
	 * Set source system.
	 * @param coordinateSystem Format value.
	 */
	public void setSourceSystem(final CoordinateSystem coordinateSystem) {
		sourceSystemCombo.setSelectedItem(coordinateSystem);
	}

	/**
	 * Set target system.
	 * @param coordinateSystem System value.
	 */
	public void setTargetSystem(final CoordinateSystem coordinateSystem) {
		targetSystemCombo.setSelectedItem(coordinateSystem);
	}

	/**
	 * Get from unit.
	 * @return Unit.
	 */
	public Unit getFromUnit() {
		return (Unit) fromUnitCombo.getSelectedItem();
	}

	/**
	 * Get to unit.
	 * @return Unit.
	 */
	public Unit getToUnit() {
		return (Unit) toUnitCombo.getSelectedItem();
	}

	/**
	 * Set from unit.
	 * @param unit Unit selected.
	 */
	public void setFromUnit(final Unit unit) {
		fromUnitCombo.setSelectedItem(unit);
	}

	/**
	 * Set to unit.
	 * @param unit Unit selected.
	 */
	public void setToUnit(final Unit unit) {
		toUnitCombo.setSelectedItem(unit);
	}

	/**
	 * Read the vector from the fields.
	 * @return Vector.
	 */
	private Vector3 readVector() {
		Double x=Unit.parse(conversionField.getText());
        if (x==null) {x=1.0;}
		Double y=!customRadio.isSelected()?x:Unit.parse(customXField.getText());
        if (y==null) {y=1.0;}
		Double z=!customRadio.isSelected()?x:Unit.parse(customZField.getText());
        if (z==null) {z=1.0;}
		final Projection projection=Application.getInstance().getProjection();
		final Vector3 vector=ItemRef.convert(new Vector3(x, y, z),projection,context);
		vector.x=Math.abs(vector.x);
		vector.y=Math.abs(vector.y);
		vector.z=Math.abs(vector.z);
		return vector;
	}

	@Override
	public boolean handleKey(final KeyEvent keyEvent) {
		return isActive();
	}

    private static Exception wrap(Exception exception) {
        return exception;
    }

}
