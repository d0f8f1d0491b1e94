package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * A notification card shown in the notification area: title, position in the list, kind, the
 * references it is about and how it is shown (hovering or in the list).
 */
public interface NotificationView {

	void setTitle(String title);

	String getTitle();

	void setIndex(int index);

	int getIndex();

	/** @return the kind of notification */
	LogSession getType();

	/**
	 * Shows the card as a hovering card or as a list entry.
	 *
	 * @return the component to show
	 */
	Component applyMode(ViewFactory mode);

	/** Asks the owner to show the card again. */
	void refresh();

	AbstractButton getExpandButton();

	/** @return the references the notification is about */
	List<String> getItems();

	void addItem(String reference);

	void addItems(String[] references);

	void removeItem(String reference);

	void removeItems(String[] references);

	/** Tells the owner that the card changed. */
	void onChanged();

	/** @return the details of the notification, null if none */
	LoadOptions getDetails();

	/** Updates the card with new details for a reference. */
	void update(String details, String reference);

	/** Shows a text in the card. */
	void showText(String text);
}
