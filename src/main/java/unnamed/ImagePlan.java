package unnamed;

import java.io.File;
import java.util.Objects;

/**
 * One page image to render: the scene it is placed in (by key) and the page (image file and name).
 */
public class ImagePlan {

	/** A page image. */
	public static class PageImage {
		private final File file;
		private final String name;

		public PageImage(File file, String name) {
			this.file = file;
			this.name = name;
		}

		/** @return the image file */
		public File getFile() {
			return file;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof PageImage && Objects.equals(file, ((PageImage) o).file);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(file);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** Key of the scene the page goes into. */
	public final String sceneKey;
	/** The page. */
	public final PageImage page;

	public ImagePlan(String sceneKey, PageImage page) {
		this.sceneKey = sceneKey;
		this.page = page;
	}
}
