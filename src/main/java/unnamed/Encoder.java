package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.storage.TileOrder;
import model.Matrix4;

/**
 * Writes the descriptors of tiled images and plans the channels of an encoding job.
 */
public final class Encoder {

	/** File name extension of a descriptor archive. */
	public static final String DESCRIPTOR_EXTENSION = ".zip";

	private Encoder() {
	}

	/**
	 * Plans an encoding of the archives into one output: one channel per archive.
	 *
	 * @param archives the archives (sorted by name in place when asked for)
	 * @param outputFile the output file
	 * @param sort whether the archives are sorted by name first
	 * @param report receives one line per archive and a summary
	 * @return the number of output channels
	 */
	public static int plan(List<ArchiveFile> archives, File outputFile, boolean sort, StringBuilder report) {
		if (archives == null || archives.isEmpty()) {
			report.append("no input for ").append(outputFile).append('\n');
			return 0;
		}
		if (sort) {
			archives.sort(Comparator.comparing(ArchiveFile::getName, String.CASE_INSENSITIVE_ORDER));
		}
		int channel = 0;
		long bytes = 0L;
		for (ArchiveFile archive : archives) {
			report.append(channel).append(": ").append(archive.getName()).append('\n');
			bytes += archive.getSize();
			channel++;
		}
		report.append(channel).append(" channels, ").append(bytes).append(" bytes -> ").append(outputFile).append('\n');
		return channel;
	}

	/**
	 * Writes the descriptor of a tiled image: an archive named after the image in the folder, with
	 * the same properties a project gets when its image is tiled.
	 *
	 * @return whether the descriptor was written
	 */
	public static boolean write(int index, ColorProfileHelper profile, Path dir, String name, Matrix4 view,
			Dimension fullSize, Dimension imageSize, int rowCount, int overlap, double tilt, double pinch,
			boolean tiled, String viewName, String tag, int mode, int scale, int maxValue, String comment,
			String title, int quality, String label, Date created, Date modified, FileTypeRules format,
			String baseName, TileOrder order, LogSink log) {
		ArchiveFile descriptor = new ArchiveFile(dir.resolve(name + DESCRIPTOR_EXTENSION));
		descriptor.setIndex(index);
		descriptor.setViewMatrix(view);
		NameBuilder nb = descriptor.getNameBuilder();
		nb.setFullSize(fullSize);
		nb.setImageSize(imageSize);
		nb.setDirName(name);
		nb.setRowCount(rowCount);
		nb.setOverlap(overlap);
		nb.setTilt(tilt);
		nb.setPinch(pinch);
		nb.setTag(tag);
		if (order != null) {
			nb.setTileOrder(order);
		}
		descriptor.setTiled(tiled);
		descriptor.setMode(mode);
		descriptor.setScale(scale);
		descriptor.setMaxValue(maxValue);
		descriptor.setComment(comment);
		descriptor.setTitle(new UriType(title, Path.class));
		descriptor.setCreated(created == null ? new Date() : created);
		descriptor.setBaseName(baseName);
		descriptor.setFileType(format == null ? FileTypeRules.UNDEFINED : format);
		List<String[]> extra = new ArrayList<>();
		extra.add(new String[] { "view.name", viewName });
		extra.add(new String[] { "quality", String.valueOf(quality) });
		extra.add(new String[] { "label", label });
		extra.add(new String[] { "profile", profile == null ? null : profile.toString() });
		extra.add(new String[] { "modified", modified == null ? null : String.valueOf(modified.getTime()) });
		for (String[] kv : extra) {
			if (kv[1] != null) {
				descriptor.set(kv[0], kv[1]);
			}
		}
		boolean ok = descriptor.writeFile(true);
		if (log != null) {
			if (ok) {
				log.info(descriptor.getPath().toString());
			} else {
				log.error(descriptor.getPath().toString());
			}
		}
		return ok;
	}
}
