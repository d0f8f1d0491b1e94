package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Tells the parts of the program that draw themselves which theme was applied. */
public final class ThemeEvents {
	private static final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

	private ThemeEvents() {
	}

	public static void addListener(final Consumer<String> listener) {
		listeners.add(listener);
	}

	public static void removeListener(final Consumer<String> listener) {
		listeners.remove(listener);
	}

	/** The theme {@code theme} was applied. */
	public static void themeApplied(final String theme) {
		for (final Consumer<String> listener : listeners) {
			listener.accept(theme);
		}
	}
}
