package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Point3d;

import model.Point2d;
import model.Point32;
import model.Vector3;

/**
 * The section of one cut: the loops lying in the cut plane are fitted with circles ({@link LoopSample}s) and
 * written as an STL surface (each loop a fan of triangles round its centre, in the cut plane).
 */
public class StlSection {
	/** {@link Environment#sectionMode}: ASCII STL */
	public static final int MODE_ASCII = 0;
	/** {@link Environment#sectionMode}: binary STL */
	public static final int MODE_BINARY = 1;
	/** {@link Environment#sectionFlags} bit: also write the loop points as {@code x y z} lines (.xyz) */
	public static final int FLAG_POINTS = 1;

	private final List<LoopSample> samples;
	private final Path file;

	private StlSection(List<LoopSample> samples, Path file) {
		this.samples = samples;
		this.file = file;
	}

	/**
	 * @param frame the cut plane (its normal is the third axis)
	 * @param width size of the cut along the frame's first axis (loops centred outside are left out)
	 * @param depth size along the second axis
	 * @param loops the section loops ({@link SectionLoop}s)
	 * @param mode {@link #MODE_ASCII} or {@link #MODE_BINARY}
	 * @param offset shift of the written surface along the normal
	 * @param folder where the file goes ({@code name}.stl)
	 * @param write whether the file is written
	 * @param tolerance largest scatter of a loop's points round its circle (with {@code minError}, the larger)
	 * @param minError see {@code tolerance}
	 * @param flags {@link #FLAG_POINTS}
	 * @return the section, null when no loop fits
	 */
	public static StlSection create(CoordSystem frame, double width, double depth, Book book, List<?> loops, int mode,
			double offset, Path folder, String name, boolean write, Object tag, double minCellSize, double tolerance,
			double minError, double maxError, int flags) {
		List<LoopSample> fitted = new ArrayList<>();
		List<SectionLoop> kept = new ArrayList<>();
		Vector3 normal = frame.getZAxis();
		for (Object o : loops) {
			if (!(o instanceof SectionLoop)) {
				continue;
			}
			SectionLoop loop = (SectionLoop) o;
			List<Point2d> plane = new ArrayList<>();
			for (Point32 p : loop.getPoints()) {
				Point3d local = frame.toLocal(p);
				plane.add(new Point2d(local.x, local.y));
			}
			CircleFit fit = CircleFit.fit(plane);
			if (fit == null || Math.abs(fit.cx) > width / 2 || Math.abs(fit.cy) > depth / 2) {
				continue;
			}
			if (fit.error > Math.max(tolerance, minError)) {
				continue;
			}
			fitted.add(new LoopSample(frame.toWorld(fit.cx, fit.cy, offset), normal, 2 * fit.radius, fit.error));
			kept.add(loop);
		}
		if (fitted.isEmpty()) {
			return null;
		}
		Path file = write && folder != null ? folder.resolve(name + ".stl") : null;
		if (file != null) {
			try {
				Files.createDirectories(folder);
				List<Point3d[]> triangles = triangles(kept, frame, offset);
				if (mode == MODE_BINARY) {
					writeBinary(file, name, triangles, normal);
				} else {
					writeAscii(file, name, triangles, normal);
				}
				if ((flags & FLAG_POINTS) != 0) {
					writePoints(folder.resolve(name + ".xyz"), kept);
				}
			} catch (IOException e) {
				Log.logger.error("section " + file + ": " + e.getMessage());
				file = null;
			}
		}
		return new StlSection(fitted, file);
	}

	/** Fans of triangles round each loop's centre, the points laid into the plane (shifted by the offset). */
	static List<Point3d[]> triangles(List<SectionLoop> loops, CoordSystem frame, double offset) {
		List<Point3d[]> triangles = new ArrayList<>();
		for (SectionLoop loop : loops) {
			List<Point32> pts = loop.getPoints();
			Point3d c = frame.toLocal(loop.getCentroid());
			Point3d centre = frame.toWorld(c.x, c.y, offset);
			for (int i = 0; i < pts.size(); i++) {
				Point3d a = frame.toLocal(pts.get(i));
				Point3d b = frame.toLocal(pts.get((i + 1) % pts.size()));
				triangles.add(new Point3d[] { centre, frame.toWorld(a.x, a.y, offset), frame.toWorld(b.x, b.y, offset) });
			}
		}
		return triangles;
	}

	static void writeAscii(Path file, String name, List<Point3d[]> triangles, Vector3 normal) throws IOException {
		try (Writer w = Files.newBufferedWriter(file, StandardCharsets.US_ASCII)) {
			w.write("solid " + name + "\n");
			for (Point3d[] t : triangles) {
				w.write("  facet normal " + normal.x + " " + normal.y + " " + normal.z + "\n    outer loop\n");
				for (Point3d p : t) {
					w.write("      vertex " + p.x + " " + p.y + " " + p.z + "\n");
				}
				w.write("    endloop\n  endfacet\n");
			}
			w.write("endsolid " + name + "\n");
		}
	}

	static void writeBinary(Path file, String name, List<Point3d[]> triangles, Vector3 normal) throws IOException {
		try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(file))) {
			byte[] header = new byte[80];
			byte[] text = name.getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(text, 0, header, 0, Math.min(80, text.length));
			out.write(header);
			ByteBuffer buffer = ByteBuffer.allocate(50).order(ByteOrder.LITTLE_ENDIAN);
			out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(triangles.size()).array());
			for (Point3d[] t : triangles) {
				buffer.clear();
				buffer.putFloat((float) normal.x).putFloat((float) normal.y).putFloat((float) normal.z);
				for (Point3d p : t) {
					buffer.putFloat((float) p.x).putFloat((float) p.y).putFloat((float) p.z);
				}
				buffer.putShort((short) 0);
				out.write(buffer.array());
			}
		}
	}

	private static void writePoints(Path file, List<SectionLoop> loops) throws IOException {
		try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			for (SectionLoop loop : loops) {
				for (Point32 p : loop.getPoints()) {
					w.write(p.x + " " + p.y + " " + p.z + "\n");
				}
			}
		}
	}

	/** The circles of the section's loops. */
	public List<LoopSample> getSamples() {
		return Collections.unmodifiableList(samples);
	}

	/** The file written, null when none. */
	public Path getFile() {
		return file;
	}
}
