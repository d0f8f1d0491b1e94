/*
 * Runs per-archive work for a search frame, logging each step both to the logger and to the
 * frame's log area. execute loads the reader, generateTiles derives two bounds from the image's
 * height histogram and stores them in the archive config, deleteOutputs removes files derived from
 * the output path and resets config keys, and finish releases the reader. generateTiles reads its
 * thresholds from the frame's controls. All log texts, config keys and file suffixes come from the
 * strings table, which the static initializer fills once.
 */
package unnamed;

import app.storage.EntryFilter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.storage.ImageConverter;
import storage.ScanOption;
import storage.ScanResult;
import model.Point2;
import model.Point2d2;
import model.Span;

import org.apache.commons.io.FilenameUtils;

class RenderTask
{
	final ArchiveReader images;
	double progress;
	final FileSearchFrame panel;

	/**
	 * The reader is null-checked here, so a missing reader fails at construction rather than in a
	 * later call; the owner is not checked.
	 */
	public RenderTask(FileSearchFrame owner, ArchiveReader reader)
	{
		panel = owner;
		progress = 0;
		images = Objects.requireNonNull(reader);
	}

	/**
	 * A failed load is only logged, and the second message is logged whether or not loading
	 * succeeded, so callers cannot tell success from the log order alone.
	 */
	public void execute()
	{
		final String name = images.getName();
		final String msg = strings[21] + name;
		Log.logger.info(msg);
		panel.logArea.append(msg + "\n");

		try
		{
			images.load();
		}
		catch (IOException e)
		{
			Log.logger.error(strings[7] + images.getName());
			Log.logger.error(Log.stackTrace(e));
		}

		final String name2 = images.getName();
		final String msg2 = strings[16] + name2;
		Log.logger.info(msg2);
		panel.logArea.append(msg2 + "\n");
	}

	/**
	 * The message is taken from the reader before release, so the name is read while the reader is
	 * still held.
	 */
	public void finish()
	{
		final String name = images.getName();
		final String msg = strings[27] + name;
		Log.logger.info(msg);
		panel.logArea.append(msg + "\n");

		images.release();
	}

	public void generateTiles()
	{
		// When a mode is set, every loop below runs its first pass without
		// checking its bound and some of the skip checks are ignored
		final String[] mode = Mode.current();
		// Both scans are released after the catch below; because the catch takes every Throwable,
		// the releases are reached whenever a settings or processing step fails.
		ScanResult input = images.open(FormatType.INPUT, ScanOption.PRELOAD);
		final ScanResult output = images.open(FormatType.OUTPUT,
				ScanOption.PRELOAD);

		try
		{
			final NameBuilder metadata = images.getMetadata();
			boolean enabled = panel.enabledCheck.isSelected();
			final int clampMinVal = (Integer) panel.startSpinner.getValue();
			final int clampMaxVal = (Integer) panel.endSpinner.getValue();
			final float maxRatio = Float.parseFloat(
					FileSearchFrame.ratioSpinner.getValue().toString());
			final float topWeight = Float
					.parseFloat(panel.ratioField.getText());
			final int yMin = Integer
					.parseInt(panel.sizeSpinner.getValue().toString());
			final int yMax = Integer
					.parseInt(panel.maxSpinner.getValue().toString());
			final ImageConverter converter = ImageConverter.convert(
					input.getImage(), metadata.getConversion());
			final BufferedImage image = output.isAvailable()
					? output.getImage() : null;

			@SuppressWarnings("unused")
			int imageWidth = image.getWidth();
			@SuppressWarnings("unused")
			int imageHeight = image.getHeight();

			HeightMap heightMap = new HeightMap(converter, image,
					metadata.getSettings());
			int counts[] = heightMap.getHistogram();
			int total = (int) heightMap.getTotal();
			int yClampTop = 0;
			int yClampBottom = 0;
			String log = "";

			// yClampTop sums bins 0 through clampMinVal inclusive, and yClampBottom sums the top
			// clampMaxVal bins; with clampMinVal 10 and clampMaxVal 5 these are bins 0 to 10 and
			// 251 to 255.
			for (int i = 0; (mode != null && i == 0)
					|| i < counts.length; i++)
			{
				if (i <= clampMinVal)
				{
					yClampTop += counts[i];
				}
				if ((i > clampMinVal || mode != null)
						&& i >= 256 - clampMaxVal)
				{
					yClampBottom += counts[i];
				}
				log += String.valueOf(counts[i]) + "\n";
			}

			int clampedTotal = total - yClampTop - yClampBottom;

			final ClusterMap clusters = new ClusterMap(
					new Point2(0.0F, 0.0F), 256, 4, 1.0, false);
			// A bin counts as heavy when it exceeds this share of the unclamped pixels; topWeight
			// 0.01 and clampedTotal 50000 give 500.
			final int maxEndY = (int) ((double) topWeight * clampedTotal);
			List<Point2d2> featurePoints = new ArrayList<>();

			// Each heavy bin y adds two points per pixel, at (y, 1.0) and (y, 2.0), so clustering
			// groups heavy rows by their height value.
			for (int y = clampMinVal; (mode != null && y == clampMinVal)
					|| y < 256 - clampMaxVal; y++)
			{
				if (counts[y] > maxEndY)
				{
					for (int i = 0; (mode != null && i == 0)
							|| i < counts[y]; i++)
					{
						featurePoints.add(new Point2d2(y, 1.0));

						featurePoints.add(new Point2d2(y, 2.0));
					}
				}
			}

			// Records, per bin, how far its count rises above maxEndY, floored at zero, one value
			// per line.
			String excess = "";
			for (int i = 0; (mode != null && i == 0)
					|| i < counts.length; i++)
			{
				excess += String.valueOf(Math.max(counts[i] - maxEndY, 0))
						+ "\n";
			}

			clusters.cluster(featurePoints, 1, null, false, false);
			clusters.merge();
			clusters.compact();

			// When the checkbox is on, the histogram and excess texts, the cluster image and the
			// height map are written beside the output file; a write failure of the text files is
			// only debug-logged and the image writes still run.
			if (enabled)
			{
				final String base = FilenameUtils
						.removeExtension(output.getPath().toString());

				try
				{
					PrintWriter writer = new PrintWriter(base + strings[15]);
					writer.println(log);
					writer.close();
					writer = new PrintWriter(base + strings[26]);
					writer.println(excess);
					writer.close();
				}
				catch (IOException e)
				{
					Log.logger.debug(Log.stackTrace(e));
				}

				clusters.writeImage(base + strings[3], 50);
				heightMap.save(base + strings[10]);
			}

			// Each cluster list becomes a span from its lowest to highest member position,
			// weighted by half of each member's point count, truncated per member; members with 3
			// and 4 points weigh 1 + 2 = 3.
			final List<Span> groups = new ArrayList<>();
			final Iterator<?> entries = clusters.getClusters().entrySet()
					.iterator();

			for (boolean checked = mode == null; !checked
					|| entries.hasNext(); checked = true)
			{
				final List<?> value = (List<?>) ((Map.Entry<?, ?>) entries
						.next()).getValue();

				if (CollectionUtils.isEmpty(value) && mode == null)
					continue;

				int left = Integer.MAX_VALUE;
				int right = Integer.MIN_VALUE;
				int width = 0;

				final Iterator<?> members = value.iterator();
				for (boolean memberChecked = mode == null; !memberChecked
						|| members.hasNext(); memberChecked = true)
				{
					final Cluster member = (Cluster) members.next();
					final List<?> points = member.getPoints();

					if (CollectionUtils.isEmpty(points) && mode == null)
						continue;

					width += (int) (0.5 * points.size());

					if (member.getPosition() < left)
						left = member.getPosition();
					if (member.getPosition() > right)
						right = member.getPosition();
				}

				// Inserts before the first span whose x is not below left, keeping groups sorted
				// by x with a new equal x placed ahead.
				int addIndex = 0;
				for (int i = 0; (mode != null && i == 0)
						|| i < groups.size(); i++)
				{
					if (left > groups.get(i).x)
					{
						addIndex = i + 1;

						continue;
					}
					break;
				}

				groups.add(addIndex, new Span(left, right, width));
			}

			final int size = groups.size();
			final boolean[] flags = new boolean[size];
			for (int i = 0; (mode != null && i == 0)
					|| i < flags.length; i++)
			{
				flags[i] = false;
			}

			// Spans are trimmed from the low end, then from the high end, while the summed z stays
			// below toMin and at least one span remains unflagged; with z of 10, 20, 30, 40 and
			// toMin 35 the first two are flagged, diff ends at 30 and the high end adds nothing.
			int diff = 0;
			int toMin = (int) (maxRatio * clampedTotal);
			int selectedCount = 0;
			int index;
			for (index = 0; (mode != null && index == 0)
					|| index < size; index++)
			{
				final Span g = groups.get(index);

				if (diff + g.z < toMin && selectedCount + 1 < size)
				{
					diff += g.z;
					flags[index] = true;
					selectedCount++;
				}
				else
				{
					break;
				}
			}

			// Stops on meeting a span already flagged from the low end, so the two passes share
			// diff but never double-count.
			for (index = size - 1; (mode != null && index == size - 1)
					|| index >= 0; index--)
			{
				if (flags[index] && mode == null)
				{
					break;
				}
				final Span g = groups.get(index);

				if (diff + g.z < toMin && selectedCount + 1 < size)
				{
					diff += g.z;
					flags[index] = true;
					selectedCount++;
					continue;
				}
				break;
			}

			// An empty groups list throws here, which the catch below logs, so no config values
			// are written; otherwise w1 ends at the y of the last leading flagged span, or the
			// first span's x when none is flagged.
			int w1 = groups.get(0).x;
			int w2 = groups.get(size - 1).y;
			for (int i = 0; (mode != null && i == 0)
					|| i < flags.length; i++)
			{
				final Span g = groups.get(i);
				if (flags[i])
				{
					w1 = g.y;
					continue;
				}
				break;
			}

			// w2 takes the y of the highest span not flagged from the high end.
			for (int i = flags.length - 1; (mode != null
					&& i == flags.length - 1) || i >= 0; i--)
			{
				if (flags[i])
				{
					continue;
				}
				final Span g = groups.get(i);
				w2 = g.y;
				if (mode == null)
				{
					break;
				}
			}

			// Caps w1 at yMin and raises w2 to at least yMax, so the spinners bound the result
			// from outside.
			if (w1 > yMin)
			{
				w1 = yMin;
			}
			if (w2 < yMax)
			{
				w2 = yMax;
			}

			final ArchiveFile config = images.getConfig();
			final String name = images.getName();
			final String nameId = metadata.getId();
			final String msg = name + strings[5]
					+ nameId + strings[9] + maxEndY
					+ strings[13] + toMin + strings[14]
					+ diff + strings[23] + w1
					+ strings[22] + w2;
			Log.logger.debug(msg);
			panel.logArea.append(msg + "\n");
			config.set(strings[8], String.valueOf(w1));
			config.set(strings[0], String.valueOf(w2));
		}
		catch (
		final Throwable e)
		{
			Log.logger.error(strings[18]
					+ output + strings[4]);
			Log.logger.error(e.getMessage());
		}

		input.release((EntryFilter) null);
		output.release((EntryFilter) null);
	}

	/**
	 * Any exception from a delete is rethrown to the outer catch, which skips the remaining
	 * deletes and the config reset; a false result from delete is ignored.
	 */
	public void deleteOutputs()
	{
		final Path output = images.getMetadata()
				.getPath(FormatType.OUTPUT);

		try
		{
			final String base = FilenameUtils
					.removeExtension(output.toString());
			File f = new File(base + strings[2]);

			try
			{
				if (f.exists())
				{
					f.delete();
				}
			}
			catch (Exception e)
			{
				throw checked(e);
			}

			f = new File(base + strings[11]);

			try
			{
				if (f.exists())
				{
					f.delete();
				}
			}
			catch (Exception e)
			{
				throw checked(e);
			}

			f = new File(base + strings[24]);

			try
			{
				if (f.exists())
				{
					f.delete();
				}
			}
			catch (Exception e)
			{
				throw checked(e);
			}

			f = new File(base + strings[6]);

			try
			{
				if (f.exists())
				{
					f.delete();
				}
			}
			catch (Exception e)
			{
				throw checked(e);
			}

			// The config is updated only after all four removals got through without an exception.
			final ArchiveFile jt = images.getConfig();
			jt.set(strings[20], "");
			jt.set(strings[19], strings[17]);
			final String msg = images.getName() + strings[12];
			Log.logger.debug(msg);
			panel.logArea.append(msg + "\n");
		}
		catch (Exception e)
		{
			Log.logger.error(strings[1] + output
					+ strings[25]);
			Log.logger.error(e.getStackTrace());
		}
	}

	/**
	 * Splits diff into a scaled whole part and remainder and concatenates them with no separator;
	 * diff 2500000 gives s 2, m 500000.0 and "2500000.0".
	 */
	public String formatDuration(long start, long end)
	{
		final long diff = end - start;
		final int s = (int) (diff * 1E-06);
		final double m = diff - 1E06 * s;
		return s + "" + m;
	}

	/**
	 * Returns its argument unchanged, so throw checked(e) rethrows the same exception.
	 */
	private static Exception checked(Exception e)
	{
		return e;
	}

	/**
	 * Holds the 28 messages, keys and suffixes indexed throughout this class.
	 */
	private static final String[] strings;

	static
	{
		// Each blob holds length-prefixed chunks, XOR-ed with the blob's key
		// and a rotating seven-entry mask
		final String[] decoded = new String[28];
		int count = 0;
		String blob = "";
		int chunkLength = 15;
		int key = 56;
		boolean lastBlob = false;
		int pos = -1;

		// After each chunk, pos lands on a character whose value is the next chunk's length, and
		// the pos++ at the loop top skips it; the first chunk of each blob uses the preset length
		// instead.
		while (true)
		{
			pos++;
			final char[] chars = blob.substring(pos, pos + chunkLength)
					.toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 85;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 91;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < blob.length())
			{
				chunkLength = blob.charAt(pos);
				continue;
			}
			// Once the first blob is used up the loop switches to the second blob with its own key
			// and first chunk length, and stops after that blob ends.
			if (lastBlob)
				break;
			lastBlob = true;
			blob = "";
			chunkLength = 8;
			key = 83;
			pos = -1;
		}
		strings = decoded;
	}
}
