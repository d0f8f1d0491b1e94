package unnamed;

import model.Point32;
import model.Vector3;
import model.Vector32;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class EntryFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField nameField;
	JTable table;
	private Session3 project = null;
	DefaultTableModel tableModel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		
		EventQueue.invokeLater(new EntryFrameLauncher());
		
	}
	private Link plan = null;
	HashMap<String, Integer> columnIndex = new HashMap<String,Integer>();

	/**
	 * @return the project
	 */
	public Session3 getProject() {
		return project;
	}
	/**
	 * @param session the project to set
	 */
	public void setProject(Session3 session) {
		this.project = session;
	}
	public List<Link> getPlans() {
		return project.getLinks();
	}

	/**
	 * Create the frame.
	 */
	public EntryFrame(Session3 proj, Link theplan) {
		Checks[] array = Loader.load();	project = proj;
		this.plan = theplan;
		setAlwaysOnTop(true);
	
		if (this.plan == null) {
			this.plan = proj.createLink();
		}
		setTitle((theplan == null ? strings[28] : strings[54]) + strings[32]);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new java.awt.Dimension(500, 700));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[37], strings[49]));
		addWindowFocusListener(new FocusHandler(this, proj));
		
		JPanel plannameGroup = new JPanel();
		plannameGroup.setLayout(new MigLayout("", strings[65], strings[89]));
		plannameGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[62], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		JPanel sensorGroup = new JPanel();
		sensorGroup.setLayout(new MigLayout("", strings[65], strings[1]));
		sensorGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[86], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		contentPanel.add(plannameGroup, strings[82]);
		contentPanel.add(sensorGroup, strings[83]);
		
		plannameGroup.add(new JLabel(strings[44]), strings[12]);
		
		JTextField textField = new JTextField();
		textField.setText(plan.getName());
		textField.setColumns(10);
		plannameGroup.add(textField, strings[33]);
		
		sensorGroup.add(new JLabel(strings[76]), strings[12]);
		
		JTextField coordXfield = new JTextField();
		coordXfield.setText("");
		coordXfield.setColumns(10);
		sensorGroup.add(coordXfield, strings[90]);
		
		JTextField coordYfield = new JTextField();
		coordYfield.setText("");
		coordYfield.setColumns(10);
		sensorGroup.add(coordYfield, strings[4]);
		
		JTextField coordZfield = new JTextField();
		coordZfield.setText("");
		coordZfield.setColumns(10);
		sensorGroup.add(coordZfield, strings[50]);
		
		sensorGroup.add(new JLabel(strings[61]), strings[31]);
		
		JTextField horizontalAngleField = new JTextField();
		horizontalAngleField.setText("");
		horizontalAngleField.setColumns(10);
		sensorGroup.add(horizontalAngleField, strings[40]);
		
		String[] rollModes = new String[]{"","",""};
		JComboBox comboBox = new JComboBox(rollModes);
		sensorGroup.add(comboBox, strings[43]);
		
		sensorGroup.add(new JLabel(strings[87]), strings[15]);
		
		JTextField rollCoordXfield = new JTextField();
		rollCoordXfield.setText("");
		rollCoordXfield.setColumns(10);
		sensorGroup.add(rollCoordXfield, strings[73]);
		
		JTextField rollCoordYfield = new JTextField();
		rollCoordYfield.setText("");
		rollCoordYfield.setColumns(10);
		sensorGroup.add(rollCoordYfield, strings[2]);
		
		JTextField rollCoordZfield = new JTextField();
		rollCoordZfield.setText("");
		rollCoordZfield.setColumns(10);
		sensorGroup.add(rollCoordZfield, strings[5]);
		
		sensorGroup.add(new JLabel(strings[74]), strings[63]);
		
		JTextField timeControlField = new JTextField();
		timeControlField.setText("");
		timeControlField.setColumns(10);
		sensorGroup.add(timeControlField, strings[71]);
		
		JComboBox timeUnitsCombo = new JComboBox<Object>(DurationUnit.values());
		timeUnitsCombo.setSelectedItem(DurationUnit.SECONDS);
		sensorGroup.add(timeUnitsCombo, strings[64]);
		
		sensorGroup.add(new JLabel(strings[47]), strings[18]);
		
		JTextField textField_6 = new JTextField();
		textField_6.setText("");
		textField_6.setColumns(10);
		sensorGroup.add(textField_6, strings[16]);
		
		JButton saveSetting = new JButton(strings[22]);
		saveSetting.addActionListener(e -> { try {
			
			int observationNumber = tableModel.getRowCount() + 1;
			double x_coord = Double.parseDouble(coordXfield.getText());
			double y_coord = Double.parseDouble(coordYfield.getText());
			double z_coord = Double.parseDouble(coordZfield.getText());
			Vector3 coords = PointFactory.makeVector(x_coord, y_coord, z_coord);
			Point32 offset = PointFactory.makePoint(Double.parseDouble(rollCoordXfield.getText()), Double.parseDouble(rollCoordYfield.getText()), Double.parseDouble(rollCoordZfield.getText()));
			double angle = Double.parseDouble(horizontalAngleField.getText());
			float rads = (float) (angle* Math.PI/180); // rads
			String labels = (String) comboBox.getSelectedItem();
			double tcounter = Double.parseDouble(timeControlField.getText());
			DurationUnit tunit = (DurationUnit) timeUnitsCombo.getSelectedItem();
			long time = (long) DurationUnit.convert(tcounter, tunit);
			String description = textField_6.getText();
			Vector32 shift = Reading.parseMode(labels);
			plan.addReading(observationNumber, coords, rads, shift, offset, time, description);
			Object[] toadd = new Object[]{observationNumber, x_coord, y_coord, z_coord, angle, labels, FieldUtils.format(time), description};
			tableModel.addRow(toadd);
			coordXfield.setText("");
			coordYfield.setText("");
			coordZfield.setText("");
			horizontalAngleField.setText("");
			comboBox.setSelectedItem("");
			timeControlField.setText("");
			timeUnitsCombo.setSelectedItem(DurationUnit.SECONDS);
			textField_6.setText("");
			
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(EntryFrame.this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		} });
		sensorGroup.add(saveSetting, strings[80]);
		
		JSeparator leftLineSingle2 = new JSeparator();
		sensorGroup.add(leftLineSingle2, strings[14]);
		
		JSeparator rightLineSingle2 = new JSeparator();
		sensorGroup.add(rightLineSingle2, strings[81]);
		
		JPanel planGroup = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		planGroup.setLayout(new MigLayout("", strings[65], strings[1]));
		planGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[59], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		planGroup.add(scrollPane, strings[72]);
		contentPanel.add(planGroup, strings[48]);
		
		String[] columnNames = new String[]{strings[70], strings[55], strings[17], strings[69],
				strings[42], strings[29], strings[84], strings[41]};
		if (array == null) {
			Checks.setReady(!Checks.isReady());
		}
		for (int i = 0; i < columnNames.length; i++) {
			columnIndex.put(columnNames[i].toString(), i);
		}
		tableModel = new PlanTableModel(this, null, columnNames);
		if (this.plan.readings().size() > 0) {
			Iterator<Reading> row = plan.readings().iterator();
			while (row.hasNext()) {
				Reading data = row.next();
				
				Vector3 coordsa = PointFactory.toVector(data.position().x, data.position().y, data.position().z);
				String labels = data.label();
				double angle = data.angle();
				Object[] toadd = new Object[]{data.id(), coordsa.x, coordsa.y, coordsa.z,
						angle * 180/Math.PI, labels, FieldUtils.format(data.tagType()), data.description()};				
				tableModel.addRow(toadd);
			}
			
		}
		table = new PlanTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseListener(this));
		JPanel buttonsGroup = new JPanel();
		
		contentPanel.add(buttonsGroup, strings[20]);
		JButton okButton = new JButton(theplan == null ? strings[13] : strings[91]);

		okButton.addActionListener(e -> {
			Checks[] array1 = Loader.load();

			if (this.plan.readings().size() == 0) {
				String n = theplan == null ? strings[57] : strings[8];
				if (JOptionPane.showConfirmDialog(EntryFrame.this, strings[27] + n + strings[39], (theplan == null ? strings[94] : strings[9]) + strings[77],
						JOptionPane.YES_NO_OPTION) == 1) return;
			}
			
			this.plan.setName(textField.getText());
			this.plan.commit();
			if (theplan == null) {
				if (this.getPlans() != null) {
					proj.addLink(this.plan);
					
					if (array1 == null) {
						project.saveLink(this.plan);
					}
				}

			} else {
				project.saveLink(this.plan);
			}
			EntryFrame.this.setVisible(false);
		});

		buttonsGroup.setLayout(new MigLayout("", strings[88], strings[67]));
		buttonsGroup.add(okButton, strings[75]);
		JButton cancelButton = new JButton(strings[36]);
		
		cancelButton.addActionListener(e -> {
			EntryFrame.this.setVisible(false);
		});
		buttonsGroup.add(cancelButton, strings[25]);
		
		Messages description = new Messages(null, buildSummary()); 
		
		JButton fromFile = ButtonFactory.create(null, strings[68], strings[68], strings[68], 
				strings[68], strings[38], 
			    null, 
				new SelectAction(this, ""), 
					description, 32);
		
		fromFile.setSelected(false);
		buttonsGroup.add(fromFile, strings[66]);
		
	}
	
	 public String buildSummary() {
		StringBuilder statement = new StringBuilder();
		String title = strings[19];
		statement.append(strings[30]);
		statement.append(strings[85]);
		if (title != null) {
			statement.append(strings[51]);
			statement.append(title);
			statement.append(strings[23]);
		}
		statement.append(strings[0]);
		statement.append(strings[45]);
		statement.append(strings[93]);
		statement.append(strings[78]);
		statement.append(strings[34]);
		statement.append(strings[3]);
		statement.append(strings[60]);
		statement.append(strings[56]);
		statement.append(strings[52]);
		statement.append(strings[11]);
		statement.append(strings[79]);
		statement.append(strings[46]);
		statement.append(strings[56]);
		statement.append(strings[35]);
		statement.append(strings[7]);
		statement.append(strings[53]);
		statement.append(strings[24]);
		statement.append(strings[21]);
		statement.append(strings[26]);
		statement.append(strings[6]);
		statement.append(strings[92]);
		statement.append(strings[56]);
		statement.append(strings[10]);
		statement.append(strings[58]);
		return statement.toString();
	}

@Override
public boolean handleKey(java.awt.event.KeyEvent e) {
	switch (e.getKeyCode()) {
	case KeyEvent.VK_CONTROL: return true;
	}
	return true;
}
@Override
public void mouseClicked(MouseEvent e) {
	
}
@Override
public void mousePressed(MouseEvent e) {
	
}
@Override
public void mouseReleased(MouseEvent e) {
	
}
@Override
public void mouseEntered(MouseEvent e) {
	
}
@Override
public void mouseExited(MouseEvent e) {
	
}
private static final String[] strings;
// Decodes the packed string table: two packed sources, each a run of
// length-prefixed chunks XORed with a base value and a 7-step key.
static {
	String[] decoded = new String[95];
	int count = 0;
	String packed = "";
	int packedLength = "".length();
	char chunkLength = '!';
	int pos = -1;
	int xorBase = 30;
	boolean secondSource = false;
	while (true) {
		pos++;
		String chunk = packed.substring(pos, pos + chunkLength);
		char[] chars = chunk.toCharArray();
		int n = 0;
		do {
			int key;
			switch (n % 7) {
			case 0: key = 16; break;
			case 1: key = 120; break;
			case 2: key = 54; break;
			case 3: key = 49; break;
			case 4: key = 79; break;
			case 5: key = 112; break;
			default: key = 81; break;
			}
			chars[n] = (char) (chars[n] ^ (xorBase ^ key));
			n++;
		} while (n < chars.length);
		decoded[count++] = new String(chars).intern();
		if ((pos += chunkLength) < packedLength) {
			chunkLength = packed.charAt(pos);
			continue;
		}
		if (secondSource) {
			break;
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0007';
		pos = -1;
		xorBase = 32;
		secondSource = true;
	}
	strings = decoded;
}


	}
