package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Point32;
import model.Vector3;
import shapes.ShapeSource;

/**
 * The working state of one shape scan (see ShapeSlicer): the scan it belongs to, the seed point, the point data
 * it works on (its environment), the fitting limits, the user's preferred axis and end points, what to build,
 * where to write its files and its log. It is cancelled with its scan.
 */
public class SliceContext extends CancelCheck {
	/** the scan this work belongs to */
	public final ScanContext request;
	public final Limits limits;
	public Path outputPath;
	/** the result of the previous scan, null for none */
	public AreaTarget previous;
	public boolean verbose;
	/** a cylinder to update instead of making a new one, null for none */
	public AreaTarget cache;
	public boolean withTrace;
	public boolean withSurface;
	/** preferred axis direction, null for none */
	public Vector3 constraints;
	/** book of the preferred axis */
	public Book constraintFlag;
	/** first end point given by the user, null for none */
	public Point32 obstacles;
	/** book of the first end point */
	public Book obstacleFlags;
	/** second end point given by the user, null for none */
	public Point32 obstacleOffset;
	/** book of the second end point */
	public Book obstacleOffsetFlag;

	private Point32 start;
	private Book startBook;
	private final List<Obstacle> environment = new ArrayList<>();

	public SliceContext(ScanContext request, boolean limitsEnabled, double lowerLimit, double upperLimit) {
		super(new LoadOptions());
		this.request = request;
		this.limits = new Limits(limitsEnabled, lowerLimit, upperLimit);
	}

	/** The seed point of the scan, given in a book. */
	public void addStart(Point32 point, Book book) {
		this.start = point == null ? null : new Point32(point);
		this.startBook = book;
	}

	/**
	 * The point data of the scan: data trees, sample lists, sketches or ready environments ({@link Obstacle}s).
	 */
	@SuppressWarnings("unchecked")
	public void addInputs(List<?> inputs) {
		if (inputs == null) {
			return;
		}
		for (Object input : inputs) {
			if (input instanceof Obstacle) {
				environment.add((Obstacle) input);
			} else if (input instanceof DataTree) {
				environment.add(new SampleCloud((DataTree) input));
			} else if (input instanceof SourceNode) {
				Obstacle node = ((SourceNode) input).getSource().getSourceNode();
				if (node != null) {
					environment.add(node);
				}
			} else if (input instanceof List) {
				environment.add(new SampleCloud((List<? extends Sample>) input));
			} else if (input != null) {
				Obstacle node = new ShapeSource(input).getSourceNode();
				if (node != null) {
					environment.add(node);
				}
			}
		}
	}

	/** The point data of the scan. */
	public List<Obstacle> getEnvironment() {
		return Collections.unmodifiableList(environment);
	}

	@Override
	public boolean isCancelled() {
		return super.isCancelled() || (request != null && request.isCancelled());
	}

	/** The seed point expressed in a book ({@code null}: as given). */
	public Point32 findPoint(Book book) {
		return convert(start, startBook, book);
	}

	/** The first end point given by the user, expressed in a book; null without one. */
	public Point32 findStartA(Book book) {
		return convert(obstacles, obstacleFlags, book);
	}

	/** The second end point given by the user, expressed in a book; null without one. */
	public Point32 findStartB(Book book) {
		return convert(obstacleOffset, obstacleOffsetFlag, book);
	}

	/** A point given in one book in the coordinates of another, through world coordinates. */
	static Point32 convert(Point32 point, Book from, Book to) {
		if (point == null) {
			return null;
		}
		Point32 p = new Point32(point);
		if (from == to || to == null) {
			return p;
		}
		if (from != null) {
			from.getWorldTransform(false).transform(p);
		}
		to.getWorldTransform(true).transform(p);
		return p;
	}
}
