/*
 * Adds popup menus holding copy items to Swing text fields, text areas, labels and tables, and
 * places the picked text on the system clipboard. Each constructor or helper builds a JPopupMenu,
 * hooks it to the component through a mouse adapter, then adds items whose listeners read the
 * component's current text at click time. Field text passes through cleanText, steered by the two
 * shared static flags, while table items turn rows into Position2 values through a caller-supplied
 * function. The masked texts in STRINGS are unmasked once when the class loads and are read by
 * index afterwards.
 */
package unnamed;

import model.Position2;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.function.IntFunction;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ClipboardMenus {
	/**
	 * Read by clean at each copy, so a change affects all later copies from every text field menu.
	 */
	public static boolean stripMarkup = true;
	public static boolean replaceChars = false;
	/**
	 * Slots are filled in chunk order; the code reads indexes 0 to 7.
	 */
	private static final String[] STRINGS;

	// the texts are kept XOR-masked in two packed blocks of length-prefixed chunks
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk; later lengths come from the char that follows each chunk.
		int chunkLength = '"';
		int pos = -1;
		int key = 7;
		boolean lastBlock = false;
		while (true) {
			// Skips the length char so the chunk starts just after it; from -1 this lands on 0.
			pos++;
			decoded[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (lastBlock) {
				break;
			} else {
				lastBlock = true;
				packed = "";
				packedLength = packed.length();
				chunkLength = 7;
				pos = -1;
				key = 70;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with the key combined with a mask that cycles every 7 positions, so index 8
	 * uses the same mask as index 1.
	 */
	private static String unmask(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 10;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static String getCoordinatesText(Position2 r) {
		return NumberUtils.formatPosition(r);
	}

	public static String clean(String text) {
		return cleanText(text, stripMarkup, replaceChars);
	}

	/**
	 * Markup removal and char replacement run only when their flags are set; the rest always runs,
	 * trimming first and ending with every single space turned into a tab.
	 */
	public static String cleanText(String text, boolean stripMarkup, boolean replaceChars) {
		if (stripMarkup) text = text.replaceAll(Unit.getDefault().getPattern(), "");
		if (replaceChars) text = text.replace("", "");
		return text.trim()
				.replaceAll("", "")
				.replaceAll("", " ")
				.replaceAll(STRINGS[3], " ")
				.replaceAll(STRINGS[4], " ")
				.replaceAll(" ", "\t");
	}
	/**
	 * Copies the cleaned field text, with the header and a tab in front unless the header is
	 * empty.
	 */
	public ClipboardMenus(JTextField component, String label, final String copyHeader) {
		JPopupMenu popupMenu = new JPopupMenu();
		attachComponentMenu(component, popupMenu);
		JMenuItem copyItem = new JMenuItem(label);
		copyItem.addActionListener(e -> {
			String text = clean(component.getText());
			StringSelection stringSelection;
			if (copyHeader.equals("")) {
				stringSelection = new StringSelection(text);
			} else {
				stringSelection = new StringSelection(copyHeader + "\t" + text);
			}
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		});
		popupMenu.add(copyItem);
	}

	/**
	 * Unlike the text field menu, the area text is copied as is, without clean.
	 */
	public ClipboardMenus(JTextArea component, String label, final String copyHeader) {
		JPopupMenu popupMenu = new JPopupMenu();
		attachComponentMenu(component, popupMenu);
		JMenuItem copyItem = new JMenuItem(label);
		copyItem.addActionListener(e -> {
			String text = component.getText();
			StringSelection stringSelection;
			if (copyHeader.equals("")) {
				stringSelection = new StringSelection(text);
			} else {
				stringSelection = new StringSelection(copyHeader + "\t" + text);
			}
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		});
		popupMenu.add(copyItem);
	}

	/**
	 * With useToolTip the tooltip is copied instead of the visible text.
	 */
	public ClipboardMenus(JLabel component, String label, final String copyHeader, boolean useToolTip) {
		JPopupMenu popupMenu = new JPopupMenu();
		attachComponentMenu(component, popupMenu);
		JMenuItem copyItem = new JMenuItem(label);
		copyItem.addActionListener(e -> {
			String displayTxt;
			if (useToolTip) {
				displayTxt = component.getToolTipText();
			} else {
				displayTxt = component.getText();
			}
			String text = displayTxt
					.replace(STRINGS[7], "")
					.replace(STRINGS[6], "")
					.replace(STRINGS[2], "\n");
			// Drops everything before the first occurrence of the header, keeping the header: "abc
			// Name: x" with header "Name:" gives "Name: x".
			if ((copyHeader != null) && (!copyHeader.equals("")) && text.contains(copyHeader)) {
				text = text.substring(text.indexOf(copyHeader));
			}
			StringSelection stringSelection = new StringSelection(text);
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		});
		popupMenu.add(copyItem);
	}

	/**
	 * The first item copies the selected row's position; the second copies all rows, the header
	 * first, then each row's separator and coordinates.
	 */
	public static void addTableCopyMenu(final JTable table, final IntFunction<Position2> rowToPosition, String tableHeader) {
		JPopupMenu popupMenu = new JPopupMenu();
		attachTableMenu(table, popupMenu);

		JMenuItem copyItem = new JMenuItem(Messages2.translate(STRINGS[0]));
		copyItem.addActionListener(e -> {
			Position2 rcd = rowToPosition.apply(table.getSelectedRow());
			ClipboardUtil.copyPosition(rcd);
		});
		popupMenu.add(copyItem);

		JMenuItem copyItemAll = new JMenuItem(Messages2.translate(STRINGS[5]));
		copyItemAll.addActionListener(e -> {
			// The table model must be a DefaultTableModel, and rows go to rowToPosition by model
			// index from 0.
			int rowCount = ((DefaultTableModel) table.getModel()).getRowCount();
			StringBuilder sb = new StringBuilder(tableHeader);
			for (int row = 0; row < rowCount; row++) {
				Position2 rcd = rowToPosition.apply(row);
				sb.append(String.format(STRINGS[1]));
				sb.append(getCoordinatesText(rcd));
			}
			ClipboardUtil.copyText(sb.toString());
		});
		popupMenu.add(copyItemAll);
	}

	protected static void attachTableMenu(JTable table, JPopupMenu popupMenu) {
		table.addMouseListener(new TableMouseAdapter(table, popupMenu));
	}

	protected static void attachComponentMenu(Component component, JPopupMenu popupMenu) {
		component.addMouseListener(new ComponentMouseAdapter(popupMenu));
	}
}
