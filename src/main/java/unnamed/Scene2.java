package unnamed;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A scene (project) of pages on disk: its name, its folder, where its data are stored, its state and the
 * renderer that draws it into an image file.
 * <p>
 * The files of its pages are kept by state: raw localisation data in {@value #RAW_FOLDER}, published
 * pages in {@value #PUBLISHED_FOLDER}, both below the scene folder.
 */
public class Scene2 {

	public static final String RAW_FOLDER = "raw";
	public static final String PUBLISHED_FOLDER = "published";

	/** Draws a scene into an image file. */
	public interface Renderer {
		void save(Path file, Scene2 scene);
	}

	/** State of a scene. */
	public enum Status {
		NEW, LOADED, MODIFIED, SAVED
	}

	private String name;
	private final Path directory;
	private Path storage;
	private Status status = Status.NEW;
	private Renderer renderer;

	public Scene2(String name, Path directory) {
		this.name = name;
		this.directory = Objects.requireNonNull(directory);
		this.storage = directory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		if (status != Status.NEW) status = Status.MODIFIED;
	}

	public Path getDirectory() {
		return directory;
	}

	/** The scene folder, made absolute if asked. */
	public Path getPath(boolean absolute) {
		return absolute ? directory.toAbsolutePath() : directory;
	}

	/** Folder where the data of the scene are stored (the scene folder unless set). */
	public Path getStorage() {
		return storage;
	}

	public void setStorage(Path storage) {
		this.storage = Objects.requireNonNull(storage);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = Objects.requireNonNull(status);
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Where the file of a page in the given state lies: raw and published pages in their folder below the
	 * scene folder, other pages where they are (relative paths against the scene folder).
	 */
	public Path resolvePath(Path path, PageState state) {
		if (path == null) return null;
		switch (state) {
		case LOC_RAW:
			return directory.resolve(RAW_FOLDER).resolve(path.getFileName());
		case PUBLISHED:
			return directory.resolve(PUBLISHED_FOLDER).resolve(path.getFileName());
		default:
			return path.isAbsolute() ? path : directory.resolve(path);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
