package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * An object that is stored as a JSON object (javax.json).
 */
public interface JsonConvertible {

	/**
	 * Writes the fields of this object into the builder.
	 *
	 * @return {@code true} when the object was written completely
	 */
	boolean writeJson(JsonObjectBuilder builder);

	/**
	 * Reads the fields of this object from a JSON object.
	 *
	 * @return {@code true} when the object was read completely
	 */
	boolean readJson(JsonObject object);
}
