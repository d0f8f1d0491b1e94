package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * The 3D file formats that can be imported, each its own importer: its extensions, whether its files
 * carry coordinates of a coordinate system and a unit, whether imported objects can be selected
 * automatically, and whether its up axis is Y (the alternate axis option).
 */
public enum FileFormat implements Importer {
	RVM("RVM model", true, true, true, false, "rvm"),
	OBJ("OBJ mesh", false, false, true, true, "obj"),
	MSZ("MSZ scene", true, true, false, false, "msz"),
	STL("STL mesh", false, false, true, true, "stl"),
	PLY("PLY mesh", false, false, true, true, "ply");

	private final String title;
	private final boolean coordinates;
	private final boolean units;
	private final boolean autoSelect;
	private final boolean yUp;
	private final String[] extensions;

	FileFormat(String title, boolean coordinates, boolean units, boolean autoSelect, boolean yUp, String... extensions) {
		this.title = title;
		this.coordinates = coordinates;
		this.units = units;
		this.autoSelect = autoSelect;
		this.yUp = yUp;
		this.extensions = extensions;
	}

	/** @return the name of the format */
	public String getName() {
		return title;
	}

	/** @return the extensions, without dot */
	public String[] getExtensions() {
		return extensions.clone();
	}

	/** @return whether the file has an extension of this format */
	public boolean matches(File file) {
		if (file == null) {
			return false;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String ext : extensions) {
			if (name.endsWith('.' + ext)) {
				return true;
			}
		}
		return false;
	}

	/** @return whether the Y axis points up in files of this format */
	public boolean isYUp() {
		return yUp;
	}

	@Override
	public FileFormat getFormat() {
		return this;
	}

	/** The alternate axis option (Y up or Z up) is offered for all formats whose axis differs from the views'. */
	@Override
	public boolean isFirstOptionSupported() {
		return yUp;
	}

	@Override
	public boolean hasCoordinates(File file) {
		return coordinates;
	}

	@Override
	public boolean hasUnits() {
		return units;
	}

	@Override
	public boolean supportsAutoSelect() {
		return autoSelect;
	}
}
