package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

import model.ImageSize;

/**
 * A square grid over a plane region: points are put in its cells, cells holding points form regions
 * (connected by their sides), and regions can be looked up around a cell or drawn.
 */
public class Grid {
	private final Point2f corner;
	private final int columns;
	private final int rows;
	private final double cellSize;
	private final boolean diagonal;
	private final GridCell[][] cells;
	private final Map<Integer, List<GridCell>> regions = new LinkedHashMap<>();

	/**
	 * @param corner the corner of the first cell (smallest x and y)
	 * @param diagonal whether cells touching at a corner are connected too
	 */
	public Grid(Point2f corner, int columns, int rows, double cellSize, boolean diagonal) {
		this.corner = new Point2f(corner);
		this.columns = columns;
		this.rows = rows;
		this.cellSize = cellSize;
		this.diagonal = diagonal;
		this.cells = new GridCell[columns][rows];
	}

	public int getWidth() {
		return columns;
	}

	public int getHeight() {
		return rows;
	}

	/** The cell (column in x, row in y) holding a plane point; outside points give a cell out of range. */
	public ImageSize mapCellAt(double x, double y) {
		return new ImageSize((int) Math.floor((x - corner.x) / cellSize), (int) Math.floor((y - corner.y) / cellSize));
	}

	/**
	 * Puts points ({@link Tuple2d}s or {@link Tuple2f}s) in their cells, by their index in the list.
	 *
	 * @param weight weight each point adds to its cell
	 * @param clip whether points outside the grid are dropped (else they go to the nearest border cell)
	 */
	public void addPoints(List<?> points, int weight, Object tag, boolean reset, boolean clip) {
		if (reset) {
			for (int c = 0; c < columns; c++) {
				for (int r = 0; r < rows; r++) {
					cells[c][r] = null;
				}
			}
		}
		for (int i = 0; i < points.size(); i++) {
			Object o = points.get(i);
			double x;
			double y;
			if (o instanceof Tuple2d) {
				x = ((Tuple2d) o).x;
				y = ((Tuple2d) o).y;
			} else if (o instanceof Tuple2f) {
				x = ((Tuple2f) o).x;
				y = ((Tuple2f) o).y;
			} else {
				continue;
			}
			ImageSize cell = mapCellAt(x, y);
			int c = cell.x;
			int r = cell.y;
			if (c < 0 || r < 0 || c >= columns || r >= rows) {
				if (clip) {
					continue;
				}
				c = Math.max(0, Math.min(columns - 1, c));
				r = Math.max(0, Math.min(rows - 1, r));
			}
			if (cells[c][r] == null) {
				cells[c][r] = new GridCell(c, r);
			}
			cells[c][r].add(i, weight);
		}
	}

	/** Groups the cells holding points into connected regions, numbered from 0. */
	public void buildRegions() {
		regions.clear();
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < rows; r++) {
				if (cells[c][r] != null) {
					cells[c][r].region = -1;
				}
			}
		}
		int next = 0;
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < rows; r++) {
				GridCell start = cells[c][r];
				if (start == null || start.region >= 0) {
					continue;
				}
				List<GridCell> members = new ArrayList<>();
				Deque<GridCell> todo = new ArrayDeque<>();
				start.region = next;
				todo.add(start);
				while (!todo.isEmpty()) {
					GridCell cell = todo.poll();
					members.add(cell);
					for (int dc = -1; dc <= 1; dc++) {
						for (int dr = -1; dr <= 1; dr++) {
							if ((dc == 0 && dr == 0) || (!diagonal && dc != 0 && dr != 0)) {
								continue;
							}
							int nc = cell.getColumn() + dc;
							int nr = cell.getRow() + dr;
							if (nc < 0 || nr < 0 || nc >= columns || nr >= rows) {
								continue;
							}
							GridCell n = cells[nc][nr];
							if (n != null && n.region < 0) {
								n.region = next;
								todo.add(n);
							}
						}
					}
				}
				regions.put(next, members);
				next++;
			}
		}
	}

	/** Region number → its cells (after {@link #buildRegions()}). */
	public Map<Integer, List<GridCell>> getRegions() {
		return regions;
	}

	/** The numbers of the regions with a cell within the given distances (in cells) of a cell. */
	public List<Integer> regionsAround(int column, int row, int radiusX, int radiusY) {
		List<Integer> found = new ArrayList<>();
		for (int c = column - radiusX; c <= column + radiusX; c++) {
			for (int r = row - radiusY; r <= row + radiusY; r++) {
				if (c < 0 || r < 0 || c >= columns || r >= rows || cells[c][r] == null) {
					continue;
				}
				int region = cells[c][r].region;
				if (region >= 0 && !found.contains(region)) {
					found.add(region);
				}
			}
		}
		return found;
	}

	/**
	 * Draws regions, one colour each, one pixel per cell (y upwards), scaled to the image size.
	 *
	 * @param alpha opacity (0..255) of the empty cells' grey
	 */
	public BufferedImage render(Map<Integer, List<GridCell>> regionsToDraw, int width, int height, int alpha) {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
		int grey = new Color(128, 128, 128, Math.max(0, Math.min(255, alpha))).getRGB();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, grey);
			}
		}
		for (Map.Entry<Integer, List<GridCell>> e : regionsToDraw.entrySet()) {
			int rgb = Color.getHSBColor((e.getKey() * 0.618034f) % 1f, 0.8f, 0.9f).getRGB();
			for (GridCell cell : e.getValue()) {
				int x = cell.getColumn() * image.getWidth() / columns;
				int y = image.getHeight() - 1 - cell.getRow() * image.getHeight() / rows;
				if (x >= 0 && x < image.getWidth() && y >= 0 && y < image.getHeight()) {
					image.setRGB(x, y, rgb);
				}
			}
		}
		return image;
	}
}
