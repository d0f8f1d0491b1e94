package unnamed;

import java.nio.file.Path;

/**
 * A media file (image or video) of a project ({@link Project3}).
 */
public interface MediaItem {

	String getName();

	Path getPath();

	/**
	 * @param path a media file
	 * @return a video item for the video extensions, else an image item
	 */
	static MediaItem of(Path path) {
		return VideoItem.isVideo(path) ? new VideoItem(path) : new ImageMediaItem(path);
	}
}
