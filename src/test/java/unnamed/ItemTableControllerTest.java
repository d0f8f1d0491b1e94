/*
 * Tests a table controller that edits copies of an editor's items. Edits stay in the copies until
 * they are taken over, so the originals do not change. Which cells are editable depends on the
 * item type and the column. Hidden columns keep view indexes equal to model indexes and stay at
 * zero width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ItemTableControllerTest {

	@Test
	void editsCopiesOfTheItemsUntilTakenOver() {
		final ModeHandler editor = new ModeHandler();
		editor.setEditable(true);
		// A predefined item is expected to allow editing its name but not its x position.
		final EditorItem fixed = new EditorItem(ItemType.PREDEFINED);
		fixed.setName("fixed");
		editor.addItem(fixed);
		final ItemTableController controller = new ItemTableController(editor);
		controller.reload();
		controller.addItem(new EditorItem());
		final ItemTableController.ItemTableModel model = controller.getModel();
		assertEquals(2, model.getRowCount());
		final int x = Environment3.XColumn.getModelIndex();
		final int name = Environment3.nameColumn.getModelIndex();
		assertFalse(model.isCellEditable(0, x));
		assertTrue(model.isCellEditable(0, name));
		assertTrue(model.isCellEditable(1, x));
		// The id column is not editable even on a new item.
		assertFalse(model.isCellEditable(1, Environment3.idColumn.getModelIndex()));

		model.setValueAt("renamed", 0, name);
		model.setValueAt(2.5, 1, x);
		// The original item keeps its name, so edits went to a copy.
		assertEquals("fixed", fixed.getName());

		final List<EditorItem> data = controller.getModelData();
		assertEquals("renamed", data.get(0).getName());
		assertEquals(2.5, data.get(1).getX(), 1e-9);
		model.removeRow(1);
		assertEquals(1, controller.getItems().size());
		// A row index past the end gives null rather than an exception.
		assertNull(model.getItemAt(5));
	}

	@Test
	void hiddenColumnsKeepTheViewIndexesOfTheModel() {
		final ItemTableController controller = new ItemTableController(new ModeHandler());
		// Hidden columns stay in the column model at zero width, so view indexes still match model
		// indexes.
		controller.hideColumn(Environment3.idColumn.getModelIndex());
		controller.hideColumn(Environment3.editModeColumn.getModelIndex());
		final javax.swing.table.TableColumnModel columns = controller.getTable().getColumnModel();
		columns.getColumn(Environment3.idColumn.getModelIndex()).setPreferredWidth(20);
		columns.getColumn(Environment3.commentColumn.getModelIndex()).setPreferredWidth(100);
		// A hidden column stays at width 0 even after a preferred width of 20 is set.
		assertEquals(0, columns.getColumn(Environment3.idColumn.getModelIndex()).getPreferredWidth());
		assertEquals(Environment3.commentColumn.getModelIndex(),
				columns.getColumn(Environment3.commentColumn.getModelIndex()).getModelIndex());
		assertEquals(100, columns.getColumn(Environment3.commentColumn.getModelIndex()).getPreferredWidth());
		final Options options = new Options();
		options.hide(Environment3.Column.COMMENT);
		// Options that hide the comment column also bring its width to 0.
		controller.applyOptions(options);
		assertEquals(0, columns.getColumn(Environment3.commentColumn.getModelIndex()).getWidth());
	}
}
