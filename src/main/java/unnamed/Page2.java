package unnamed;

import model.ImageSize;

/**
 * One page of a page viewer: an entry of an index or list file with its images and marks.
 * <p>
 * The single-view editor ({@link MapEditor}) uses one image: {@link #path}, {@link #size} and
 * {@link #marker}. The two-view {@link Workspace} reads a pair of images per page: the entry
 * paths {@link #d} and {@link #g} with their folders {@link #c} and {@link #f}, the left image
 * {@link #e} (size {@link #k}, marker {@link #i}) and the right image {@link #h} (size {@link #l},
 * marker {@link #j}). Both show the pages in a tree table under {@link #id} and {@link #name}
 * and save the pages that are {@link #marked}.
 */
public class Page2 {

	/** Name of the page (file name of its image without extension). */
	public String name;
	/** Key of the page's item in the {@link PageStore}, unique in a file. */
	public String id;
	/** Whether the page is marked. */
	public boolean marked;

	/** Image of a single-view page. */
	public String path;
	/** Size of the image of a single-view page. */
	public ImageSize size;
	/** Marked point of a single-view page. */
	public Marker marker;

	/** Folder of the first entry path {@link #d}. */
	public String c;
	/** First entry path of a two-view page. */
	public String d;
	/** Image of the left view. */
	public String e;
	/** Folder of the second entry path {@link #g}. */
	public String f;
	/** Second entry path of a two-view page. */
	public String g;
	/** Image of the right view. */
	public String h;
	/** Marked point in the left image. */
	public Marker i;
	/** Marked point in the right image. */
	public Marker j;
	/** Size of the left image. */
	public ImageSize k;
	/** Size of the right image. */
	public ImageSize l;

	/**
	 * Whether the images of the page are loaded: both views of a two-view page, or the image
	 * of a single-view page, have their size.
	 */
	public boolean isLoaded() {
		if (e != null || h != null)
			return k != null && l != null;
		return size != null;
	}

	@Override
	public String toString() {
		return name != null ? name : id;
	}
}
