package unnamed;

import java.nio.file.Path;

import model.Matrix4;

/**
 * The file of an imported capture in a scene: where it is and the camera transform it was taken with.
 */
public class ProjectFile {

	/** The kind of the capture files. */
	public enum FileType {
		/** a capture file */
		CAPTURE(".cap");

		private final String extension;

		FileType(String extension) {
			this.extension = extension;
		}

		/** The file name extension, with its dot. */
		public String extension() {
			return extension;
		}
	}

	/** The file type of capture files. */
	public static final FileType TYPE = FileType.CAPTURE;

	private final Path path;
	private final Matrix4 transform;

	public ProjectFile(Path path, Matrix4 transform) {
		this.path = path;
		this.transform = new Matrix4(transform);
	}

	public Path getPath() {
		return path;
	}

	/** A copy of the camera transform. */
	public Matrix4 getTransform() {
		return new Matrix4(transform);
	}
}
