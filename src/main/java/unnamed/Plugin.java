package unnamed;

import java.util.List;

/**
 * A plug-in that {@link PluginLoader} loads from a jar (the class named in its manifest) or from the
 * class path, registers under its name and asks for results ({@link PluginLoader#findAll(Object)}).
 * {@link BasicPlugin} is the implementation the program brings itself.
 */
public interface Plugin {

	/** The name the plug-in is registered under. */
	String getName();

	/** Whether the plug-in works (it has been initialised and not switched off). */
	boolean isActive();

	/** Whether the plug-in may be registered at all. */
	boolean isValid();

	/** The class loader that loaded the plug-in (its jar and the jars it needs). */
	void setClassLoader(ClassLoader classLoader);

	/**
	 * Called once when the plug-in is registered.
	 *
	 * @param owner  the application, null for a console run
	 * @param loader the loader that registered it
	 */
	void init(Application2 owner, PluginLoader loader);

	/** Adds what the plug-in has to say about the object to {@code out}. */
	void collect(Object obj, List<PluginResult> out);
}
