package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits the project folder in the project list as a path: a project entry shows as its folder. */
public class PathEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(final Object item) {
		if (item instanceof ProjectInfo info) {
			super.setItem(info.getRootPath() == null ? "" : info.getRootPath().toString());
		} else {
			super.setItem(item);
		}
	}
}
