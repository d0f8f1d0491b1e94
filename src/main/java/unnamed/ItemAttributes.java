package unnamed;

import java.util.HashMap;

/**
 * The attributes of one searchable column of a {@link SearchBar} (label, column name, field type,
 * operator, check box), and the attributes carried by a {@link SearchEvent}: a map from key to value.
 */
public class ItemAttributes extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
