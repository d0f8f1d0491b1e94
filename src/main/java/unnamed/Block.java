package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import model.Point2;

/**
 * An entry of a timeline (Gantt-like chart): a task or a group of entries with its dates (desired, actual,
 * project), tags, notes, extra values and its child entries; it lays itself out vertically and paints
 * itself.
 */
public abstract class Block {

	/** Default layout of the entries. */
	public static final Layout DEFAULT_LAYOUT = new Layout(24, 160, 20);

	/** Whether an entry is shown. */
	public static class Visibility {
		private boolean visible = true;

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	private static String[] tag;

	/** The marker table of the timelines, null while none is set. */
	public static String[] tag() {
		return tag;
	}

	public static void setTag(String[] value) {
		tag = value;
	}

	protected String name = "";
	protected int top;
	protected boolean selected;
	protected final List<Block> children = new ArrayList<>();
	protected final Visibility filter = new Visibility();
	protected final Map<String, Object> extras = new LinkedHashMap<>();
	protected final List<String> criteria = new ArrayList<>();
	protected final List<String> tags = new ArrayList<>();
	protected String description = "";
	protected String type = "";
	protected String id = "";
	protected String notes = "";
	protected String projectEnd = "";
	protected Calendar desiredStartDate;
	protected Calendar desiredEndDate;
	protected Calendar startDate;
	protected Calendar endDate;
	protected Calendar stamp;
	protected Calendar projectStartDate;
	private Layout layout = DEFAULT_LAYOUT;

	protected Block() {
	}

	/**
	 * @param criteria         selection criteria of the entry
	 * @param name             name
	 * @param tags             tags
	 * @param description      description
	 * @param type             type of entry
	 * @param id               identifier
	 * @param desiredStartDate wished start
	 * @param desiredEndDate   wished end
	 * @param startDate        actual start
	 * @param endDate          actual end
	 * @param stamp            time of the last change
	 * @param projectStartDate start of the project
	 * @param notes            notes
	 * @param projectEnd       end of the project (as text)
	 */
	protected Block(String[] criteria, String name, ArrayList<String> tags, String description, String type,
			String id, Calendar desiredStartDate, Calendar desiredEndDate, Calendar startDate, Calendar endDate,
			Calendar stamp, Calendar projectStartDate, String notes, String projectEnd) {
		if (criteria != null) this.criteria.addAll(Arrays.asList(criteria));
		this.name = name;
		if (tags != null) this.tags.addAll(tags);
		this.description = description;
		this.type = type;
		this.id = id;
		this.desiredStartDate = desiredStartDate;
		this.desiredEndDate = desiredEndDate;
		this.startDate = startDate;
		this.endDate = endDate;
		this.stamp = stamp;
		this.projectStartDate = projectStartDate;
		this.notes = notes;
		this.projectEnd = projectEnd;
	}

	public String getName() {
		return name;
	}

	public Layout getLayout() {
		return layout;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public void addChild(Block child) {
		children.add(child);
	}

	public List<Block> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	/** Whole days from the start to the end (0 when a date is missing). */
	public long getDuration() {
		if (startDate == null || endDate == null) return 0;
		long end = endDate.getTimeInMillis() + endDate.get(Calendar.ZONE_OFFSET) + endDate.get(Calendar.DST_OFFSET);
		long start = startDate.getTimeInMillis() + startDate.get(Calendar.ZONE_OFFSET)
				+ startDate.get(Calendar.DST_OFFSET);
		return TimeUnit.MILLISECONDS.toDays(end - start);
	}

	public Collection<String> getExtraNames() {
		return Collections.unmodifiableSet(extras.keySet());
	}

	/** Places the entry (and its children) from {@code y} down; false if it could not be placed. */
	public boolean positionChildren(int y) {
		top = y;
		return true;
	}

	/**
	 * Paints the entry; returns true if the hit test position lies on it (then {@code hitResult.item} names
	 * it).
	 *
	 * @param onScreen      false when only hit testing
	 * @param position      position tested
	 * @param graphics      where to paint
	 * @param calendar      date of the left edge
	 * @param renderContext scale and colours
	 * @param hitResult     receives the hit entry
	 * @param width         width of the chart
	 */
	public abstract boolean paint(boolean onScreen, Point2 position, Graphics2D graphics, Calendar calendar,
			RenderContext renderContext, HitResult hitResult, int width);

	/** Paints the selection marks of the entry (see {@link #paint}). */
	public abstract boolean paintSelection(boolean onScreen, Point2 position, Graphics2D graphics, Calendar calendar,
			RenderContext renderContext, HitResult hitResult, int width);

	/** Visits the entry with an editor; false to stop. */
	public abstract boolean acceptVisitor(Editor editor);

	/** Text describing the entry. */
	public abstract String describe();

	/** Name of the kind of entry. */
	public abstract String getKind();
}
