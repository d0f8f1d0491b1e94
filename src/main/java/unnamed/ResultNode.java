package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A node of the result tree of a {@link Project}: a folder or a file of the project, with its id (its
 * path relative to the project root, {@code "/"} for the root), its title, whether it is a favourite,
 * and the nodes below it.
 */
public class ResultNode implements ItemInfo {

	private final String id;
	private final String title;
	private final Path file;
	private final boolean folder;
	private final List<ResultNode> children = new ArrayList<>();
	private boolean favorite;

	public ResultNode(final String id, final String title, final Path file, final boolean folder) {
		this.id = id;
		this.title = title;
		this.file = file;
		this.folder = folder;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Path getFileName() {
		return file.getFileName() == null ? file : file.getFileName();
	}

	/** The full path of the node's file. */
	public Path getPath() {
		return file;
	}

	@Override
	public Icon getIcon() {
		return UIManager.getIcon(folder ? "FileView.directoryIcon" : "FileView.fileIcon");
	}

	@Override
	public boolean isFavorite() {
		return favorite;
	}

	@Override
	public void setFavorite(final boolean favorite) {
		this.favorite = favorite;
	}

	public void addChild(final ResultNode child) {
		children.add(child);
	}

	public List<ResultNode> getChildren() {
		return Collections.unmodifiableList(children);
	}

	@Override
	public String toString() {
		return (favorite ? "\u2605 " : "") + title;
	}
}
