package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import model.Matrix4;

/**
 * Something whose contents can be written into a text report ({@link DataExporter#writeReport}).
 */
public interface Exportable {

	/** @return the name shown as report title */
	String getName();

	/**
	 * Appends the report lines of this object and its children.
	 *
	 * @param lines       the report lines
	 * @param depth       nesting depth (indent)
	 * @param root        the object the report is made of
	 * @param colors      colours used so far (reused by the children)
	 * @param projection  project transform, null for none
	 */
	void appendLines(List<String> lines, int depth, Exportable root, ArrayList<Color> colors, Matrix4 projection);

	/**
	 * Appends the lines of the full report.
	 *
	 * @param lines       the report lines
	 * @param depth       nesting depth
	 * @param root        the object the report is made of
	 * @param projection  project transform, null for none
	 * @param separator   text between the values of a line
	 * @param indent      whether children are indented
	 */
	void appendLines(List<String> lines, int depth, Exportable root, Matrix4 projection, String separator, boolean indent);
}
