package patch;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * The description of a patch (name, description, date, category, patch mode) and where it is on its way
 * to publication. Changes made between {@link #beginUpdate()} and {@link #endUpdate()} are compared
 * with the values at the start: {@link #hasChanges()}.
 */
public class PatchModel {
	private String name = "";
	private String description = "";
	private Date date = new Date();
	private Category category = Category.BUGFIX;
	private PatchType patchMode = PatchType.DISABLED;
	private PublishState state = PublishState.DESIGN;
	private Path publishPath;
	private int updateDepth;
	private Object[] snapshot;
	private boolean compiled;

	public PatchModel() {
	}

	public PatchModel(String name) {
		this.name = name;
	}

	/** Starts a change: the values are remembered for {@link #hasChanges()}. */
	public void beginUpdate() {
		if (updateDepth++ == 0) {
			snapshot = values();
		}
	}

	/** Ends a change started by {@link #beginUpdate()}. */
	public void endUpdate() {
		if (updateDepth > 0 && --updateDepth == 0) {
			if (hasChanges()) {
				compiled = false;
				if (state == PublishState.COMPILED) {
					state = PublishState.DESIGN;
				}
			}
			snapshot = null;
		}
	}

	/** @return whether name, description, date or category differ from the start of the change */
	public boolean hasChanges() {
		if (snapshot == null) {
			return false;
		}
		Object[] now = values();
		for (int i = 0; i < now.length; i++) {
			if (!Objects.equals(now[i], snapshot[i])) {
				return true;
			}
		}
		return false;
	}

	private Object[] values() {
		return new Object[] { name, description, date, category };
	}

	/** Marks the patch as built from its present description. */
	public void markCompiled() {
		compiled = true;
		state = PublishState.COMPILED;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public PatchType getPatchMode() {
		return patchMode;
	}

	public void setPatchMode(PatchType patchMode) {
		this.patchMode = patchMode;
	}

	public PublishState getState() {
		return state;
	}

	public void setState(PublishState state) {
		this.state = state;
	}

	/** Records where the patch was published; the patch is then published. */
	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
		state = PublishState.PUBLISHED;
	}

	/**
	 * @return the entries the patch is built from: those registered with the patch manager while this
	 *         is the active model; none otherwise
	 */
	public List<Object> getItems() {
		PatchManager manager = PatchManager.getInstance();
		if (manager.getActiveModel() != this) {
			return new ArrayList<>();
		}
		return new ArrayList<>(manager.getEntries());
	}

	@Override
	public String toString() {
		return name;
	}
}
