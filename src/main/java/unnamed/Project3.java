package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An object of the scene that gathers media files (images and videos), shown by the
 * {@link MediaPreviewDialog}.
 */
public class Project3 extends Editor {
	public static final int TYPE_CODE = 3601;

	private final List<MediaItem> mediaItems = new ArrayList<>();

	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	/**
	 * Adds a media file.
	 *
	 * @param path       the file
	 * @param duplicates whether a file already in the list is added again
	 * @param notify     whether the change is reported
	 * @return the index of the file in the list
	 */
	public int addFile(Path path, boolean duplicates, boolean notify) {
		MediaItem item = MediaItem.of(path);
		int index = mediaItems.indexOf(item);
		if (index >= 0 && !duplicates) {
			return index;
		}
		if (!Files.isRegularFile(path)) {
			Log.logger.warn("media file not found: " + path);
		}
		mediaItems.add(item);
		changed(notify);
		return mediaItems.size() - 1;
	}

	/**
	 * Removes the media file at an index.
	 *
	 * @param index  index in the list
	 * @param notify whether the change is reported
	 */
	public void removeFile(int index, boolean notify) {
		if (index >= 0 && index < mediaItems.size()) {
			mediaItems.remove(index);
			changed(notify);
		}
	}

	private void changed(boolean notify) {
		setProperty("mediaCount", mediaItems.size(), notify);
	}

	/** @return the media files, in the order added */
	public List<MediaItem> getMediaItems() {
		return Collections.unmodifiableList(mediaItems);
	}
}
