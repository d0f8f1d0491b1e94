package unnamed;

import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;

import javafx.scene.media.Media;

/**
 * A video file of a project, played with JavaFX media.
 */
public class VideoItem extends PathMediaItem {
	/** Extensions of the video files JavaFX media plays. */
	static final Set<String> EXTENSIONS = Set.of("mp4", "m4v", "flv", "fxm");

	public VideoItem(Path path) {
		super(path);
	}

	/** @return whether the file has a video extension */
	public static boolean isVideo(Path path) {
		String name = String.valueOf(path.getFileName()).toLowerCase(Locale.ROOT);
		int dot = name.lastIndexOf('.');
		return dot >= 0 && EXTENSIONS.contains(name.substring(dot + 1));
	}

	/** @return the media of the file */
	public Media getMedia() {
		return new Media(getPath().toUri().toString());
	}
}
