package unnamed;

import java.util.List;

/**
 * Builds the entries of a context menu.
 */
public interface MenuBuilder {

	List<MenuEntry> buildMenuItems(MenuContext context);
}
