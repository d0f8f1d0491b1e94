package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A section of a project archive: a named node of the section tree, with the attributes of its descriptor. */
public class Section {
	private String name = "";
	private Attributes2 attributes;
	private final List<Section> children = new ArrayList<>();
	private Section owner;
	private boolean loaded;

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name == null ? "" : name;
	}

	/** The name with the names of the owning sections before it ("a/b/c"). */
	public String getLabel() {
		return this.owner == null || this.owner.getName().isEmpty() ? this.name
				: this.owner.getLabel() + ClipSource.FRAME_SEPARATOR + this.name;
	}

	public Attributes2 getAttributes() {
		return this.attributes;
	}

	public void setAttributes(final Attributes2 attributes) {
		this.attributes = attributes;
	}

	public void addChild(final Section child) {
		child.owner = this;
		this.children.add(child);
	}

	public List<Section> getChildren() {
		return this.children;
	}

	public boolean hasChildren() {
		return !this.children.isEmpty();
	}

	public Section getChild(final int index) {
		return this.children.get(index);
	}

	/** A section that holds other sections. */
	public boolean isContainer() {
		return hasChildren();
	}

	/** The section this one belongs to, {@code null} for a top section. */
	public Section getOwner() {
		return this.owner;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void setLoaded(final boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public String toString() {
		return getLabel();
	}
}
