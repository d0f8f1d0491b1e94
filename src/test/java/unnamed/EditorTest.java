/*
 * Tests rules of Editor that hold for every kind: which points may be edited, the DAT text output,
 * and distance and hit tests. Most tests use a ModeHandler holding one predefined and two
 * user-defined points, the last inactive. The distance and hit test uses a minimal anonymous
 * Editor instead.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import model.Point32;
import model.Vector3;

/** Rules of scene objects shared by every kind (a box stands for the kind). */
class EditorTest {

	/**
	 * Builds an item of the given type with a name, position and active flag.
	 */
	private static EditorItem item(ItemType type, String name, double x, double y, double z, boolean active) {
		EditorItem item = new EditorItem(type);
		item.setName(name);
		item.setPosition(x, y, z);
		item.setActive(active);
		return item;
	}

	private static Editor editor() {
		Editor editor = new ModeHandler();
		editor.addItem(item(ItemType.PREDEFINED, "p", 0, 0, 0, true));
		editor.addItem(item(ItemType.USER_DEFINED, "u", 1.5, 2, -3, true));
		editor.addItem(item(ItemType.USER_DEFINED, "off", 9, 9, 9, false));
		return editor;
	}

	@Test
	void onlyUserPointsOfAnEditableObjectAreEditable() {
		Editor editor = editor();
		// The predefined point is read-only, the user point editable, and index 3, past the three
		// items, read-only.
		assertEquals(EditMode.READ_ONLY, editor.getEditMode(0));
		assertEquals(EditMode.ENABLED, editor.getEditMode(1));
		assertEquals(EditMode.READ_ONLY, editor.getEditMode(3));
		// Once the editor itself is not editable, no point is.
		editor.setEditable(false);
		assertEquals(EditMode.READ_ONLY, editor.getEditMode(1));
	}

	@Test
	void writeDatWritesOneLinePerActivePoint() throws Exception {
		Editor editor = editor();
		StringWriter out = new StringWriter();
		try (BufferedWriter writer = new BufferedWriter(out)) {
			editor.writeDat(writer);
		}
		// Each active point gives one line: the name and the three coordinates with three
		// decimals, separated by tabs; the inactive "off" point is left out.
		assertEquals("p\t0.000\t0.000\t0.000\nu\t1.500\t2.000\t-3.000\n", out.toString());
		// After the model data is replaced by a single inactive point, there is nothing to write.
		editor.applyModelData(java.util.List.of(item(ItemType.USER_DEFINED, "x", 0, 0, 0, false)), true);
		assertFalse(editor.hasDatOutput());
	}

	@Test
	void distanceAndHitTestUseTheActivePoints() {
		Editor editor = new Editor() {
			@Override
			public int getTypeCode() {
				return 0;
			}
		};
		editor.addItem(item(ItemType.USER_DEFINED, "a", 0, 0, 0, true));
		editor.addItem(item(ItemType.USER_DEFINED, "b", 10, 0, 0, true));
		editor.addItem(item(ItemType.USER_DEFINED, "off", 5, 0, 0, false));
		// The nearest active point is b, sqrt(16 + 9) = 5 from (6, 3, 0), while a is sqrt(45),
		// about 6.7, and the point at (5, 0, 0) would be about 3.2.
		assertEquals(5.0, editor.distanceTo(6, 3, 0), 1e-9, "the inactive point does not count");
		// A ray straight down passing 0.05 from b hits it and one passing 0.5 away misses, so the
		// hit tolerance lies between the two.
		assertNotNull(editor.intersect(new Point32(10, 0.05, 5), new Vector3(0, 0, -1)));
		assertNull(editor.intersect(new Point32(10, 0.5, 5), new Vector3(0, 0, -1)));
		assertNull(editor.intersect(new Point32(10, 0, -5), new Vector3(0, 0, -1)), "behind the origin");
	}
}
