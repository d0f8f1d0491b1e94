package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings of the result views: the columns shown (and extra columns), compact display and tree depth,
 * the icons of the item kinds, the saved search tags and the value limits of the findings. Read from
 * {@code views.properties} in the configuration folder ({@link AppDirectories#configDir()}); keys
 * {@code columns}, {@code extraColumns} (comma-separated), {@code compact}, {@code depth},
 * {@code searchTags}, {@code lowerLimit}, {@code upperLimit}, {@code column.<name>.<attribute>} and
 * {@code icon.<kind>}.
 */
public final class Settings {

	/** Name of the settings file in the configuration folder. */
	public static final String FILE_NAME = "views.properties";

	/** Icon name of each item kind. */
	public static final Attributes2 iconNames = new Attributes2();
	/** The parts of the current result view (set by the view that shows them). */
	public static Attributes2 viewContext = new Attributes2();

	private static Settings instance;

	private final Properties properties = new Properties();
	private final List<Object> registered = new CopyOnWriteArrayList<>();

	private Settings(final Properties properties) {
		this.properties.putAll(properties);
		for (final String key : properties.stringPropertyNames()) {
			if (key.startsWith("icon.")) {
				iconNames.put(key.substring("icon.".length()), properties.getProperty(key));
			}
		}
	}

	/** Reads the settings file; settings without a file have the defaults. */
	public static Settings read(final Path file) {
		final Properties properties = new Properties();
		if (Files.isRegularFile(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				properties.load(in);
			} catch (final IOException e) {
				Log.logger.warn(file + ": " + e.getMessage());
			}
		}
		return new Settings(properties);
	}

	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = read(AppDirectories.configDir().resolve(FILE_NAME));
		}
		return instance;
	}

	private static List<String> list(final String key) {
		final String value = getInstance().properties.getProperty(key, "");
		final List<String> result = new ArrayList<>();
		for (final String part : Arrays.asList(value.split(","))) {
			if (!part.isBlank()) {
				result.add(part.trim());
			}
		}
		return result;
	}

	public static String[] getColumns() {
		return list("columns").toArray(new String[0]);
	}

	public static List<String> getExtraColumns() {
		return list("extraColumns");
	}

	/** The attributes of the columns, by {@code <column>.<attribute>}. */
	public static Attributes2 getColumnAttributes() {
		final Attributes2 attributes = new Attributes2();
		final Properties properties = getInstance().properties;
		for (final String key : properties.stringPropertyNames()) {
			if (key.startsWith("column.")) {
				attributes.put(key.substring("column.".length()), properties.getProperty(key));
			}
		}
		return attributes;
	}

	public static boolean isCompactView() {
		return Boolean.parseBoolean(getInstance().properties.getProperty("compact", "false").trim());
	}

	public static int getViewDepth() {
		return Integer.parseInt(getInstance().properties.getProperty("depth", "2").trim());
	}

	/** The saved search tags, or {@code null}. */
	public static String getSearchTags() {
		return getInstance().properties.getProperty("searchTags");
	}

	public static double getLowerLimit() {
		return Double.parseDouble(getInstance().properties.getProperty("lowerLimit", "0").trim());
	}

	public static double getUpperLimit() {
		return Double.parseDouble(getInstance().properties.getProperty("upperLimit", "100").trim());
	}

	/** Records a window that shows these settings. */
	public void register(final Object window) {
		if (!this.registered.contains(window)) {
			this.registered.add(window);
		}
	}

	public void unregister(final Object window) {
		this.registered.remove(window);
	}

	public List<Object> getRegistered() {
		return List.copyOf(this.registered);
	}
}
