package unnamed;

/** An item on stage that is drawn by the OpenCL renderer: it stands for one {@link RenderItem}. */
public class ShapeItem {

	private final String name;

	private final RenderItem renderItem;

	public ShapeItem(String name, RenderItem renderItem) {
		this.name = name;
		this.renderItem = renderItem;
	}

	public String getName() {
		return name;
	}

	public RenderItem getRenderItem() {
		return renderItem;
	}

	@Override
	public String toString() {
		return name;
	}
}
