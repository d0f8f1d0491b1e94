package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Base of the tools that work on a file: the file path option, a message text (the tool's log, shown
 * read-only) rebuilt by {@link #buildMessage()} when an option changes, and the run of the tool
 * ({@link #execute()}). Listeners are told when an option changes.
 */
public abstract class AbstractPropertyPanel2 implements PropertyPanel2 {
	/** The file the tool works on. */
	protected Path path;
	/** The message of the tool. */
	protected String text = "";

	private final List<BiConsumer<Content, Object>> listeners = new CopyOnWriteArrayList<>();

	/** Runs the tool; false when it failed. */
	protected abstract boolean execute();

	/** Rebuilds the message from the options. */
	protected abstract void buildMessage();

	@Override
	public abstract Stream<? extends Content> optionStream();

	/** @return what the tool does */
	protected abstract String getDescription();

	/** @return the identifier of the tool (its help page) */
	protected String getId() {
		return getClass().getSimpleName();
	}

	/** @return the help text of the tool: its description */
	protected String getHelpText() {
		return getDescription();
	}

	/** Rebuilds the message (see {@link #buildMessage()}). */
	protected void refreshMessage() {
		buildMessage();
	}

	public Path getPath() {
		return path;
	}

	/** Sets the file and rebuilds the message. */
	public boolean setPath(Path path) {
		this.path = path;
		buildMessage();
		return true;
	}

	/** @return whether no file is set */
	public boolean isPathEmpty() {
		return CollectionUtils.isEmpty(path);
	}

	/** @return whether the file exists */
	public boolean pathExists() {
		return !isPathEmpty() && Files.exists(path);
	}

	/** @return whether the tool can run: its file is set and exists */
	public boolean isReady() {
		return pathExists();
	}

	public String getText() {
		return text;
	}

	/** @return the message as text to save */
	public String getLogText() {
		return text == null ? "" : text;
	}

	/** Sets the message. */
	public boolean handleLine(String line) {
		this.text = line == null ? "" : line;
		return true;
	}

	/** Sets the message (same as {@link #handleLine(String)}). */
	public boolean setMessage(String message) {
		return handleLine(message);
	}

	/** Tells the listeners that an option changed from its previous value. */
	protected void fireOptionChanged(Content option, Object previous) {
		for (BiConsumer<Content, Object> listener : listeners) {
			listener.accept(option, previous);
		}
	}
}
