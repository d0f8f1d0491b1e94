/*
 * Builds an undecorated frame that shows the application title, version, directories, display
 * language, active profile and build details, then reports progress through a status label and a
 * progress bar. The constructor lays out nested MigLayout panels whose constraints, fonts and
 * message keys come from the strings table, which the static initializer fills before any instance
 * exists. showStatus and setProgress write to the label and bar that the constructor creates, and
 * hideSplash hides the frame. An IllegalArgumentException or SecurityException during construction
 * is logged and ends the process.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashWindow extends JFrame implements ProgressReporter, KeyHandler
{
	private static final long	serialVersionUID = 1L;
	/**
	 * Supplies the home directory, the default directory and the active profile name shown in the
	 * frame.
	 */
	private AppConfig			app;
	static ResourceLocator	iconLoader;

	static boolean ready;
	/**
	 * Created in the constructor, so setProgress depends on construction having finished.
	 */
	private BusyIndicator progress;
	private JLabel statusLabel;

	/**
	 * Shared by all instances and cleared by the constructor before the drag listeners are
	 * attached.
	 */
	static Point dragPoint;

	@Override
	public void showStatus(String string)
	{
		// The trailing space keeps the label text non-empty even when an empty status is passed.
		statusLabel.setText(string+" ");
	}

	@Override
	public void setProgress(double percent)
	{
		int max = progress.getProgressBar().getMaximum();
		int min = progress.getProgressBar().getMinimum();
		// Maps a fraction onto the bar's range: with min 0, max 100 and percent 0.25 the value is
		// 25. The int cast truncates, so 0.999 gives 99.
		progress.getProgressBar().setValue((int) (min+(max-min)*percent));
	}

	@Override
	public void hideSplash()
	{
		setVisible(false);
	}


	public SplashWindow(AppConfig app, String title, AppInfo appInfo) {
		try
		{
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getIconUrl()));
			this.app = app;
			Container splashPanel = getContentPane();

			setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			setTitle(title);
			setUndecorated(true);

			// Reset before the listeners that receive this frame are registered, so no point left
			// by an earlier instance is reused.
			dragPoint=null;
			addMouseListener(new DragStartListener(this));
			addMouseMotionListener(new DragListener(this));

			getContentPane().setLayout(new MigLayout("", strings[2], strings[21]));
			
			JPanel topPanel = new JPanel();
			topPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			topPanel.setBackground(UIManager.getColor(strings[36]));
			splashPanel.add(topPanel, strings[0]);
			topPanel.setLayout(new MigLayout("", strings[11], strings[24]));

			{
				JPanel topDescrRow = new JPanel();
				try
				{
					topPanel.add(topDescrRow, strings[49]);
					topDescrRow.setLayout(new MigLayout("", strings[32], strings[30]));
					// appInfo is dereferenced just below, so a null value is logged and the
					// process exits with status 1 before any label reads it.
					if ( appInfo == null )
					{
						Log.logger.error(strings[47]);
						System.exit(1);
					}
				}
				catch(IllegalArgumentException xcp)
				{
					// The exception propagates to the outer catch, which logs it and exits.
					throw rethrow(xcp);
				}
				JLabel titleLabel = new JLabel(appInfo.getDisplayName());
				topDescrRow.add(titleLabel, strings[35]);
				titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
				titleLabel.setFont(new Font(strings[13], Font.BOLD, 14));
				
				JLabel labelVersion = new JLabel(appInfo.getVersionLabel()+strings[29]+appInfo.getVersionDetail());
				topDescrRow.add(labelVersion, strings[22]);
				labelVersion.setHorizontalAlignment(SwingConstants.CENTER);
				labelVersion.setFont(new Font(strings[39], Font.BOLD, 14));
				
				JLabel crLabel = new JLabel(Messages2.getString(strings[3])+strings[28]+appInfo.getVersionDetail());
				topDescrRow.add(crLabel, strings[43]);
				crLabel.setHorizontalAlignment(SwingConstants.CENTER);
				crLabel.setFont(new Font(strings[39], Font.BOLD, 14));
			}
			{ 
				JPanel midPanel = new JPanel();
				topPanel.add(midPanel, strings[20]);
				midPanel.setLayout(new MigLayout("", strings[16], strings[7]));

				JLabel buildInfoLabel = new JLabel(Messages2.getString(strings[45]));
				midPanel.add(buildInfoLabel, strings[12]);
				buildInfoLabel.setFont(new Font(strings[17], 0, 10));

				JLabel homeDirLabel = new JLabel(app.getHomeDir());
				midPanel.add(homeDirLabel, strings[31]);
				homeDirLabel.setFont(new Font(strings[14], 0, 10));

				JLabel appDirLabel = new JLabel(Messages2.getString(strings[26]));
				midPanel.add(appDirLabel, strings[44]);
				appDirLabel.setFont(new Font(strings[14], 0, 10));

				JLabel installDirLabel = new JLabel(appInfo.getInstallDirText());
				midPanel.add(installDirLabel, strings[1]);
				// The label's width is capped at 430 pixels, so the tooltip holds the full path
				// text.
				installDirLabel.setToolTipText(installDirLabel.getText());
				installDirLabel.setFont(new Font(strings[14], 0, 10));
				installDirLabel.setMaximumSize(new Dimension(430, 20));
				ComponentUtil.bindPath(this, installDirLabel, appInfo.getInstallDir());

				JLabel defaultDirLabel = new JLabel(Messages2.getString(strings[42]));
				midPanel.add(defaultDirLabel, strings[41]);
				defaultDirLabel.setFont(new Font(strings[14], 0, 10));

				Path defaultDir = app.getDefaultDir(appInfo, false);
				JLabel defaultDirValueLabel = new JLabel(defaultDir.toString());
				midPanel.add(defaultDirValueLabel, strings[37]);
				defaultDirValueLabel.setToolTipText(defaultDirValueLabel.getText());
				defaultDirValueLabel.setFont(new Font(strings[14], 0, 10));
				defaultDirValueLabel.setMaximumSize(new Dimension(430, 20));
				ComponentUtil.bindPath(this, defaultDirValueLabel, defaultDir);
			}

			JPanel bottomPanel = new JPanel();
			bottomPanel.setBorder(null);
			getContentPane().add(bottomPanel, strings[18]);
			bottomPanel.setLayout(new MigLayout("", strings[15], strings[33]));
			JLabel unnamedLogo = new JLabel("");
			unnamedLogo.setIcon(ResourceLocator.getIcon(false));
			bottomPanel.add(unnamedLogo, strings[48]);
			Locale curLocale = Messages2.getLocale();
			// The language name is rendered in its own locale; for a German locale it reads
			// "Deutsch".
			String displayLanguage = curLocale.getDisplayLanguage(curLocale);
			JLabel labelLang = new JLabel();
			labelLang.setText(displayLanguage);
			labelLang.setHorizontalAlignment(SwingConstants.LEFT);
			labelLang.setFont(new Font(strings[39], 2, 9));
			bottomPanel.add(labelLang, strings[4]);
			{
				JLabel detailsLabel = new JLabel();
				String SAFE_MODE_STRING="";
				String VIRTUALIZERS_STRING="";
				
				String applicationStatus = Messages.format(strings[46], new Object[0]);
				String strProfile = this.app.getProfiles().getActive().getName();
				String bsVersion = BuildInfo.getVersionString();
				String buildTimestamp = BuildInfo.getBuildTime();
				
				// Status text, profile name, build version and build time are joined with the same
				// separator; safe mode appends one more segment.
				String detailsString = applicationStatus + strProfile + strings[9] + bsVersion + strings[9] + buildTimestamp;
				if ( Feature.SafeMode.isEnabled() )
				{
					SAFE_MODE_STRING = Messages.format(strings[19], new Object[0]);
					detailsString += strings[25]+SAFE_MODE_STRING+VIRTUALIZERS_STRING;
				}
				detailsLabel.setText(detailsString);
				detailsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				detailsLabel.setFont(new Font(strings[39], 2, 9));
				bottomPanel.add(detailsLabel, strings[8]);
			}
			{
				JPanel statusPanel = new JPanel();
				getContentPane().add(statusPanel, strings[5]);
				statusPanel.setLayout(new MigLayout(strings[40], strings[10], strings[27]));
				statusLabel = new JLabel(strings[38]);
				statusLabel.setFont(new Font(strings[14], Font.ITALIC, 10));
				statusPanel.add(statusLabel, strings[23]);
				progress = new BusyIndicator();
				// Predefined cursor 3 is Cursor.WAIT_CURSOR, shown while the pointer is over the
				// indicator.
				progress.setCursor(Cursor.getPredefinedCursor(3));
				progress.getProgressBar().setBounds(10, 260, 348, 18);
				statusPanel.add(progress.getProgressBar(), strings[6]);
			}
			setSize(508, 375);
			// pack sizes the frame to the layouts' preferred sizes, and centring comes afterwards
			// because it uses that size.
			pack();
			setLocationRelativeTo(null);
			// In touch-screen mode the frame is kept above other windows and brought forward.
			if ( Feature.TOUCH_SCREEN.isEnabled() )
			{
				setAlwaysOnTop(true);
				toFront();
			}
		}
		catch(IllegalArgumentException | SecurityException xcp)
		{
			// This also catches the IllegalArgumentException passed on from the appInfo block; it
			// logs both messages and exits with status 0.
			Log.logger.error(xcp.getMessage());
			Log.logger.info(strings[34]);
			System.exit(0);
		}
	}

	@Override
	public boolean handleKey(KeyEvent e)
	{
		// Returns true for every key event without inspecting it.
		return true;
	}
	
	/**
	 * Returns its argument unchanged so the call site can use it in a throw statement.
	 */
	private final static IllegalArgumentException rethrow(IllegalArgumentException e)
	{
		return e;
	}

	private static final String strings[];

	// Decodes the string table: two blocks of length-prefixed, XOR-masked chunks
	static
	{
		// Holds up to 50 entries, filled in the order the chunks are decoded.
		String decoded[] = new String[50];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Length of the first chunk in the first block; each later length is read from the
		// character just before its chunk.
		char chunkLength = '\r';
		// Starts at -1 so that the increment at the top of the loop makes the first chunk start at
		// 0 and later steps past each length character.
		int pos = -1;
		int key = 110;
		boolean lastBlock = false;
		while (true)
		{
			pos++;
			char chars[] = data.substring(pos, pos + chunkLength).toCharArray();
			int charIndex = 0;
			do
			{
				int mask;
				// The mask cycles through seven values by index. In the first block, index 0 is
				// XORed with 110 ^ 75 = 37, and index 7 wraps back to mask 75.
				switch(charIndex % 7)
				{
				case 0:
					mask = 75;
					break;

				case 1:
					mask = 39;
					break;

				case 2:
					mask = 56;
					break;

				case 3:
					mask = 54;
					break;

				case 4:
					mask = 58;
					break;

				case 5:
					mask = 82;
					break;

				default:
					mask = 21;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			// Advances to the next length character; while it lies inside the data, another chunk
			// follows in the same block.
			if ( (pos += chunkLength) < dataLength )
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if ( lastBlock )
				break;
			// Switches to the second block with first chunk length 37 and key 112. The loop stops
			// once that block is used up.
			data = "";
			dataLength = "".length();
			chunkLength = '%';
			pos = -1;
			key = 112;
			lastBlock = true;
		}
		strings = decoded;
		// Created after strings is assigned, at the end of class initialization.
		iconLoader = new ResourceLocator();
	}
}
