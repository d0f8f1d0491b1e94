/*
 * Builds a modal Swing dialog that either shows a read-only report text or offers two ways of
 * sending a report. In the second form, one way copies text from ReportSettings to the system
 * clipboard and opens the report URL in the browser. The other opens a URI built from a target,
 * title and body with the desktop's default handler. The second constructor calls buildLayout,
 * which adds a heading, then buildSections (link options, then action options) and finally the
 * button panel. Labels, layout constraints and formats all come from the static strings table by
 * index, mostly passed through Messages2.get.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog that offers options for sending a report.
 */
public class ReportDialog extends JDialog  {

	private static final long serialVersionUID = 1L;
	/**
	 * Both section builders append to this panel in call order, and each add passes its own
	 * MigLayout constraint from the strings table.
	 */
	protected final JPanel optionsPanel = new JPanel();
	/**
	 * The first constructor stores its raw title here and the second stores ideInfo;
	 * buildReportBody appends this value as the last section of the body.
	 */
	public String subject = "";
	/**
	 * Holds both radio buttons so only one can be selected; the link option starts selected.
	 */
	protected final ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Holds this dialog so the lambdas and copyAndOpen can dispose or hide it.
	 */
	private JDialog dialog;

	/**
	 * Builds a URI from the target, the encoded title and the encoded body
	 * and opens it with the desktop's default handler.
	 * @param target
	 * @param title
	 * @param body
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public static void openReportUri(String target, String title, String body) throws IOException, URISyntaxException {
		// Target, encoded title and encoded body fill the format template in that order; the URI
		// constructor throws URISyntaxException if the result is not a valid URI.
		String urlString = String.format(strings[26], target, encode(title), encode(body));
		Desktop.getDesktop().browse(new URI(urlString));
	}

	// URL-encode a string
	private final static String encode(String s) {
		try {
			// Encodes with the charset named by strings[1].
			return URLEncoder.encode(s, strings[1]).replace("", strings[17]);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset becomes an unchecked exception, so callers need not declare
			// UnsupportedEncodingException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A dialog showing a report text (e.g. the log of an import) under a link to more information.
	 */
	public ReportDialog(JDialog owner, String title, String link, String text) {
		super(owner);
		// The window title is localized, but subject keeps the unlocalized title passed in.
		setTitle(Messages2.get(title));
		dialog = this;
		subject = title;
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The 20 rows and 60 columns set the area's preferred size, which pack() then uses to size
		// the dialog.
		javax.swing.JTextArea area = new javax.swing.JTextArea(text, 20, 60);
		area.setEditable(false);
		getContentPane().add(new JLabel(link), BorderLayout.NORTH);
		getContentPane().add(new javax.swing.JScrollPane(area), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The issue text travels through buildLayout and buildSections as the ideInfo argument into
	 * the report body, while this constructor's ideInfo becomes subject.
	 */
	public ReportDialog(JDialog moreInfoDialog, boolean asTrack, String issue,
			String ideInfo, ReportSettings rs) {
		super(moreInfoDialog);
		setResizable(false);
		setType(Type.UTILITY);
		setTitle(Messages2.get(strings[33]));
		dialog = this;
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		subject = ideInfo;

		// Components must exist before pack(), which also replaces the size set by setBounds in
		// buildLayout.
		buildLayout(asTrack, issue, rs);
		pack();
		setLocationRelativeTo(moreInfoDialog);
	}

	protected void buildLayout(boolean asTrack, String issue,
			ReportSettings rs) {
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());

		optionsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(optionsPanel, strings[52]);
		optionsPanel.setLayout(new MigLayout("", strings[23], strings[44]));

		String msg =  "";
		// asTrack selects between two localized headings; the first lookup is kept only when
		// asTrack is true.
		msg = Messages2.get(strings[57]);
		if (!asTrack)
			msg = Messages2.get(strings[42]);
		JLabel lblNewLabel = new JLabel(msg);
		optionsPanel.add(lblNewLabel, strings[16]);

		buildSections(asTrack, issue, rs);
		buildButtonPanel();
	}

	protected void buildButtonPanel() {
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, strings[50]);
		JButton cancelButton = new JButton(Messages2.get(strings[32]));
		cancelButton.setActionCommand(strings[22]);
		// Cancel disposes the dialog, and as default button it is also triggered by Enter.
		cancelButton.addActionListener((e)-> dialog.dispose());
		buttonPane.setLayout(new MigLayout("", strings[31], strings[35]));
		cancelButton.setIcon(IconLoader.load(strings[25], strings[7], 16));
		buttonPane.add(cancelButton, strings[51]);
		getRootPane().setDefaultButton(cancelButton);
	}

	private void buildSections(boolean asTrack, String ideInfo, ReportSettings rs) {
		JLabel lblOptions = new JLabel(Messages2.get(strings[3]));
		optionsPanel.add(lblOptions, strings[45]);

		buildLinkOptions(asTrack, rs);
		buildActionOptions(asTrack, ideInfo, rs);
	}

	protected void buildLinkOptions(boolean asTrack, ReportSettings rs) {
		// Selected first, so the link option is the initial choice in radioGroup.
		JRadioButton rdbtnGotheredirect = new JRadioButton(Messages2.get(strings[18]));
		rdbtnGotheredirect.setSelected(true);
		radioGroup.add(rdbtnGotheredirect);
		optionsPanel.add(rdbtnGotheredirect, strings[12]);
		// The URL is fetched once here and captured by the copy button's listener.
		final URL url = rs.getReportUrl(asTrack);
		String goToAutoReg = Messages2.get(strings[39]);
		String urlHost = url.getHost();
		// The button text is joined from a prefix, the localized text, a separator, the URL host
		// and a suffix.
		String cdata = strings[2];
		cdata = cdata + goToAutoReg;
		cdata = cdata + strings[29];
		cdata = cdata + urlHost;
		cdata = cdata + strings[27];
		final String buttonText = cdata;

		JButton copyButton = new JButton(buttonText);
		copyButton.setVerticalAlignment(SwingConstants.TOP);
		copyButton.addActionListener((e) -> {
			// Clipboard text is fetched on each click, not when the dialog is built.
			String data =rs.getClipboardText(asTrack);
			copyAndOpen(url, data);
		});
		optionsPanel.add(copyButton, strings[10]);
		JLabel lblNotes = new JLabel(Messages2.get(strings[30]));
		optionsPanel.add(lblNotes, strings[5]);


		JLabel lblSetSendInfo = new JLabel(Messages2.get(strings[55]));
		optionsPanel.add(lblSetSendInfo, strings[15]);

		String trackWhat = Messages2.get(strings[6]);
		if (!asTrack)
			trackWhat = Messages2.get(strings[46]);
		JLabel lblXmlIssueTrack = new JLabel(trackWhat);
		optionsPanel.add(lblXmlIssueTrack, strings[20]);

		JLabel lblSetSendInfo1 = new JLabel(Messages2.get(strings[8]));
		optionsPanel.add(lblSetSendInfo1, strings[11]);

		String provideFrom = Messages2.get(strings[37]);
		if (!asTrack)
			provideFrom = Messages2.get(strings[59]);
		JLabel lblSetSendInfo2 = new JLabel(provideFrom);
		optionsPanel.add(lblSetSendInfo2, strings[54]);
	}

	protected void copyAndOpen(URL url, String data) {
		// Set the text data to send
		StringSelection stringSelection = new StringSelection(data);
		// Passing a null owner means nothing is notified when other content replaces this text.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Place the text on the clipboard (system clipboard)
		clipboard.setContents(stringSelection, null);
		try {
			URI uri = url.toURI();
			Desktop desktop = null;
			// If there is no desktop or it cannot browse, the method returns and the dialog stays
			// visible; it is hidden only after browse returns.
			if (Desktop.isDesktopSupported())
				desktop = Desktop.getDesktop();
			if (desktop != null) {

				if (desktop.isSupported(Desktop.Action.BROWSE))
						desktop.browse(uri);
				else
					return;
			} else
				return;
			dialog.setVisible(false);
		}
		catch (Exception e) {
			// Failures from toURI or browse are logged, and the dialog stays open.
			AppLog.logger.error(strings[9] + e.getMessage());
		}

	}

	protected void buildActionOptions(boolean asTrack, String ideInfo, ReportSettings rs) {
		JRadioButton rdbtnOpenemailDefaultMail = new JRadioButton(Messages2.get(strings[41]));
		radioGroup.add(rdbtnOpenemailDefaultMail);
		optionsPanel.add(rdbtnOpenemailDefaultMail, strings[36]);
		JLabel lblDataCollectedIs = new JLabel(Messages2.get(strings[28]));
		optionsPanel.add(lblDataCollectedIs, strings[60]);

		String sendWhat = Messages2.get(strings[43]);
		if (!asTrack)
			sendWhat = Messages2.get(strings[14]);
		JButton button = new JButton(sendWhat);
		// The listener captures asTrack, ideInfo and rs as they were at build time.
		button.addActionListener(e -> sendReport(asTrack, ideInfo, rs));
		optionsPanel.add(button, strings[21]);

		JLabel lblAction = new JLabel(Messages2.get(strings[58]));
		optionsPanel.add(lblAction, strings[56]);
	}

	protected void sendReport(boolean asTrack, String ideInfo, ReportSettings rs) {
		// The title uses strings[38] only when asTrack is true and overridesSubject is false; for
		// example, asTrack true with overridesSubject true uses strings[40].
		boolean overrideIssueBody = ReportSettings.overridesSubject();
		try {
			String target = strings[47];
			String title = "";
			if (asTrack) {
				title = String.format(Messages2.get(strings[38]), rs.getProductName());
				if (overrideIssueBody)
					title = String.format(Messages2.get(strings[40]), rs.getProductName());
			} else
				title = String.format(Messages2.get(strings[40]), rs.getProductName());
			// Exceptions are logged rather than rethrown, so a failed send leaves the dialog open
			// with no error shown.
			openReportUri(target, title, buildReportBody(asTrack, ideInfo, rs));
		} catch (IOException e1) {
			AppLog.logger.error(strings[53] + e1.getMessage());
		} catch (URISyntaxException e) {
			AppLog.logger.error(strings[0] + e.getMessage());
		}
	}

	protected String buildReportBody(boolean asTrack, String ideInfo,
			ReportSettings rs) {
		// asTrack with no override adds the strings[49] and strings[48] paragraphs, asTrack with
		// override adds only strings[49], and no asTrack adds only strings[48].
		boolean overrideIssueBody = ReportSettings.overridesBody();
		StringBuilder sb = new StringBuilder();
		if (asTrack) {
			sb.append(String.format(Messages2.get(strings[49]), rs.getProductName()));
			if (!overrideIssueBody)
				sb.append(String.format(Messages2.get(strings[48]), rs.getProductName()));
		} else {
			sb.append(String.format(Messages2.get(strings[48]), rs.getProductName()));
		}
		// Fixed sections follow, each closed by strings[24]: build name and version, environment
		// info, details, ideInfo and subject.
		sb.append(strings[4]);
		sb.append(strings[34]);
		sb.append(BuildInfo.getName());
		sb.append("");
		sb.append(BuildInfo.getVersionString());
		sb.append(strings[24]);
		sb.append(rs.getEnvironmentInfo());
		sb.append(strings[24]);
		sb.append(rs.getDetails());
		sb.append(strings[24]);
		sb.append(strings[19]);
		sb.append(ideInfo);
		sb.append(strings[24]);
		sb.append(strings[13]);
		sb.append(subject);
		sb.append(strings[24]);
		return sb.toString();
	}
	/**
	 * Filled once by the static initializer below; every label, constraint and format above reads
	 * it by index.
	 */
	private static final String[] strings;
	static {
	// The table has 61 slots, and count advances by one for each chunk read.
	String[] decoded = new String[61];
	int count = 0;
	String data = "";
	int dataLength = "".length();
	int chunkLength = '7';
	int pos = -1;
	int key = 110;
	boolean secondPart = false;
	while (true) {
		pos++;
		// pos starts at -1, so the first increment points at index 0; each later increment skips
		// the length character that follows a chunk.
		char[] ch = data.substring(pos, pos + chunkLength).toCharArray();
		int length = ch.length;
		int k = 0;
		// each chunk is xor-decoded with the part key and a 7-entry table
		do {
			// The table index k % 7 restarts at zero for each chunk, and each entry is combined
			// with the current part's key.
			ch[k] = (char) (ch[k] ^ (key ^ (k % 7 == 0 ? 0x45 : k % 7
			== 1 ? 0x56 : k % 7 == 2 ? 0x49 : k % 7 == 3 ? 0x69 : k % 7 == 4 ? 0x6c
			: k % 7 == 5 ? 0x3d : 0x6b)));
			k++;
		} while (k < length);
		// Each entry is interned, so equal strings share one instance.
		decoded[count++] = new String(ch).intern();
		// The character after a chunk gives the next chunk's length; at the end of the first part,
		// the second part starts with its own key and first length, and the loop stops after the
		// second part.
		if ((pos += chunkLength) < dataLength) {
			chunkLength = data.charAt(pos);
			continue;
		}
		if (secondPart)
			break;
		data = "";
		dataLength = "".length();
		chunkLength = '%';
		pos = -1;
		key = 79;
		secondPart = true;
	}
	strings = decoded;
	}
}
