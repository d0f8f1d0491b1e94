package unnamed;

import annotations.Nullable;
import model.Point32;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {
	public static final PluginLoader instance;
	@Nullable
	private Application2 owner;
	private final Map<String, Plugin> registry;
	private final WatchKey[] watchKeys;

	private static final String[] strings;

	static {
		// Decodes the string table from two packed blocks
		String[] decoded = new String[57];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u001f';
		int position = -1;
		int key = 75;
		boolean lastBlock = false;

		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do {
				int mask;

				switch (index % 7) {
					case 0:
						mask = 3;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 37;
						break;
					case 3:
						mask = 55;
						break;
					case 4:
						mask = 82;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 72;
						break;
				}

				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			position += chunkLength;

			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}

			if (lastBlock) {
				break;
			}

			packed = "";
			packedLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			key = 107;
			lastBlock = true;
		}

		strings = decoded;
		instance =
				new PluginLoader((Application2) null, new File[0], new File[0]);
	}

	private FilenameFilter createFilter() {
		if (Feature.DebugMode.isEnabled()) {
			return (dir, name) -> {
				if (PluginLoader.strings[27].equals(FilenameUtils.getExtension(name))) {
					return true;
				}

				if (PluginLoader.strings[53].equals(FilenameUtils.getExtension(name))) {
					return true;
				}

				return false;
			};
		}

		return (dir, name) -> PluginLoader.strings[26].equals(FilenameUtils.getExtension(name));
	}

	@SuppressWarnings("unused")
	private PluginLoader() {
		throw new java.lang.IllegalAccessError(strings[0]);
	}

	public PluginLoader(@Nullable Application2 owner, File[] resources,
			File[] scan) {
		registry = new HashMap<>();
		this.owner = owner;

		for (File file : resources) {

			Log.logger.debug(strings[24] + file);

			scan(file);
		}

		WatchKey[] tmpKeys = new WatchKey[scan.length];

		try {
			if (scan.length > 0) {
				WatchService watcher = FileSystems.getDefault().newWatchService();

				for (int i = 0; i < scan.length; i++) {
					File file = scan[i];
					Log.logger.debug(strings[29] + file);
					scan(file);
					tmpKeys[i] = file.toPath().register(watcher, StandardWatchEventKinds.ENTRY_CREATE,
							StandardWatchEventKinds.ENTRY_MODIFY);
					Scheduler.schedule(this::pollWatchEvents, 500L);
				}
			}
		} catch (final NoSuchFileException e) {
			Log.logger.warn(strings[30]);
		} catch (final Exception e) {
			Log.logger.error(Log.stackTrace(e));
			tmpKeys = new WatchKey[0];
		}

		watchKeys = tmpKeys;
		if (DebugSupport.isIdeRun()) {
			for (String item : new String[] {})
			{
				String[] arr = item.split(strings[36]);
				String path = arr[0];
				String pluginClassName = arr[1];
				Path resources0 = Paths.get(strings[42] + path);
				String classPath = null;

				if (arr.length == 3) {
					classPath = arr[2];
				}

				loadFromPath(resources0, pluginClassName, classPath);
			}
		}
	}

	private void pollWatchEvents() {
		if (watchKeys == null) {

			return;
		}

		for (WatchKey watchKey : watchKeys) {
			for (WatchEvent<?> event : watchKey.pollEvents()) {
				Path file =
						((Path) watchKey.watchable()).resolve((Path) event.context());

				if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					loadPlugin(file.toAbsolutePath().toFile());
				}

				if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
					removePlugin(loadPluginName(file.toAbsolutePath().toFile()));
				}
			}

		}
	}

	public boolean hasPlugin(String name) {
		ClassLoader loader;

		if (isRegistered(name)) {
			return true;
		} else {
			loader = this.getClass().getClassLoader();
		}

		try {
			Class<?> cls = loader.loadClass(NameResolver.remapName(name));

			if (cls != null) {
				Plugin instance = instantiatePlugin(cls, loader);

				if (name.equals(registerPlugin(instance, loader)) && instance.isActive()) {
					return true;
				}
			}

			return false;
		} catch (final ClassNotFoundException e) {
			Log.logger.debug(strings[4] + name);
			return false;
		} catch (final InstantiationException e) {
			Log.logger.debug(strings[18] + name);
			return false;
		} catch (final IllegalAccessException e) {
			Log.logger.debug(strings[49] + name);
			return false;
		} catch (final SecurityException e) {
			Log.logger.debug(strings[8] + name);
			return false;
		} catch (final IllegalArgumentException | InvocationTargetException e) {
			Log.logger.debug(strings[1] + name);
			return false;
		}
	}

	private Plugin loadPluginJar(File file) {
		try (JarFile jar = new JarFile(file);) {
			final Attributes attributesSource = jar.getManifest().getMainAttributes();
			String clsName = attributesSource.getValue(strings[56]);

			if (clsName == null) {
				return null;
			}

			URLClassLoader classLoader = URLClassLoader.newInstance(
					new URL[] {new URL(strings[38] + file.getAbsolutePath()
							+ strings[40])},
					Thread.currentThread().getContextClassLoader());

			if (clsName != null) {
				Class<?> cls = classLoader.loadClass(NameResolver.remapName(clsName));

				Log.logger.debug(strings[15] + describeClass(cls));

				return instantiatePlugin(cls, classLoader);
			}

			Log.logger.error(String.format(strings[45]));
		} catch (final ClassNotFoundException exception) {
			Log.logger.error(String.format(strings[46]));
		} catch (final IOException exception) {
			Log.logger.error(String.format(strings[2]));
		} catch (final InstantiationException exception) {
			Log.logger.error(String.format(strings[13]));
			Log.logger.error(Log.stackTrace(exception));
		} catch (final IllegalAccessException exception) {
			Log.logger.error(String.format(strings[39]));
			Log.logger.error(Log.stackTrace(exception));
		} catch (final Exception exception) {
			Log.logger.error(String.format(strings[12]));
			Log.logger.error(Log.stackTrace(exception));
		}

		// Error!
		Log.logger.error(String.format(strings[32]));
		return null;
	}

	private Plugin loadFromPath(Path resources, String clsName, String classPath) {
		try {
			List<URL> urls = new ArrayList<>();

			urls.add(resources.resolve(strings[21]).toUri().toURL());
			if (classPath != null) {
				String[] arr = classPath.split("");

				for (String item : arr)
				{
					urls.addAll(collectJarUrls(resources.resolve(item).toFile(),
							resources.resolve(strings[16]).toFile()));
				}

			}

			URL[] urlAr = new URL[urls.size()];

			for (int i = 0; i < urls.size(); i++) {
				urlAr[i] = urls.get(i);
			}

			URLClassLoader classLoader =
					URLClassLoader.newInstance(urlAr, Thread.currentThread().getContextClassLoader());
			Class<?> cls = classLoader.loadClass(NameResolver.remapName(clsName));

			Plugin instance = instantiatePlugin(cls, classLoader);
			registerPlugin(instance, classLoader);
			return instance;
		} catch (final MalformedURLException exception) {
			exception.printStackTrace(System.err);
		} catch (final ClassNotFoundException exception) {
			exception.printStackTrace(System.err);
		} catch (final InstantiationException exception) {
			exception.printStackTrace(System.err);
		} catch (final IllegalAccessException exception) {
			exception.printStackTrace(System.err);
		} catch (final IOException exception) {
			exception.printStackTrace(System.err);
		} catch (final SecurityException exception) {
			exception.printStackTrace(System.err);
		} catch (final IllegalArgumentException exception) {
			exception.printStackTrace(System.err);
		} catch (final InvocationTargetException exception) {
			exception.printStackTrace(System.err);
		}

		return null;
	}

	public Collection<? extends URL> collectJarUrls(File dir, File pluginsDir)
			throws IOException {
		List<URL> urls = new ArrayList<>();

		if (dir.isDirectory()) {
			String[] list = dir.list((dir1, name) -> name.toLowerCase().endsWith(strings[51]));
			Path distPath = getPluginDir();

			if (!distPath.toFile().exists()) {
				distPath.toFile().mkdirs();
			}

			Path sourcePath = dir.toPath();

			for (String item : list) {
				File source = sourcePath.resolve(item).toFile();
				File sinkPath = distPath.resolve(item).toFile();

				if (!sinkPath.exists()) {
					FileUtils.copyFile(source, sinkPath);
				}
			}

			String[] list2 = dir.list((dir1, name) -> name.toLowerCase().endsWith(strings[20]));
			pluginsDir.toPath();

			for (String item : list2) {
				urls.add(sourcePath.resolve(item).toUri().toURL());
			}
		}

		return urls;
	}

	private Plugin instantiatePlugin(Class<?> pluginCls, ClassLoader classLoader)
			throws InstantiationException, IllegalAccessException, SecurityException,
			IllegalArgumentException, InvocationTargetException {
		Plugin instance = null;
		ClassLoader previousCL = Thread.currentThread().getContextClassLoader();

		// Scan for jars
		try {
			if (DebugSupport.isIdeRun() && pluginCls.isAnnotationPresent(ScanDirs.class)) {
				File libRoot = getPluginDir().toFile();
				String[] scanDirs = pluginCls.getAnnotation(ScanDirs.class).dirs();

				for (String item : scanDirs) {
					File pluginRoot = Paths.get(strings[37] + item).toFile();

					try {
						collectJarUrls(pluginRoot, libRoot);
					} catch (final IOException e) {
						Log.logger.debug(String.format(strings[19], pluginRoot, libRoot));
					}
				}
			}

			Class<Plugin> pluginClass = Plugin.class;

			if (!pluginClass.isAssignableFrom(pluginCls)) {
				Log.logger.error(String.format(strings[54], describeClass(pluginCls)));
			}

			Thread.currentThread().setContextClassLoader(classLoader);
			Object object = pluginCls.newInstance();

			if (pluginClass.isInstance(object)) {
				instance = pluginClass.cast(object);
			} else {
				Log.logger.warn(String.format(strings[47], describeClass(pluginCls)));
			}
		} catch (Throwable e) {
			Thread.currentThread().setContextClassLoader(previousCL);

			if (instance == null) {
				Log.logger.debug(strings[9]);

				// Log methods
				for (Method method : pluginCls.getDeclaredMethods()) {
					Log.logger.debug(strings[28] + describeMethod(method));
				}

				Log.logger.debug(strings[11]);

				// Log interfaces
				for (Class<?> intr : pluginCls.getInterfaces()) {
					Log.logger.debug(strings[52] + describeClass(intr));
				}

				while ((pluginCls != null) && (pluginCls != Object.class)) {
					// Log superclass
					pluginCls = pluginCls.getSuperclass();

					Log.logger.debug(strings[5] + describeClass(pluginCls));
				}

			} else {
				Log.logger.debug(strings[41]);
			}

			throw e;
		}

		Thread.currentThread().setContextClassLoader(previousCL);

		// Log methods
		if (instance == null) {
			Log.logger.debug(strings[23]);

			for (Method method : pluginCls.getDeclaredMethods()) {
				Log.logger.debug(strings[52] + describeMethod(method));
			}

			Log.logger.debug(strings[34]);

			// Log interfaces
			for (Class<?> intr : pluginCls.getInterfaces()) {

				Log.logger.debug(strings[52] + describeClass(intr));
			}

			while ((pluginCls != null) && (pluginCls != Object.class)) {
				// Log superclasses
				pluginCls = pluginCls.getSuperclass();

				Log.logger.debug(strings[17] + describeClass(pluginCls));
			}
		} else {

			Log.logger.debug(strings[3]);
		}

		return instance;
	}

	private static String describeMethod(Method method) {
		return MessageFormat.format(strings[31], method.toGenericString());
	}

	private static String describeClass(Class<?> pluginCls) {
		return MessageFormat.format(strings[43], pluginCls.getSimpleName(),
				pluginCls.getCanonicalName(), pluginCls);
	}

	private String loadPluginName(File file) {
		Plugin plugin = loadPluginJar(file);

		if (plugin != null) {
			return plugin.getName();
		}

		return null;
	}

	private Path getPluginDir() {
		if (DebugSupport.isIdeRun()) {
			return new File(strings[44]).toPath();
		}

		return Paths.get(AppPaths.getInstance().getRootDir()).resolve(strings[10]);
	}

	public void removePlugin(String name) {}

	private String registerPlugin(Plugin instance, ClassLoader classLoader) {
		if (instance == null) {
			return null;
		}

		registry.put(instance.getName(), instance);
		instance.setClassLoader(classLoader);
		instance.init(owner, this);

		Log.logger.debug(strings[48] + instance.getClass().getSimpleName());

		return instance.getName();
	}

	public String loadPlugin(File file) {

		Log.logger.debug(strings[35] + file);

		Plugin instance = loadPluginJar(file);

		if (!isValid(instance)) {
			Log.logger.error(String.format(strings[6], file.toString()));
			return null;
		}

		if (isRegistered(instance.getName())) {
			Log.logger.error(String.format(strings[14], instance.getName()));
			return instance.getName();
		}
		if (!extractResources(file)) {
			Log.logger.error(String.format(strings[7], instance.getName()));
			return null;
		}

		return registerPlugin(instance, instance.getClass().getClassLoader());
	}

	private boolean isRegistered(String string) {
		return registry.getOrDefault(string, null) != null;
	}

	private boolean extractResources(File pluginFile) {
		try (JarFile jar = new JarFile(pluginFile);) {
			Enumeration<JarEntry> en = jar.entries();
			Path rootDir = getPluginDir();

			if (!rootDir.toFile().exists()) {
				rootDir.toFile().mkdir();
			}

			while (en.hasMoreElements()) {
				JarEntry entry = en.nextElement();
				String name = entry.getName();
				File dest;

				if (name.endsWith(strings[55])) {
					dest = rootDir.resolve(FilenameUtils.getName(name)).toFile();

					if (!dest.exists()) {
						try (InputStream is = jar.getInputStream(entry);) {
							dest.createNewFile();

							try (OutputStream os = new BufferedOutputStream(new FileOutputStream(dest), 4096);) {
								IOUtils.copy(is, os);
							}
						} catch (Exception e) {
							Log.logger.debug(Log.stackTrace(e));
						}
					}
				}
			}

			System.out.println(
					strings[25] + System.getProperty(strings[33]));

		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));

			return false;
		}

		return true;
	}

	private boolean isValid(Plugin handler) {
		if ((handler == null) || !handler.isValid()) {
			return false;
		}

		return true;
	}

	public void scan(File path) {
		if (!path.exists()) {
			return;
		}

		if (path.isDirectory()) {
			for (File file : path.listFiles(createFilter())) {
				loadPlugin(file);
			}
		} else {
			loadPlugin(path);
		}
	}

	static PluginLoader create(Application2 owner) {
		File[] tmp1 = new File[] {};
		File[] tmp2 = new File[] {};
		Checks[] state = Point32.state();
		PluginLoader loader = new PluginLoader(owner, tmp2, tmp1);

		if (state == null) {
			Checks.setEnabled(!Checks.isEnabled());
		}
		return loader;
	}

	public static void main(String[] args) {
		Point32.state();

		System.out.println(strings[50]);

		create((Application2) null).loadPlugin(new File(strings[22]));

		if (!Checks.isSet()) {
			Point32.setState(new Checks[5]);
		}
	}

	public List<PluginResult> findAll(Object obj) {
		List<PluginResult> out = new ArrayList<>();

		collect(obj, out);
		return out;
	}

	public void collect(Object obj, List<PluginResult> out) {
		for (Map.Entry<String, Plugin> entry : registry.entrySet())

		{
			Plugin p = entry.getValue();

			p.collect(obj, out);
		}
	}

	public void loadDirectory(String string) throws IOException {
		collectJarUrls(new File(string), new File(""));
	}
}
