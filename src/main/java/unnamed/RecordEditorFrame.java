package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class RecordEditorFrame extends JFrame implements KeyHandler,MouseListener {

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppStarter2());
	}

	/**
	 * Create the frame.
	 */
	public RecordEditorFrame(Session3 store, RecordSaver dbAccess) {
		setTitle(labels[3]);

		contentPanel = new JPanel();
		
		
		dataStore = store;
		saver = dbAccess;
		if (saver == null) {
			return;
		}
		
		JPanel upperPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("", labels[15], labels[0]));
		contentPanel.add(upperPanel, labels[13]);
		setContentPane(contentPanel);
		
		addWindowFocusListener(new FocusRefreshListener(this, store));
		
		if (saver.getRecordCount() == 1) {
			record = saver.getRecord();
		}
		
		upperPanel.setLayout(new MigLayout("", labels[35], labels[36]));
		upperPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[19], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		upperPanel.add(new JLabel(labels[16]), labels[14]);
		
		JTextField descriptionBox = new JTextField();
		descriptionBox.setText(record != null ? record.getDescription() : "");
		descriptionBox.setColumns(10);
		upperPanel.add(descriptionBox, labels[1]);
		
		upperPanel.add(new JLabel(labels[11]), labels[9]);
		
		JButton dateTimeButton = new JButton(labels[32]);
		dateTimeButton.addActionListener((ActionEvent e) -> {
				Date d = record != null ? record.getStart().getTime() : new Date();
				dateHolder = new DateTimeDialog(2, d);
			});
		upperPanel.add(dateTimeButton, labels[20]);
		
		JPanel lowerPanel = new JPanel();
		contentPanel.add(lowerPanel, labels[23]);
		
		JButton cancelButton = new JButton(labels[17]);
		cancelButton.addActionListener((ActionEvent e) -> setVisible(false));
		
		JButton applyButton = new JButton(labels[31]);
		applyButton.addActionListener((ActionEvent e) -> {
				String description = descriptionBox.getText();
				final Date date = dateHolder != null ? dateHolder.getDateTime() : record != null ? record.getStart().getTime() : new Date();
				if (record != null) {
					record.setDescription(description);
					record.getStart().setTime(date);
					record.getEnd().setTime(date);
				} else {
					record = new DateRangeRecord();
					record.setDescription(description);
					record.getStart().setTime(date);
					record.getEnd().setTime(date);
				}
				saver.save(record);
				setVisible(false);
			});
		lowerPanel.setLayout(new MigLayout("", labels[10], labels[6]));
		lowerPanel.add(applyButton, labels[30]);
		lowerPanel.add(cancelButton, labels[8]);
				
		JButton helpButton;
		
		Messages messages = new Messages(describe());
		helpButton = ButtonFactory.createButton(null, labels[28], labels[28], labels[28], labels[28], labels[2], null, new SelectAction(this, ""), messages, 32);
		helpButton.setSelected(false);
		lowerPanel.add(helpButton, labels[21]);
		
		setAlwaysOnTop( true );
		setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(400,200));
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
		pack();
	}
	
	public String describe() {
		String help = labels[27];
		String helpLang = labels[33] + labels[4];
		if (help != null) {
			helpLang += labels[29] + help + labels[7];
		}
		helpLang += labels[5];
		helpLang += labels[26];
		helpLang += labels[12];
		helpLang += labels[22];
		helpLang += labels[24];
		helpLang += labels[18];
		helpLang += labels[34];
		helpLang += labels[25];
		return helpLang;
	}
	
	private JPanel contentPanel;
	private Session3 dataStore = null;
	RecordSaver saver = null;
	private DateRangeRecord record = null;
	private DateTimeDialog dateHolder;

	@Override
	public boolean handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			break;
		default:
			break;
		}
		return true;
	}
	
	// MouseListener methods
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}



	private static final String[] labels;
	
	// Decodes the packed string table: two blocks of length-prefixed chunks, each XOR-ed with its own key
	static {
		String[] decoded = new String[37];
		int ptr = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 44;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 85;
					break;
				default:
					mask = 23;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[ptr++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0006';
			pos = -1;
			key = 47;
		}
		labels = decoded;
	}

}
