package unnamed;

import java.util.function.Predicate;

import org.jogamp.vecmath.Tuple3d;

/**
 * A projection bounded to the box of the drawn thing: only points within the projection's angles and
 * depth range (widened by a margin) are seen, and tree nodes that {@code exclude} names are left out.
 */
public class BoundingTechnique extends RenderTechnique {

	private final ProjectionParams params;

	private final double margin;

	private final Predicate<DataElement> exclude;

	private final ProjectionMode mode;

	/**
	 * @param params  the bounded projection
	 * @param filter  the filter of tree nodes, null for all
	 * @param scale   the size of a pixel at unit distance
	 * @param margin  widening of the angles, in radians
	 * @param exclude the tree nodes left out
	 * @param mode    the projection mode reported
	 */
	public BoundingTechnique(ProjectionParams params, ItemFilter filter, double scale, double margin,
			Predicate<DataElement> exclude, ProjectionMode mode) {
		super(params.getEye(), filter, scale);
		this.params = params;
		this.margin = margin;
		this.exclude = exclude;
		this.mode = mode;
	}

	@Override
	public boolean accepts(DataElement element) {
		return (exclude == null || !exclude.test(element)) && super.accepts(element);
	}

	@Override
	public ProjectionMode getMode() {
		return mode;
	}

	@Override
	public boolean isVisible(Tuple3d point) {
		return params.contains(point, margin);
	}
}
