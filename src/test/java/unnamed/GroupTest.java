/*
 * Checks that text output indents the children of a titled group by two spaces, and that a null
 * entry is neither printed nor kept among the group's entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GroupTest {

	@Test
	void textIndentsChildrenOfTitledGroupsAndSkipsEmptyEntries() {
		Entry leaf = new Group(new Messages("leaf"), new Entry[0]);
		Group inner = new Group(new Messages("inner"), new Entry[] { leaf, null });
		// The root has no title, so the expected lines start with its child at indent zero rather
		// than with a line for the root.
		Group root = new Group(null, 0, null, inner);
		List<String> lines = new ArrayList<>();
		root.appendText(lines, 0);
		assertEquals(List.of("inner", "  leaf"), lines);
		assertEquals(1, inner.getEntries().size());
	}
}
