package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A setting's text read as a value of a type (text, path, whole or decimal number, flag); its variables are
 * replaced first ({@link AppPaths#resolve}).
 *
 * @param <T> the type
 */
public class TypedValue<T> {
	private final String text;
	private final Class<T> type;
	private final T value;

	public TypedValue(final String text, final Class<T> type) {
		this(text, type, null);
	}

	private TypedValue(final String text, final Class<T> type, final T value) {
		this.text = text;
		this.type = type;
		this.value = value;
	}

	/**
	 * The value of the text with the variables of {@code settings} and {@code folder} replaced; a relative path
	 * lies in {@code folder}. A text that is empty or does not read as the type gives no value.
	 */
	public TypedValue<T> resolve(final PropertyMap settings, final WorkspaceFolder folder) {
		final String resolved = AppPaths.resolve(settings, false, folder, this.text);
		if (resolved == null || resolved.isBlank()) {
			return new TypedValue<>(resolved, this.type, null);
		}
		final String trimmed = resolved.trim();
		final Object converted;
		try {
			if (this.type == Path.class) {
				final Path path = Paths.get(trimmed);
				converted = path.isAbsolute() || folder == null ? path : folder.getRootPath().resolve(path);
			} else if (this.type == Integer.class) {
				converted = Integer.valueOf(trimmed);
			} else if (this.type == Double.class) {
				converted = Double.valueOf(trimmed);
			} else if (this.type == Boolean.class) {
				converted = Boolean.valueOf(trimmed);
			} else if (this.type == String.class) {
				converted = trimmed;
			} else {
				throw new IllegalArgumentException("no conversion to " + this.type.getName());
			}
		} catch (final RuntimeException e) {
			return new TypedValue<>(resolved, this.type, null);
		}
		return new TypedValue<>(resolved, this.type, this.type.cast(converted));
	}

	public boolean isPresent() {
		return this.value != null;
	}

	public T get() {
		return this.value;
	}

	public String getText() {
		return this.text;
	}
}
