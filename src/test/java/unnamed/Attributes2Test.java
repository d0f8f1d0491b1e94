/*
 * Checks Attributes2, a keyed store filled from text of key=value entries separated by semicolons
 * or newlines, its typed reads that fall back to a default, its presence checks and pairs, and
 * ColumnFactory, which builds entry lists and column layouts from text specs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class Attributes2Test {

	@Test
	void parseReadsKeyValueEntries() {
		Attributes2 section = new Attributes2();
		// Spaces around keys and values are trimmed, a bare key is stored as "true", empty lines
		// add nothing, and keys keep insertion order.
		section.parse("size=18; title = Results ;\nenabled\n\n");
		assertEquals("18", section.getValue("size"));
		assertEquals("Results", section.get("title"));
		assertEquals("true", section.get("enabled"));
		assertEquals(3, section.size());
		assertEquals(Arrays.asList("size", "title", "enabled"), Arrays.asList(section.keys()));
	}

	@Test
	void typedReadsConvertStoredText() {
		Attributes2 store = new Attributes2();
		store.parse("count=12;ratio=0.25;flag=true;bad=x");
		// The default's type selects the result type, so the same stored "12" comes back as int 12
		// or as the text "12".
		int count = store.getOrDefault("count", 3);
		float ratio = store.getOrDefault("ratio", 1f);
		boolean flag = store.getOrDefault("flag", false);
		String text = store.getOrDefault("count", "none");
		assertEquals(12, count);
		assertEquals(0.25f, ratio);
		assertTrue(flag);
		assertEquals("12", text);
		// Text that cannot be converted, such as "x" as an int, gives the default, as does an
		// absent key; getText gives null for an absent key.
		assertEquals(7, (int) store.getOrDefault("bad", 7));
		assertEquals(5.0, store.getDouble("missing", 5.0));
		assertTrue(store.getBoolean("flag", false));
		assertEquals(12, store.getInt("count", 0));
		assertEquals(Integer.valueOf(12), store.getTyped("count", Integer.class, 1));
		assertEquals("dflt", store.getString("missing", "dflt"));
		assertNull(store.getText("missing"));
	}

	@Test
	void presenceChecks() {
		Attributes2 a = new Attributes2();
		// contains is true for a key stored with null while has is false for it; has is true for a
		// child section.
		a.put("k", null);
		assertTrue(a.contains("k"));
		assertFalse(a.has("k"));
		a.setChild("child", new Attributes2());
		assertTrue(a.has("child"));
	}

	@Test
	void columnFactoryParsesListsAndSpecs() {
		// Entries are split on '|' and blank pieces dropped, so three pieces give two entries;
		// null gives an empty list.
		ArrayList<Attributes2> entries = ColumnFactory.parseEntries("name=a;w=1| |name=b");
		assertEquals(2, entries.size());
		assertEquals("b", entries.get(1).get("name"));
		assertTrue(ColumnFactory.parseEntries(null).isEmpty());
		assertEquals("x", ColumnFactory.parseSingle("k=x").get("k"));

		// Each spec is a name with an optional ":width"; createLayout maps a name to its index, so
		// date is 2, and createStyles maps it to its width, using DEFAULT_WIDTH when none is
		// given.
		String[] columns = { "name:200", "size", "date:80" };
		Attributes2 layout = ColumnFactory.createLayout(columns);
		Attributes2 styles = ColumnFactory.createStyles(columns);
		assertEquals(2, layout.get("date"));
		assertEquals(200, styles.get("name"));
		assertEquals(ColumnFactory.DEFAULT_WIDTH, styles.get("size"));
	}
}
