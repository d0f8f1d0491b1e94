package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The editing state of the session: the active tool and how a drag acts (select, translate, rotate), the
 * transform mode, the drag options and modifier keys, and whether overlays are hidden while dragging.
 * It also knows the application variants a command-line option starts instead of the default one.
 */
public final class SessionState {

	/** What dragging in the view does. */
	public enum Mode {
		SELECT, TRANSLATE, ROTATE
	}

	/** Options of a drag. */
	public static final class Options {
		/** Dragged points snap to the nearest point. */
		public boolean snapping;
	}

	/** The modifier keys held while dragging. */
	public static final class Modifiers {
		/** The drag is constrained to the main directions. */
		public boolean constrain;
	}

	private static final SessionState instance = new SessionState();
	private static final Map<String, Supplier<Settings4>> variants = new LinkedHashMap<>();

	public Mode mode = Mode.SELECT;
	public TransformMode transformMode = TransformMode.DEFAULT;
	/** Overlays (handles, markers) are not drawn. */
	public boolean suppressOverlay;
	private Tool activeTool;
	private Options options = new Options();
	private Modifiers modifiers = new Modifiers();
	private final Attributes2 settings = new Attributes2();

	private SessionState() {
	}

	public static SessionState getInstance() {
		return instance;
	}

	public static SessionState current() {
		return instance;
	}

	/** Registers an application variant started by the command-line option {@code option}. */
	public static synchronized void register(final String option, final Supplier<Settings4> variant) {
		variants.put(option, variant);
	}

	/** The variant of the first argument that names one, or {@code null} for the default application. */
	public static synchronized Supplier<Settings4> findSupplier(final String[] args) {
		for (final String arg : args) {
			final Supplier<Settings4> variant = variants.get(arg);
			if (variant != null) {
				return variant;
			}
		}
		return null;
	}

	public Tool getActiveTool() {
		return this.activeTool;
	}

	/** Makes {@code tool} the active tool, {@code null} for none (the default mode). */
	public void setActiveTool(final Tool tool) {
		this.activeTool = tool;
	}

	public Options getOptions() {
		return this.options;
	}

	public void setOptions(final Options options) {
		this.options = options;
	}

	public Modifiers getModifiers() {
		return this.modifiers;
	}

	/** Settings of the transforms (step sizes, pivots). */
	public Attributes2 getSettings() {
		return this.settings;
	}
}
