/*
 * Checks Geometry2's test for set values and how it visits and resolves only the targets whose
 * predicate accepts the node.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Geometry2Test {

	@Test
	void valuesAreSetWhenNotEmpty() {
		// null and an empty string, list or array count as unset, while a non-empty string and
		// even the number 0 count as set.
		assertFalse(Geometry2.isSet(null));
		assertFalse(Geometry2.isSet(""));
		assertFalse(Geometry2.isSet(new ArrayList<>()));
		assertFalse(Geometry2.isSet(new int[0]));
		assertTrue(Geometry2.isSet("x"));
		assertTrue(Geometry2.isSet(0));
	}

	@Test
	void onlyTargetsApplyingToTheNodeAreVisited() {
		Geometry2 geometry = new Geometry2();
		// A target's predicate decides whether it applies. forEachTarget hands only all to the
		// consumer and returns true, and resolve gives null for a target that does not apply, here
		// for a null node.
		GeometryTarget all = new GeometryTarget(Content.ALL_LINKS, n -> true);
		GeometryTarget none = new GeometryTarget(Content.ALL_LINKS, n -> false);
		geometry.addTarget(all);
		geometry.addTarget(none);
		List<GeometryEvent> seen = new ArrayList<>();
		assertTrue(geometry.forEachTarget(seen::add, null));
		assertEquals(List.of(all), seen);
		assertEquals(Content.ALL_LINKS, Geometry2.resolve(all, null).content);
		assertNull(Geometry2.resolve(none, null));
	}
}
