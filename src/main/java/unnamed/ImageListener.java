package unnamed;

import java.nio.file.Path;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;

import model.Matrix4;
import model.Point32;
import model.Vector3;

/**
 * The open project as the parts of the application see it: its name and folders, its transform
 * from project to world coordinates, its values and clip sources, and the loading options of its
 * files. The static methods convert points between world, project and display coordinates.
 */
public interface ImageListener {

	/** The name of the project. */
	String getName();

	/** The name of the group the project belongs to. */
	String getGroupName();

	/** The version name of the project, used as folder name of its settings. */
	String getVersionName();

	/** The folder under which the project keeps its versions. */
	Path getBaseDirectory();

	/** The folder of the project's data files. */
	String getDirectory();

	/** The folder proposed for new data files. */
	String getDefaultPath();

	/**
	 * The suffix of the project's file names.
	 *
	 * @param withSeparator whether the suffix starts with its separator
	 */
	String getSuffix(boolean withSeparator);

	/**
	 * The transform from project to world coordinates.
	 *
	 * @param inverse whether the inverse (world to project) is wanted
	 */
	Matrix4 getTransform(boolean inverse);

	/**
	 * The transform from project to world coordinates, including the placement of the project in
	 * the world.
	 *
	 * @param inverse whether the inverse is wanted
	 */
	Matrix4 getWorldTransform(boolean inverse);

	/** The values of the project. */
	ValueSource getValueSource();

	/** The clip sources of the project. */
	ClipSources getClipSources();

	/** The options the project's files are loaded with. */
	LoadOptions getLoadOptions();

	/**
	 * The 3D viewer that shows this source, null when it is shown in none (a project itself has
	 * no viewer; views that have one return it).
	 */
	default java.awt.Component getViewer() {
		return null;
	}

	/**
	 * A point of the project given in world coordinates.
	 *
	 * @param world whether x, y, z are world coordinates (else project coordinates)
	 */
	default Point32 createPoint(double x, double y, double z, boolean world) {
		Point32 p = new Point32(x, y, z);
		if (world) {
			getTransform(true).transform(p);
		}
		return p;
	}

	/** The clip sources of a project, found by their tag. */
	interface ClipSources {

		/** The clip source with the tag, null when there is none. */
		ClipSource find(TagType tag);
	}

	// ---------------------------------------------------------------- conversions

	/**
	 * The view matrix of a camera in the project: the camera transform taken into project
	 * coordinates.
	 *
	 * @param project the project (null: world coordinates)
	 * @param camera the camera's transform in world coordinates
	 * @param inverse whether the inverse (world to view) is wanted
	 */
	static Matrix4 viewMatrix(ImageListener project, Matrix4d camera, boolean inverse) {
		Matrix4 m = new Matrix4(camera);
		if (project != null) {
			Matrix4 toProject = project.getTransform(true);
			toProject.mul(m);
			m = toProject;
		}
		if (inverse) {
			m.invert();
		}
		return m;
	}

	/**
	 * A world point in the coordinates of the project and frame.
	 *
	 * @param project the project (null: no project transform)
	 * @param frame the frame inside the project (null: the project's own)
	 */
	static Point32 toLocal(Point32 world, ImageListener project, CoordinateFrame frame) {
		Point32 p = new Point32(world);
		if (project != null) {
			project.getWorldTransform(true).transform(p);
		}
		if (frame != null) {
			Matrix4 inverse = new Matrix4(frame.getTransform());
			inverse.invert();
			inverse.transform(p);
		}
		return p;
	}

	/**
	 * The world position of a point given in the coordinates of the frame and project.
	 *
	 * @param frame the frame inside the project (null: the project's own)
	 * @param project the project (null: no project transform)
	 */
	static Point32 toWorld(Tuple3d local, CoordinateFrame frame, ImageListener project) {
		Point32 p = new Point32(local);
		if (frame != null) {
			frame.getTransform().transform(p);
		}
		if (project != null) {
			project.getWorldTransform(false).transform(p);
		}
		return p;
	}

	/**
	 * A point in display units.
	 *
	 * @param unitScale metres per model unit
	 * @param unit the display unit
	 */
	static Point32 toDisplayPoint(Tuple3d point, double unitScale, Unit unit) {
		return new Point32(unit.fromMetres(point.x * unitScale), unit.fromMetres(point.y * unitScale),
				unit.fromMetres(point.z * unitScale));
	}

	/**
	 * A vector in display units.
	 *
	 * @param unitScale metres per model unit
	 * @param unit the display unit
	 */
	static Vector3 toDisplayVector(Tuple3d vector, double unitScale, Unit unit) {
		return new Vector3(unit.fromMetres(vector.x * unitScale), unit.fromMetres(vector.y * unitScale),
				unit.fromMetres(vector.z * unitScale));
	}
}
