/*
 * Checks `PropertyMap`'s typed reads with defaults, lists that are created and stored on first
 * request and then checked against an element type, and the `Conditions` helpers for missing paths
 * and null-tolerant flags.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyMapTest {

    @Test
    void flagsAndTextsWithDefaults() {
        PropertyMap map = new PropertyMap();
        map.put("a", "true");
        map.put("b", Boolean.FALSE);
        // A blank string is not read as a flag, so `getBoolean` returns the default; "true" as
        // text and a stored `Boolean` are both read.
        map.put("c", " ");
        assertTrue(map.getBoolean("a", false));
        assertFalse(map.getBoolean("b", true));
        assertTrue(map.getBoolean("c", true));
        assertTrue(map.getBoolean("missing", true));
        assertEquals("true", map.getString("a", "x"));
        assertEquals("x", map.getString("missing", "x"));
        assertTrue(map.containsKey("c"));
    }

    @Test
    void listsAreStoredAndTyped() {
        PropertyMap map = new PropertyMap();
        // The first request creates and stores an empty list, and later requests return that same
        // instance with its contents.
        List<Path> paths = map.getList("paths", Path.class);
        paths.add(Paths.get("a"));
        assertSame(paths, map.getList("paths", Path.class));
        assertEquals(1, map.getList("paths", Path.class).size());
        // Asking for the stored list with another element type throws `ClassCastException` instead
        // of returning it.
        assertThrows(ClassCastException.class, () -> map.getList("paths", String.class));
    }

    @Test
    void missingPathsAndFlags() {
        // A null path, an empty path and a path that does not exist all count as missing; the
        // existing temp directory does not. `isTrue` treats null as false.
        assertTrue(Conditions.isMissing(null));
        assertTrue(Conditions.isMissing(Paths.get("")));
        assertTrue(Conditions.isMissing(Paths.get("no/such/file/here")));
        assertFalse(Conditions.isMissing(Paths.get(System.getProperty("java.io.tmpdir"))));
        assertTrue(Conditions.isTrue(Boolean.TRUE));
        assertFalse(Conditions.isTrue(null));
    }
}
