package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The plug-in the program brings itself (the {@link Plugin} that {@link PluginLoader} finds on the class
 * path by its class name, {@code PluginLoader.hasPlugin(BasicPlugin.class.getName())}): it tells the type
 * of any object and, for a file or path, whether it exists, its kind and its size.
 */
public class BasicPlugin implements Plugin {

	private ClassLoader classLoader;

	private Application2 owner;

	private PluginLoader loader;

	private boolean active;

	/** Registered under its class name, the name it is looked up by. */
	@Override
	public String getName() {
		return getClass().getName();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public void init(Application2 owner, PluginLoader loader) {
		this.owner = owner;
		this.loader = loader;
		this.active = true;
	}

	public Application2 getOwner() {
		return owner;
	}

	public PluginLoader getLoader() {
		return loader;
	}

	/** Switches the plug-in off (it then gives no results) or on again. */
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void collect(Object obj, List<PluginResult> out) {
		if (!active || obj == null) {
			return;
		}
		out.add(new PluginResult(getName(), "type", obj.getClass().getName()));
		final Path path = obj instanceof File ? ((File) obj).toPath() : obj instanceof Path ? (Path) obj : null;
		if (path == null) {
			return;
		}
		final boolean exists = Files.exists(path);
		out.add(new PluginResult(getName(), "exists", exists));
		if (!exists) {
			return;
		}
		out.add(new PluginResult(getName(), "kind", Files.isDirectory(path) ? "directory" : "file"));
		if (Files.isRegularFile(path)) {
			try {
				out.add(new PluginResult(getName(), "size", Files.size(path)));
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
	}
}
