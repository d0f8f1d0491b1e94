package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import model.Point33;

/**
 * The scene engine of a book: its scenes by key, the pages placed in each
 * scene, and whether the scenes are rendered. Also the file and text rules the
 * scene objects share.
 */
public class Engine {

	private final Map<Object, Scene2> scenes = new LinkedHashMap<>();
	private final Map<Scene2, List<Object>> pages = new LinkedHashMap<>();
	private volatile boolean rendering;

	/** The scenes of an engine in the order they were added. */
	public final class Scenes {

		/**
		 * Hands each scene to a visitor until the visitor returns false.
		 *
		 * @return false if the visit was stopped
		 */
		public boolean visit(Predicate<Scene2> visitor) {
			for (Scene2 scene : new ArrayList<>(scenes.values())) {
				if (!visitor.test(scene)) {
					return false;
				}
			}
			return true;
		}
	}

	/** @return the scene under a key, null if there is none */
	public Scene2 getScene(Object key) {
		return scenes.get(key);
	}

	public Scenes getScenes() {
		return new Scenes();
	}

	/**
	 * Places a page in a scene. A page that is already there is replaced when
	 * {@code replace} is set, else it stays; the monitor is told either way.
	 *
	 * @param monitor receives what was done, may be null
	 * @return true if the page was placed
	 */
	public boolean addPage(Object page, Scene2 scene, boolean replace, ProgressMonitor monitor) {
		List<Object> list = pages.computeIfAbsent(scene, s -> new ArrayList<>());
		int index = list.indexOf(page);
		boolean placed;
		if (index < 0) {
			list.add(page);
			placed = true;
		} else if (replace) {
			list.set(index, page);
			placed = true;
		} else {
			placed = false;
		}
		if (monitor != null) {
			monitor.info((placed ? "+ " : "= ") + page + " @ " + scene);
		}
		return placed;
	}

	/** @return the pages placed in a scene */
	public List<Object> getPages(Scene2 scene) {
		List<Object> list = pages.get(scene);
		return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
	}

	public void setRendering(boolean rendering) {
		this.rendering = rendering;
	}

	/**
	 * A file is locked when it exists and can not be written now: it is
	 * read-only or another program holds a lock on it.
	 */
	public boolean isLocked(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (!file.canWrite()) {
			return true;
		}
		if (file.isDirectory()) {
			return false;
		}
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
			FileLock lock = channel.tryLock();
			if (lock == null) {
				return true;
			}
			lock.release();
			return false;
		} catch (IOException | java.nio.channels.OverlappingFileLockException e) {
			return true;
		}
	}

	/**
	 * A station must be backed up before its files are moved once it has been
	 * published: others may already use its files.
	 */
	public static boolean requiresBackup(ArchiveFile item) {
		return item != null && item.hasStatus(new PageState[] { PageState.PUBLISHED });
	}

	/** Writes a 3D point as "x y z" with three decimals. */
	public static String format(Point33 point) {
		return String.format(Locale.ROOT, "%.3f %.3f %.3f", point.x, point.y, point.z);
	}
}
