/*
 * Builds a dashboard Swing panel that stacks a top, middle and bottom section panel plus a
 * progress host component in a MigLayout. Each child is placed by a constraint string from a
 * static table that is decoded when the class loads. One Settings4 context is handed to every
 * child at construction, and setContext later pushes a replacement to the three section panels
 * through their getters. Class initialization fills the table before any constructor can read it.
 */
package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DashboardPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared context; the same instance is given to every child panel.
	 */
	private Settings4 context;
	private TopSectionPanel topPanel;
	private MiddleSectionPanel middlePanel;
	private BottomSectionPanel bottomPanel;
	private static final String[] strings;

	static {
		// decodes the string table: two blocks of length-prefixed chunks, each with its own key
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		// The first chunk is 28 characters long; every later chunk length is read from the single
		// character that follows the previous chunk.
		int chunkLength = '\u001c';
		int position = 0;
		int key = 49;
		boolean lastBlock = false;
		while (true) {
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The mask cycles over seven values by character index, so index 8 reuses the mask
				// of index 1 (8 % 7 = 1); each character is XORed with key ^ mask.
				switch (charIndex % 7) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 17;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// While characters remain, the next one is a length prefix and is skipped before the
			// next chunk is cut.
			if (position < data.length()) {
				chunkLength = data.charAt(position);
				position++;
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first block the loop switches to the second block with key 69 and a first
			// chunk of 19 characters; once that block runs out, the loop stops.
			data = "";
			chunkLength = '\u0013';
			position = 0;
			key = 69;
			lastBlock = true;
		}
		strings = decoded;
	}

	public TopSectionPanel getTopPanel() {
		return topPanel;
	}

	public MiddleSectionPanel getMiddlePanel() {
		return middlePanel;
	}

	public BottomSectionPanel getBottomPanel() {
		return bottomPanel;
	}

	/**
	 * The three section panels exist from the constructor onward, so the getters here never return
	 * null.
	 */
	public void setContext(Settings4 context) {
		this.context = context;
		getTopPanel().setContext(this.context);
		getMiddlePanel().setContext(this.context);
		getBottomPanel().setContext(this.context);
	}

	public DashboardPanel(Settings4 context) {
		Checks[] debugger = MiddleSectionPanel.getChecks();
		this.context = context;
		// MigLayout takes layout, column and row constraints in that order.
		setLayout(new MigLayout(strings[4], strings[6], strings[5]));
		{
			topPanel = new TopSectionPanel(this.context);
			add(topPanel, strings[3]);
		}
		{
			middlePanel = new MiddleSectionPanel(this.context);
			add(middlePanel, strings[1]);
		}
		{
			bottomPanel = new BottomSectionPanel(this.context);
			bottomPanel.setBorder(null);
			add(bottomPanel, strings[0]);
		}
		{
			// The host is attached and given the context before its component is added as the
			// fourth child.
			ProgressHost progressDialog = ProgressHost.create();
			progressDialog.attach(this);
			progressDialog.setContext(this.context);
			add(progressDialog.getComponent(), strings[2]);
		}
		// Only when Checks.isActive() is true does MiddleSectionPanel receive a new five-slot
		// Checks array.
		if (Checks.isActive()) {
		MiddleSectionPanel.setChecks(new Checks[5]);
		}
	}
}
