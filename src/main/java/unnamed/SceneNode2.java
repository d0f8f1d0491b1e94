package unnamed;

import java.io.IOException;

import model.Matrix3;
import model.Matrix4;
import model.Point32;

import org.jogamp.vecmath.Quat4d;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One scan of a scan file: its points (a {@link Channel} whose fields are the columns), its pose
 * (rotation and translation of the scanner) and the size of its row/column grid.
 */
public class SceneNode2 extends Channel {

	public final String xColumn = "cartesianX";
	public final String yColumn = "cartesianY";
	public final String zColumn = "cartesianZ";
	public final String intensityColumn = "intensity";
	public final String redColumn = "colorRed";
	public final String greenColumn = "colorGreen";
	public final String blueColumn = "colorBlue";
	public final String rowColumn = "rowIndex";
	public final String colColumn = "columnIndex";

	/** Position of the scanner. */
	public final Point32 position = new Point32();
	/** Rotation of the scanner. */
	public final Matrix3 rotation = new Matrix3();
	/** The name prefix read from the file. */
	public final String prefix;

	private final long width;
	private final long height;
	private final int index;

	/**
	 * @param file the file
	 * @param points the element of the points
	 * @param node the element of the scan (holds the pose and the index bounds)
	 * @param name the unique name of the scan
	 * @param prefix its name prefix
	 */
	public SceneNode2(final AudioFile file, final Element points, final Element node, final String name, final String prefix)
			throws IOException {
		super(file, points);
		this.name = name;
		this.prefix = prefix;
		rotation.setIdentity();
		final Element pose = child(node, "pose");
		if (pose != null) {
			final Element r = child(pose, "rotation");
			if (r != null) {
				final Quat4d q = new Quat4d(number(r, "x", 0), number(r, "y", 0), number(r, "z", 0), number(r, "w", 1));
				if (q.x != 0 || q.y != 0 || q.z != 0 || q.w != 0) {
					q.normalize();
					rotation.set(Clock.matrixOf(q));
				}
			}
			final Element t = child(pose, "translation");
			if (t != null) {
				position.set(number(t, "x", 0), number(t, "y", 0), number(t, "z", 0));
			}
		}
		final Element bounds = child(node, "indexBounds");
		if (bounds != null) {
			width = (long) (number(bounds, "columnMaximum", -1) - number(bounds, "columnMinimum", 0) + 1);
			height = (long) (number(bounds, "rowMaximum", -1) - number(bounds, "rowMinimum", 0) + 1);
		} else {
			width = 0;
			height = 0;
		}
		int i = 0;
		for (Node n = node.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
			if (n instanceof Element && n.getNodeName().equals(node.getNodeName())) {
				i++;
			}
		}
		this.index = i;
	}

	/** Number of columns of the scan grid (0 when the scan has no grid). */
	public long getWidth() {
		return width;
	}

	/** Number of rows of the scan grid (0 when the scan has no grid). */
	public long getHeight() {
		return height;
	}

	/** The position of the scan among the scans of its file (from 0). */
	public int getIndex() {
		return index;
	}

	/** The pose of the scanner as a transform. */
	public Matrix4 getTransform() {
		final Matrix4 m = Matrix4.identity();
		m.setRotation(rotation);
		m.setTranslation(new org.jogamp.vecmath.Vector3d(position.x, position.y, position.z));
		return m;
	}

	/** Whether the records have a field of this name. */
	public boolean hasColumn(final String column) {
		return names.contains(column);
	}

	/** Whether the scan can be written as a point grid: it has a grid and all point, colour and grid columns. */
	public boolean isExportable() {
		return width > 0 && height > 0 && hasColumn(xColumn) && hasColumn(yColumn) && hasColumn(zColumn)
				&& hasColumn(intensityColumn) && hasColumn(redColumn) && hasColumn(greenColumn) && hasColumn(blueColumn)
				&& hasColumn(rowColumn) && hasColumn(colColumn);
	}
}
