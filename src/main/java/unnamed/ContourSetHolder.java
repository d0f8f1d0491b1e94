package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Point32;

/**
 * The contours that cutting an object gives (see {@link Editor#getTarget}): closed or open point lists.
 */
public class ContourSetHolder {
	private final List<List<Point32>> contours = new ArrayList<>();
	private final boolean closed;

	public ContourSetHolder(boolean closed) {
		this.closed = closed;
	}

	public void add(List<Point32> contour) {
		contours.add(contour);
	}

	public List<List<Point32>> getContours() {
		return Collections.unmodifiableList(contours);
	}

	public boolean isClosed() {
		return closed;
	}

	/** Number of contours and of their points, e.g. {@code 2 closed contours (12, 8 points)}. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(contours.size()).append(closed ? " closed" : " open").append(" contours (");
		for (int i = 0; i < contours.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(contours.get(i).size());
		}
		return sb.append(" points)").toString();
	}
}
