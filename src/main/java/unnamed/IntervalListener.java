package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Status bar of the session frame that plays the session's time range: a timer advances the time position
 * by one interval (value x {@link DurationUnit}) per tick, from the start to the end of the range, and tells
 * the sources, then the content panel, the navigation tree and the other clients of the new position.
 * Its button opens the {@link IntervalConfigFrame} that sets the interval.
 */
public class IntervalListener extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Told of each new time position. */
	public interface Client {
		void timeChanged(long position);
	}

	private final Map<String, String> labels;
	private final Map<String, String> icons;
	private final Timer timer;
	private final JLabel positionLabel = new JLabel();
	private final List<Client> sources = new CopyOnWriteArrayList<>();
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private int interval;
	private DurationUnit unit = DurationUnit.MILLISECONDS;
	private long start;
	private long end;
	private long position;
	private IntervalConfigFrame configFrame;

	/**
	 * @param intervalMillis the interval at start, in milliseconds
	 * @param labels         labels of the tool buttons of the configuration frame, by key
	 * @param icons          hints (icons) of those buttons, by key
	 */
	public IntervalListener(long intervalMillis, Map<String, String> labels, Map<String, String> icons) {
		super(new BorderLayout());
		this.labels = labels;
		this.icons = icons;
		this.interval = (int) Math.max(1, Math.min(Integer.MAX_VALUE, intervalMillis));
		this.timer = new Timer(delay(), this);
		JButton configButton = new JButton("\u2026");
		configButton.addActionListener(e -> showConfiguration());
		add(positionLabel, BorderLayout.CENTER);
		add(configButton, BorderLayout.EAST);
		showPosition();
	}

	private int delay() {
		return (int) Math.max(1, Math.min(Integer.MAX_VALUE, getStep()));
	}

	/** Sets the interval value (in the current unit). */
	public void setInterval(int value) {
		if (value < 1) throw new IllegalArgumentException("interval < 1: " + value);
		interval = value;
		timer.setDelay(delay());
	}

	/** Sets the unit; the interval starts again at one of it, as the configuration frame's value does. */
	public void setUnit(DurationUnit unit) {
		this.unit = unit;
		interval = 1;
		timer.setDelay(delay());
	}

	public DurationUnit getUnit() {
		return unit;
	}

	/** Length of an interval in milliseconds. */
	public long getStep() {
		return (long) interval * unit.toMillis();
	}

	/** Sets the range played and the current position (kept within the range). */
	public void setTimeRange(long start, long end, long position) {
		if (end < start) throw new IllegalArgumentException("end before start");
		this.start = start;
		this.end = end;
		this.position = Math.max(start, Math.min(end, position));
		showPosition();
	}

	public long getPosition() {
		return position;
	}

	public void addSource(Client source) {
		sources.add(source);
	}

	public void addContentPanel(Client panel) {
		clients.add(panel);
	}

	public void addNavTree(Client tree) {
		clients.add(tree);
	}

	public void addClient(Client client) {
		clients.add(client);
	}

	public void start() {
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	public boolean isRunning() {
		return timer.isRunning();
	}

	/** One tick: advances by one interval, stops at the end of the range. */
	@Override
	public void actionPerformed(ActionEvent event) {
		step();
	}

	/** Advances the position by one interval and tells the sources and clients; false (and stopped) at the end. */
	public boolean step() {
		if (position >= end) {
			stop();
			return false;
		}
		position = Math.min(end, position + getStep());
		for (Client source : sources) source.timeChanged(position);
		for (Client client : clients) client.timeChanged(position);
		showPosition();
		return true;
	}

	private void showPosition() {
		positionLabel.setText(formatDuration(position - start) + " / " + formatDuration(end - start));
	}

	/** A duration as {@code h:mm:ss.SSS}. */
	static String formatDuration(long millis) {
		long h = millis / 3_600_000L;
		long m = millis / 60_000L % 60;
		long s = millis / 1000L % 60;
		return String.format("%d:%02d:%02d.%03d", h, m, s, millis % 1000);
	}

	/** Opens the frame that sets the interval. */
	public void showConfiguration() {
		if (configFrame == null) {
			configFrame = new IntervalConfigFrame(this, getName(), labels, icons);
		}
		configFrame.setVisible(true);
	}
}
