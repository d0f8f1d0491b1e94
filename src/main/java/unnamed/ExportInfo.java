package unnamed;

import java.nio.file.Path;

/**
 * What the export of one part writes: whether it is exported, where to and in which format, the frame it
 * is exported in (as is and scaled to the export units), and the export options (mode, quality, detail
 * level, units, and which of images, colours, normals and labels go with it).
 */
public class ExportInfo {

	public boolean active;
	public boolean exportEnabled;
	public Path outputPath;
	public Path sourcePath;
	public String outputFormat;
	public boolean exportImages;
	public boolean exportColors;
	public boolean exportNormals;
	public boolean exportLabels;

	private Values basis;
	private Values scaledBasis;
	private int exportMode;
	private int exportQuality;
	private int detailLevel;
	private String exportUnits;

	public void setBasis(Values basis) {
		this.basis = new Values(basis);
	}

	/** The frame with its origin scaled by {@code scale} (model units to export units). */
	public void setScaledBasis(Values basis, double scale) {
		Values scaled = new Values(basis);
		model.Point32 origin = basis.getOrigin();
		origin.scale(scale);
		scaled.setOrigin(origin);
		this.scaledBasis = scaled;
	}

	public void setExportMode(int exportMode) {
		this.exportMode = exportMode;
	}

	public void setExportQuality(int exportQuality) {
		this.exportQuality = exportQuality;
	}

	public void setDetailLevel(int detailLevel) {
		this.detailLevel = detailLevel;
	}

	public void setExportUnits(String exportUnits) {
		this.exportUnits = exportUnits;
	}
}
