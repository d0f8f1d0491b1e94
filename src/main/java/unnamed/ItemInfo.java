package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** What the result tree dialog ({@link TreeTableSelectDialog}) shows of the item chosen. */
public interface ItemInfo {

	/** The file of the item. */
	Path getFileName();

	/** The title (kind) of the item. */
	String getTitle();

	/** The icon of the item ({@code null}: none). */
	Icon getIcon();

	boolean isFavorite();

	void setFavorite(boolean favorite);
}
