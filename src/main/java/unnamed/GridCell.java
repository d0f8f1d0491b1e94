package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a {@link Grid}: its column and row, the indices of the points in it and their weight.
 */
public class GridCell {
	private final int column;
	private final int row;
	private final List<Integer> indices = new ArrayList<>();
	private int weight;
	int region = -1;

	GridCell(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public List<Integer> getIndices() {
		return indices;
	}

	void add(int index, int w) {
		indices.add(index);
		weight += w;
	}
}
