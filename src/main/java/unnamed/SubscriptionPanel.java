/*
 * Builds a subscription notification card: a header row with an icon, title, expand, help and
 * toggle buttons, date and status, above a collapsible details area with a subtitle, accept and
 * decline buttons and a read-only wrapping description. Texts, layout constraints and icon names
 * come from a string table decoded once in the static block. A CallbackHandler given at
 * construction receives expand requests, refresh calls and change notices, while owners wire the
 * accept, decline and help actions through the add*Listener methods. The card keeps a list of
 * string references seeded with two entries, and applyMode switches the expand button between
 * hover and list presentation.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class SubscriptionPanel extends JPanel implements NotificationView {

	private static final long serialVersionUID = 7318150672720215839L;
	/**
	 * String references held by this card; the constructor seeds two, and duplicates are allowed
	 * because the list is a plain ArrayList.
	 */
	private List<String> items = new ArrayList<>();
	private @NonNull CallbackHandler listener;
	/**
	 * Position assigned by the owner; it stays -1 until setIndex is called.
	 */
	private int index = -1;

	private static final String labelText;
	private static final String toolTipText;
	private static final NotificationType type;

	private JLabel titleLabel;
	private JLabel subtitleLabel;
	private JButton acceptButton;
	private JButton declineButton;
	private JButton expandButton;
	private JTextArea descriptionArea;
	private JLabel statusLabel;
	private JButton helpButton;
	/**
	 * The toggle asks the notification area to relayout only while this is HOVER; applyMode
	 * replaces it.
	 */
	private ViewFactory viewMode = ViewFactory.HOVER;
	private static final String[] strings;

	static {
		// decodes the string table: two blocks of length-prefixed chunks, each with its own key
		String[] decoded = new String[44];
		int count = 0;
		String data = "";
		// The first block starts with a 28-character chunk and key 87; when it runs out, the
		// second block uses key 98 and a first chunk of 12 characters.
		int chunkLength = '\u001c';
		int position = 0;
		int key = 87;
		boolean lastBlock = false;
		while (true) {
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The mask is chosen by charIndex % 7, so index 7 uses the same mask as index 0.
				switch (charIndex % 7) {
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 42;
						break;
					case 4:
						mask = 44;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 94;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < data.length()) {
				chunkLength = data.charAt(position);
				position++;
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			chunkLength = '\f';
			position = 0;
			key = 98;
			lastBlock = true;
		}
		strings = decoded;
		// These constants read from strings, so they can only be set after the table is filled.
		labelText = strings[3];
		toolTipText = strings[30];
		type = NotificationType.SUBSCRIPTIONNOTIFICATION;
	}

	/**
	 * Create the panel.
	 */
	public SubscriptionPanel(@NonNull CallbackHandler listener) {
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.listener = listener;
		items.add(strings[29]);
		items.add(strings[25]);
		
		Border contentBorder = new LineBorder(new Color(0, 0, 0), 2, true);
		Border titleBorder = 
				new EtchedBorder(EtchedBorder.LOWERED, null, null);
		// The etched border replaces the bevel border set at the top; the toggle later switches
		// between it and contentBorder.
		setBorder(titleBorder);
		// The value is read once here and checked only at the end of the constructor.
		int startFlag = FlowFlags.primary();
		setLayout(new MigLayout(strings[8], strings[36], strings[15]));

		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(
				new BevelBorder(BevelBorder.RAISED, null, null, null, null));

		add(infoPanel, strings[10]);
		infoPanel.setLayout(new MigLayout(strings[30], strings[37], strings[1]));

		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(IconLoader.load(strings[18], strings[12], 14));
		infoPanel.add(iconLabel, strings[31]);
		titleLabel = new JLabel(strings[2]);
		titleLabel
				.setFont(new Font(
						strings[40],
						Font.BOLD, 11));
		infoPanel.add(titleLabel, strings[13]);

		expandButton = new JButton();
		// On every click the lambda calls listener.onExpand(this) and discards the result.
		expandButton.addActionListener((ActionEvent event) ->
				{
					listener.onExpand(this);
				});
		expandButton.setIcon(IconLoader.load(strings[3], strings[20], 16));
		expandButton.setMaximumSize(
				new java.awt.Dimension(
						40,
						40));
		if (listener != null) {
			// onExpand is also called once during construction, and the ActionListener it returns
			// is registered as a second listener.
			expandButton.addActionListener(listener.onExpand(this));
		}
		infoPanel.add(expandButton, strings[0]);
		JLabel dateLabel = new JLabel();
		// The date is formatted once when the card is built and is never refreshed afterwards.
		String date = DateFormats.formatNow();
		helpButton = new JButton(""); //$NON-NLS-1$
		helpButton.addActionListener((ActionEvent event) -> {
			
		});
		helpButton.setIcon(IconLoader.load(strings[43], strings[9], 16));
		helpButton.setMaximumSize(
				new java.awt.Dimension(
						40,
						40));
		helpButton.setMargin(new Insets(0, 0, 0, 0));
		infoPanel.add(helpButton, strings[33]);
		dateLabel.setText(date);
		infoPanel.setBackground(null);
		infoPanel.add(dateLabel, strings[28]);
		statusLabel = new JLabel(strings[5]);
		infoPanel.add(statusLabel, strings[22]);
		JPanel detailsPanel = new JPanel();
		JToggleButton expandToggleButton = new JToggleButton();
		expandToggleButton.setIcon(IconLoader.load(strings[3], strings[39], 16));
		expandToggleButton.setMaximumSize(
				new java.awt.Dimension(
						40,
						30));
		expandToggleButton.setToolTipText(
				Messages.get(strings[7], new Object[0]));
		// The details area is shown exactly while the toggle is selected.
		expandToggleButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int flag = FlowFlags.secondary();
				detailsPanel.setVisible(expandToggleButton.isSelected());
				// When the toggle is selected, the rounded 2-pixel line border is applied, but if
				// FlowFlags.secondary() returned 0 the etched border is put straight back; for
				// example, selected with flag 0 leaves titleBorder.
				if (expandToggleButton.isSelected()) {
					setBorder(contentBorder);
					if (flag == 0) {
						setBorder(titleBorder);
					}
				} else {
					setBorder(titleBorder);
				}
				if (viewMode == ViewFactory.HOVER) {
					Settings4.getInstance().getNotificationArea().relayout(
							SubscriptionPanel.this);
				}
			}
		});
		infoPanel.add(expandToggleButton, strings[23]);
										
		add(detailsPanel, strings[26]);
		detailsPanel.setLayout(new MigLayout(strings[30], strings[35], strings[21]));
		JPanel subPanel = new JPanel();
		detailsPanel.add(subPanel, strings[19]);
		subPanel.setLayout(new MigLayout(strings[30], strings[24], strings[11]));
		subtitleLabel = new JLabel(strings[14]);
		subPanel.add(subtitleLabel, strings[17]);
		declineButton = new JButton();
		declineButton.setIcon(IconLoader.load(strings[3], strings[41], 16));
		acceptButton = new JButton();
		acceptButton.setIcon(IconLoader.load(strings[3], strings[38], 16));
		subPanel.add(acceptButton, strings[4]);
		subPanel.add(declineButton, strings[27]);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane
				.setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		detailsPanel.add(scrollPane, strings[16]);
		descriptionArea = new JTextArea();
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setLineWrap(true);
		descriptionArea.setText(strings[34]);
		descriptionArea.setEditable(false);
		descriptionArea.setToolTipText(strings[32]);
		scrollPane.setViewportView(descriptionArea);
		// A freshly created JButton is not selected, so the details area starts hidden.
		detailsPanel.setVisible(expandButton.isSelected());
		// A nonzero startup flag inverts the global Checks flag once per constructed card.
		if (startFlag != 0) {
			Checks.setFlag(!Checks.isFlagSet());
		}
	}

	@Override
	public void setTitle(String title) {
		// The title is shortened to 24 by ClassNameUtil before display, and refresh then notifies
		// the listener.
		String newTitle = ClassNameUtil.shorten(title, 24);
		titleLabel.setText(newTitle);
		refresh();
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	public void setSubtitle(String subtitle) {
		// The subtitle is always shown after a fixed prefix from the table.
		subtitleLabel.setText(strings[6] + subtitle);
	}

	public void setStatus(String status) {
		statusLabel.setText(status);
	}

	public void setDescription(String description) {
		descriptionArea.setText(description);
	}

	public void addAcceptListener(ActionListener listener) {
		acceptButton.addActionListener(listener);
	}

	public void setAcceptToolTip(String toolTip) {
		acceptButton.setToolTipText(toolTip);
	}

	public Component getAcceptButton() {
		return acceptButton;
	}

	public void addDeclineListener(ActionListener listener) {
		declineButton.addActionListener(listener);
	}

	public void setDeclineToolTip(String toolTip) {
		declineButton.setToolTipText(toolTip);
	}

	public Component getDeclineButton() {
		return declineButton;
	}

	public void addHelpListener(ActionListener listener) {
		helpButton.addActionListener(listener);
	}

	public void setHelpToolTip(String toolTip) {
		helpButton.setToolTipText(toolTip);
	}

	public Component getHelpButton() {
		return helpButton;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public LogSession getType() {
		return type;
	}

	/**
	 * Returns this card itself so that the caller can place it after the mode is applied.
	 */
	@Override
	public Component applyMode(ViewFactory state) {
		int flag = FlowFlags.secondary();
		viewMode = state;
		switch (viewMode) {
			// HOVER first clears the text and icon; whether the list icon follows depends on the
			// flag.
			case HOVER:
				getExpandButton().setText(""); //$NON-NLS-1$
				getExpandButton().setIcon(null);
				if (flag != 0) {
					break;
				}
				// with the flag cleared the list icon is applied as well

			case LIST:
				// LIST always ends with the text cleared and the list icon loaded at size 16.
				getExpandButton().setText(""); //$NON-NLS-1$
				getExpandButton().setIcon(
						IconLoader.load(strings[3], strings[42], 16));
				break;

			default:
				break;
		}
		// After the switch, every mode left-aligns the card and makes it non-opaque.
		setAlignmentX(0);
		getPreferredSize();
		setOpaque(false);
		return this;
	}

	@Override
	public void refresh() {
		listener.update();
	}

	@Override
	public AbstractButton getExpandButton() {
		return expandButton;
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String reference) {
		items.add(reference);

	}

	@Override
	public void addItems(String[] references) {
		// Either way every entry is added in order; for example, {a, b} with the flag at 0 adds a
		// before the loop and b at position 1, but with the flag at 0 the array must hold at least
		// one entry.
		int flag = FlowFlags.secondary();
		int position = 0;
		if (flag == 0) {
			// with the flag cleared the first entry is taken without a length check
			items.add(references[position]);
			position++;
		}
		for (; position < references.length; position++) {
			items.add(references[position]);
			}
	}

	@Override
	public void removeItems(String[] references) {
		// List.remove(Object) removes only the first equal entry per reference, so a duplicated
		// reference stays in the list once for each extra copy.
		int flag = FlowFlags.secondary();
		int position = 0;
		if (flag == 0) {
			// with the flag cleared the first entry is taken without a length check
			items.remove(references[position]);
			position++;
		}
		for (; position < references.length; position++) {
			items.remove(references[position]);
			}

	}

	@Override
	public void removeItem(String reference) {
		items.remove(reference);
	}

	@Override
	public void onChanged() {
		// Passes this card to the listener so that it can tell which view changed.
		listener.notifyChanged(this);
	}

	@Nullable
	@Override
	public LoadOptions getDetails() {
		return null;
	}

	@Override
	public void update(String details, String reference) {
		
	}

	@Override
	public void showText(String text) {
		// Sets the description text area directly, replacing its previous text.
		setDescription(text);
	}

}
