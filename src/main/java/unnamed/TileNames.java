package unnamed;

import java.nio.file.Path;

/** Names the tile files of a tiled image. */
public final class TileNames {

	private TileNames() {
	}

	/**
	 * The JPG file of a tile: {@code <dir>/<subDir>/<name><side>_<row>_<column><type suffix>.jpg}.
	 *
	 * @param row the row of the tile
	 * @param column the column of the tile
	 * @param dir the folder of the tiles
	 * @param side text that tells the tiles of one side (or set) apart
	 * @param subDir the sub-folder of the tiles (empty: none)
	 * @param name the name of the image
	 * @param type the type of the file
	 */
	public static Path tilePath(int row, int column, Path dir, String side, String subDir, String name,
			FormatType type) {
		Path folder = subDir == null || subDir.isEmpty() ? dir : dir.resolve(subDir);
		String base = name + (side == null ? "" : side) + "_" + row + "_" + column + type.getSuffix();
		return folder.resolve(ImageFormat.JPG.toFileName(base, false));
	}
}
