package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import model.Point2;

/**
 * The time line of the time-line window ({@link MainFrame2}): its rows ({@link Block}s, e.g.
 * {@link TimelineRow}s) one below the other, on a grid of the shown time range, with a line at the
 * current time. A click selects the row under the mouse. It follows the time position of the window's
 * status bar.
 * <p>
 * The shown range is kept in the static {@code view...} values (also handed to the session): start and
 * end in milliseconds after the base time {@link #viewBase}, the grid step in milliseconds, the row
 * height and the margin in pixels.
 */
public class ContentPanel2 extends JPanel implements IntervalListener.Client {

	private static final long serialVersionUID = 1L;

	/** Start of the shown range, in milliseconds after {@link #viewBase}. */
	public static long viewStart = 0L;
	/** End of the shown range, in milliseconds after {@link #viewBase}. */
	public static long viewEnd = 24L * 3_600_000L;
	/** Base time of the range (epoch milliseconds); the start of the current day at first. */
	public static long viewBase = startOfToday();
	/** Grid step, in milliseconds. */
	public static long viewStep = 3_600_000L;
	/** Height of a row without children, in pixels. */
	public static int viewHeight = 24;
	/** Margin around the rows, in pixels. */
	public static int viewMargin = 10;

	private final MainFrame2 frame;
	private final List<Block> rows = new ArrayList<>();
	private final Calendar calendar = Calendar.getInstance();
	private JScrollPane scrollPane;
	private Object selected;

	public ContentPanel2(final MainFrame2 frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				select(e.getX(), e.getY());
			}
		});
	}

	private static long startOfToday() {
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public MainFrame2 getFrame() {
		return frame;
	}

	public void setScrollPane(final JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** The current time shown by the line. */
	public Calendar getCalendar() {
		return calendar;
	}

	/** Replaces the rows. */
	public synchronized void setRows(final List<? extends Block> list) {
		rows.clear();
		rows.addAll(list);
		computeHeight();
		repaint();
	}

	/**
	 * Shows records of a trace (e.g. the session's items) as rows: one {@link TimelineRow} per record,
	 * named after the record's first value; other objects are left out.
	 */
	public void showRecords(final List<?> records) {
		final List<Block> list = new ArrayList<>();
		for (final Object record : records) {
			if (record instanceof Block) {
				list.add((Block) record);
			} else if (record instanceof Attributes2 && !((Attributes2) record).isEmpty()) {
				list.add(new TimelineRow(String.valueOf(((Attributes2) record).values().iterator().next())));
			}
		}
		setRows(list);
	}

	public synchronized List<Block> getRows() {
		return new ArrayList<>(rows);
	}

	/** The row (or entry) selected last, or {@code null}. */
	public Object getSelected() {
		return selected;
	}

	/** Places the rows one below the other and returns the height they need. */
	public synchronized int computeHeight() {
		int y = viewMargin;
		for (final Block row : rows) {
			row.positionChildren(y);
			final Layout layout = row.getLayout();
			y += Math.max(viewHeight, layout.headerHeight + layout.spacing * row.getChildren().size()) + layout.spacing;
		}
		final int height = y + viewMargin;
		setPreferredSize(new Dimension(getWidth(), height));
		return height;
	}

	private RenderContext renderContext() {
		final long range = Math.max(1L, viewEnd - viewStart);
		final double width = Math.max(1, getWidth() - 2 * viewMargin);
		final Calendar origin = Calendar.getInstance();
		origin.setTimeInMillis(viewBase + viewStart);
		return new RenderContext(width * 86_400_000.0 / range, origin, Color.BLACK, getBackground());
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			final RenderContext context = renderContext();
			paintGrid(g2, context);
			final HitResult hit = new HitResult();
			final Point2 nowhere = new Point2(-1f, -1f);
			for (final Block row : getRows()) {
				row.paint(true, nowhere, g2, calendar, context, hit, getWidth());
				row.paintSelection(true, nowhere, g2, calendar, context, hit, getWidth());
			}
			final int x = viewMargin + (int) Math.round(context.toX(calendar));
			g2.setColor(Color.RED);
			g2.drawLine(x, 0, x, getHeight());
		} finally {
			g2.dispose();
		}
	}

	private void paintGrid(final Graphics2D g2, final RenderContext context) {
		if (viewStep <= 0) {
			return;
		}
		g2.setColor(new Color(230, 230, 230));
		final Calendar time = Calendar.getInstance();
		for (long t = viewStart; t <= viewEnd; t += viewStep) {
			time.setTimeInMillis(viewBase + t);
			final int x = viewMargin + (int) Math.round(context.toX(time));
			g2.drawLine(x, 0, x, getHeight());
		}
	}

	/** Selects the entry under a point; returns it ({@code null}: none). */
	public Object select(final int x, final int y) {
		final Graphics2D g2 = (Graphics2D) getGraphics();
		if (g2 == null) {
			return null;
		}
		try {
			final HitResult hit = new HitResult();
			final RenderContext context = renderContext();
			for (final Block row : getRows()) {
				if (row.paint(false, new Point2(x, y), g2, calendar, context, hit, getWidth())) {
					break;
				}
			}
			selected = hit.item;
		} finally {
			g2.dispose();
		}
		repaint();
		return selected;
	}

	/** The time position of the status bar changed: the line moves there. */
	@Override
	public void timeChanged(final long position) {
		calendar.setTimeInMillis(position);
		repaint();
	}
}
