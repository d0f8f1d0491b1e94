/*
 * Checks that GroupItem writes its name and visibility to JSON and reads them back, and that an
 * object without a name is not read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import org.junit.jupiter.api.Test;

class GroupItemTest {

	@Test
	void writesAndReadsNameAndVisibility() {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		assertTrue(new GroupItem("walls", false).toJson(builder));
		JsonObject json = builder.build();
		GroupItem read = new GroupItem();
		assertTrue(read.fromJson(json));
		assertEquals("walls", read.getName());
		assertFalse(read.isVisible());
	}

	@Test
	void anObjectWithoutNameIsNotRead() {
		GroupItem read = new GroupItem();
		// A refused read leaves the item as it was built, still visible.
		assertFalse(read.fromJson(Json.createObjectBuilder().add("visible", false).build()));
		assertTrue(read.isVisible());
	}
}
