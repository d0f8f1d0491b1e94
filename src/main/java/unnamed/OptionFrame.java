package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class OptionFrame extends JFrame implements KeyHandler, MouseListener, EventObserver
{
	protected JPanel contentPanel;
	
	protected MainFrame2 context;
	
	protected Session3 settings = null;
	
	protected Application2 preferences = null;
	
	protected JPanel headerPanel = new JPanel(); // Header panel
	
	protected JPanel bodyPanel = new JPanel(); // Body panel
	
	protected JPanel footerPanel = new JPanel(); // Footer panel
	
	protected final static byte FLAG_HEADER = 1;
	
	protected final static byte FLAG_BODY = 2;
	
	protected final static byte FLAG_FOOTER = 4;
	
	protected byte flags = 0;
	
	protected JButton okButton;
	
	protected JButton cancelButton;
	
	private final EventListenerList listeners = new EventListenerList();
	
	private JScrollPane scrollPane;
	
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new AppLauncher4());
	}
	
	public MainFrame2 getContext()
	{
		return context;
	}
	
	public Session3 getSettings()
	{
		return settings;
	}
	
	public Application2 getPreferences()
	{
		return preferences;
	}
	
	/** Checks whether the given flag is set.
	 * 
	 * @param flag the flag bit to test
	 * @return true if the flag is set
	 */
	protected boolean isFlagSet(byte flag)
	{
		if ((flags & flag) != 0)
		{
			return true;
		}
		return false;
	}
	
	public void addEventObserver(EventObserver observer)
	{
		listeners.add(EventObserver.class, observer);
	}
	
	public void removeEventObserver(EventObserver observer)
	{
		listeners.remove(EventObserver.class, observer);
	}
	
	public EventObserver[] getEventObservers()
	{
		return listeners.getListeners(EventObserver.class);
	}

	/**
	 * Create the frame.
	 */
	public OptionFrame(String title, MainFrame2 context, byte flags)
	{
		// set context
		this.context = context;
		
		this.settings = this.context.getSession();
		
		this.preferences = this.settings.getApplication();
		
		setTitle(title);
		
		setAlwaysOnTop(true);
		
		setBounds(100, 100, 450, 300);
		
		this.flags = flags;
		
		registerWindowFocus();
	}
	
	public void buildLayout()
	{
		contentPanel = new JPanel();
		
		// create scrollPane
		scrollPane = new JScrollPane(contentPanel);
		
		setContentPane(scrollPane);
		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", STRING_BUFFER[10], STRING_BUFFER[1]));
		/*
		 * initialize panels
		 */
		// set header panel
		if (isFlagSet(FLAG_HEADER))
		{
			initHeaderPanel();
		}
		
		// set body panel
		if (isFlagSet(FLAG_BODY))
		{
			initBodyPanel();
		}
		
		// set footer panel
		if (isFlagSet(FLAG_FOOTER))
		{
			initFooterPanel();
		}
		
		validate();
		
		repaint(50);
	}
	
	protected void initHeaderPanel()
	{
		headerPanel.setLayout(new MigLayout("", STRING_BUFFER[6], STRING_BUFFER[15]));
		contentPanel.add(headerPanel, STRING_BUFFER[11]);
		
		initHeaderContent();
	}
	
	protected void initHeaderContent()
	{
	}
	
	protected void initBodyPanel()
	{
		bodyPanel.setLayout(new MigLayout("", STRING_BUFFER[6], STRING_BUFFER[0]));
		contentPanel.add(bodyPanel, STRING_BUFFER[17]);
		
		initBodyContent();
	}
	
	protected void initBodyContent()
	{
	}
	
	protected void initFooterPanel()
	{
		footerPanel.setLayout(new MigLayout("", STRING_BUFFER[16], STRING_BUFFER[9]));
		contentPanel.add(footerPanel, STRING_BUFFER[21]);
		
		initFooterButtons();
		
		addHelpButton();
	}
	
	protected void initFooterButtons()
	{
		createOkButton();
		
		createCancelButton();
	}
	
	private void createOkButton()
	{
		okButton = new JButton(STRING_BUFFER[18]);
		
		okButton.addActionListener(e -> 
		{
			onOk();
			
			setVisible(false);
		});
		
		footerPanel.add(okButton, STRING_BUFFER[5]);
	}
	
	protected void onOk()
	{
		
	}
	
	protected void createCancelButton()
	{
		cancelButton = new JButton(STRING_BUFFER[14]);
		
		cancelButton.addActionListener(e -> 
		{
			onCancel();
			
			setVisible(false);
		});
		
		footerPanel.add(cancelButton, STRING_BUFFER[7]);
	}
	
	protected void onCancel()
	{
		
	}
	
	private void addHelpButton()
	{
		String adjusted = "";
		
		Messages messages = new Messages(null, getHelpUrl());
		
		JButton helpBtn = ButtonFactory.createButton(null, STRING_BUFFER[12], STRING_BUFFER[12], STRING_BUFFER[12], STRING_BUFFER[12], STRING_BUFFER[22], null, new ActionHandler2(this, adjusted), messages, 32);
		
		helpBtn.setSelected(false);
		
		footerPanel.add(helpBtn, STRING_BUFFER[13]);
	}
	
	public String getHelpUrl()
	{
		String echo = STRING_BUFFER[3];
		String viFile = STRING_BUFFER[2] + STRING_BUFFER[8];
		
		if (echo != null)
		{
			viFile += STRING_BUFFER[19] + echo + STRING_BUFFER[20];
		}
		
		viFile += STRING_BUFFER[4];
		
		return viFile;
	}
	
	private void registerWindowFocus()
	{
		addWindowFocusListener(new FocusHandler4(this));
	}
	
	@Override
	public boolean handleKey(KeyEvent e)
	{
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_CONTROL:
				return true;
				
			default:
				return true;
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}
	
	@Override
	public void mouseExited(MouseEvent e)
	{
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void onTimeUpdated(ChangeEvent2 event)
	{
	}

	@Override
	public void onTimeReset(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventC(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventD(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventE(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventF(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventG(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventH(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventI(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventJ(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventK(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventL(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventM(ChangeEvent2 event)
	{
		for (EventObserver observer: getEventObservers())
		{
			observer.onEventM(event);
		}
	}

	@Override
	public void onEventN(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventO(ChangeEvent2 event)
	{
		for (EventObserver observer: getEventObservers())
		{
			observer.onEventO(event);
		}
	}

	@Override
	public void onEventP(ChangeEvent2 event)
	{
		if (getEventObservers() != null && getEventObservers().length > 0)
		{
			for (EventObserver observer: getEventObservers())
			{
				observer.onEventP(event);
			}
		}
	}

	@Override
	public void onEventQ(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventR(ChangeEvent2 event)
	{
		if (getEventObservers() != null && getEventObservers().length > 0)
		{
			for (EventObserver observer: getEventObservers())
			{
				observer.onEventR(event);
			}
		}
	}

	@Override
	public void onEventS(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventT(ChangeEvent2 event)
	{
	}

	@Override
	public void onEventU(ChangeEvent2 event)
	{
	}
	
	@Override
	public void onEventV(ChangeEvent2 event)
	{
	}
	
	@Override
	public void onEventW(ChangeEvent2 event)
	{
	}
	
	// String buffer
	private static final String[] STRING_BUFFER;
	
	static
	{
		// declare array
		final String[] strings = new String[23];
		
		// initialize index
		int index = 0;
		
		// first encoded block; every part is preceded by its length
		String strBuffer = "";
		
		int strLen = "".length();
		
		char partLength = '\u000f';
		
		int key = 33;
		
		boolean lastBlock = false;
		
		int i = -1;
		
		while (true)
		{
			i++;
			char[] element = strBuffer.substring(i, i + partLength).toCharArray();
			
			// decode the part character by character
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 117;
						break;
					
					case 1:
						mask = 14;
						break;
					
					case 2:
						mask = 83;
						break;
					
					case 3:
						mask = 45;
						break;
					
					case 4:
						mask = 62;
						break;
					
					case 5:
						mask = 13;
						break;
					
					default:
						mask = 34;
						break;
				}
				element[pos] = (char) (element[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < element.length);
			
			strings[index++] = new String(element).intern();
			
			if ((i += partLength) < strLen)
			{
				partLength = strBuffer.charAt(i);
				continue;
			}
			
			if (lastBlock)
			{
				break;
			}
			
			// second encoded block
			strBuffer = "";
			strLen = "".length();
			partLength = '\u001b';
			key = 16;
			i = -1;
			lastBlock = true;
		}
		
		// set array
		STRING_BUFFER = strings;
	}
}
