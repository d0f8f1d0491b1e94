package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Point32;
import model.Vector3;
import model.Vector32;

/**
 * A measurement plan: a name and the readings (observations) entered for it. Readings added since the
 * last {@link #commit()} are pending; {@link #readings()} lists committed and pending ones.
 */
public class Link {

	private String name = "";
	private final List<Reading> committed = new ArrayList<>();
	private final List<Reading> pending = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	/**
	 * Adds a reading.
	 *
	 * @param id          observation number
	 * @param position    sensor position
	 * @param angle       horizontal angle (radians)
	 * @param mode        mode vector of the reading
	 * @param offset      roll offset
	 * @param time        time of the reading
	 * @param description free text
	 */
	public void addReading(int id, Vector3 position, float angle, Vector32 mode, Point32 offset, long time,
			String description) {
		pending.add(new Reading(id, position, angle, mode, offset, time, description));
	}

	/** All readings, committed first, in the order they were added. */
	public List<Reading> readings() {
		List<Reading> all = new ArrayList<>(committed);
		all.addAll(pending);
		return Collections.unmodifiableList(all);
	}

	/** Makes the pending readings part of the plan. */
	public void commit() {
		committed.addAll(pending);
		pending.clear();
	}

	@Override
	public String toString() {
		return name;
	}
}
