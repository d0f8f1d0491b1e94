package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of the values of a {@link Node2}, per content: a changed value is passed to the observers of its
 * content as {@code update(null, value)}.
 */
@SuppressWarnings("deprecation")
public class SettingObservable {
	private final Map<Content, List<Observer>> observers = new ConcurrentHashMap<>();

	public void addObserver(Content id, Observer observer) {
		observers.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void removeObserver(Content id, Observer observer) {
		List<Observer> list = observers.get(id);
		if (list != null) {
			list.remove(observer);
		}
	}

	public void fireValue(Content id, Object value) {
		List<Observer> list = observers.get(id);
		if (list == null) {
			return;
		}
		for (Observer observer : list) {
			observer.update((Observable) null, value);
		}
	}
}
