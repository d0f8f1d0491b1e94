package unnamed;

/** One result a {@link Plugin} gives about an object: the plug-in's name, a key and a value. */
public class PluginResult {

	private final String pluginName;

	private final String key;

	private final Object value;

	public PluginResult(String pluginName, String key, Object value) {
		this.pluginName = pluginName;
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return pluginName + ": " + key + " = " + value;
	}
}
