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
		assertFalse(model.isCellEditable(1, Environment3.idColumn.getModelIndex()));

		model.setValueAt("renamed", 0, name);
		model.setValueAt(2.5, 1, x);
		assertEquals("fixed", fixed.getName());

		final List<EditorItem> data = controller.getModelData();
		assertEquals("renamed", data.get(0).getName());
		assertEquals(2.5, data.get(1).getX(), 1e-9);
		model.removeRow(1);
		assertEquals(1, controller.getItems().size());
		assertNull(model.getItemAt(5));
	}

	@Test
	void hidesTheColumnsTheOptionsLeaveOut() {
		final ItemTableController controller = new ItemTableController(new ModeHandler());
		final Options options = new Options();
		options.hide(Environment3.Column.COMMENT);
		final int before = controller.getTable().getColumnCount();
		controller.applyOptions(options);
		assertEquals(before - 1, controller.getTable().getColumnCount());
		options.put("label", "x");
		assertEquals("x", options.lookup("label"));
	}
}
