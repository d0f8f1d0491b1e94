/*
 * Tests a store that keeps one value for each pair of key and context object. A different context,
 * a different key or a null context reads null. With a map as context, the value is put in the map
 * under the key.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class KeyValueStoreTest {

	@Test
	void keepsOneValuePerContextAndKey() {
		final Object first = new Object();
		final Object second = new Object();
		new KeyValueStore("k", first).write(first, "one");
		assertEquals("one", new KeyValueStore("k", first).read(first));
		// The same key with another context finds nothing.
		assertNull(new KeyValueStore("k", second).read(second));
		assertNull(new KeyValueStore("other", first).read(first));
		assertNull(new KeyValueStore("k", null).read(null));
	}

	@Test
	void mapContextKeepsTheValueItself() {
		final Map<String, Object> context = new HashMap<>();
		new KeyValueStore("name", context).write(context, "v");
		// The value lands in the map itself, under the key name.
		assertEquals("v", context.get("name"));
	}
}
