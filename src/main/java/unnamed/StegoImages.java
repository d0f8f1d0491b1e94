/*
 * Packs each set of three images in a folder (color, grayscale and mask) into one file, and
 * unpacks such files again. encodeFolder finds the images by name and calls combineChannels, which
 * puts the gray level into alpha and the mask into the lowest color bits. It then encodes the
 * result as PNG and interleaves height and width into the first bytes with embedDimensions; the
 * sources are deleted only if every write succeeds. decodeFolder reverses this with restoreHeader,
 * splitChannels and extractMask. All methods report timings through the shared static log, using
 * text from the string table built at class load.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

public class StegoImages {

	/**
	 * Compared against a mask pixel after its alpha byte is removed, so only pure white matches.
	 */
	private static final int WHITE = 0xffffff;
	/**
	 * Clears the lowest bit of red, green and blue at once, e.g. 0x123457 & 0xfefefe = 0x123456.
	 */
	private static final int EVEN_MASK = 0xfefefe;
	/**
	 * Static, so it is shared by all instances and by the static copyRecursive; most appends check
	 * it for null first.
	 */
	public static JTextArea log;

	/**
	 * Holds log text and file-name parts used by index throughout the class; filled once by the
	 * static block below.
	 */
	private final static String strings[];
	private final static String NEWLINE = "\n";

	// Unpacks the string table: each chunk is prefixed by its length and
	// XOR-ed with a per-block key and a position-dependent value.
	static {
		String[] table = new String[39];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first chunk's length is fixed here; each later length is read from the char
		// that follows the previous chunk.
		int chunkLength = 2;
		int pos = -1;
		int key = 12;
		boolean lastBlock = false;
		while (true) {
			// Steps past the length char read at the end of the last iteration (pos starts at -1
			// for the first chunk).
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mix;
				// The mix value cycles with period seven over the position inside the chunk, not
				// the position in the packed string.
				switch (j % 7) {
				case 0:
					mix = 22;
					break;
				case 1:
					mix = 121;
					break;
				case 2:
					mix = 81;
					break;
				case 3:
					mix = 79;
					break;
				case 4:
					mix = 85;
					break;
				case 5:
					mix = 115;
					break;
				default:
					mix = 6;
					break;
				}
				// XOR with key ^ mix is its own inverse, so applying it again would restore the
				// packed form.
				chars[j] = (char) (chars[j] ^ (key ^ mix));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// The table is built from two blocks; after the first is used up, the second starts
			// with its own key and a first chunk length of 3.
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 3;
			pos = -1;
			key = 101;
			lastBlock = true;
		}
		strings = table;
	}

	private Path workDir;
	/**
	 * Copied back over the start of the data by restoreHeader and skipped when embedDimensions
	 * copies the encoded image.
	 */
	private static final byte[] header;
	static {
		header = new byte[] {};
		// The log is created here, so reporting is on unless a caller sets it to null.
		log = new JTextArea();
	}

	public BufferedImage readImage(String path) {
		long t1 = System.currentTimeMillis();
		try {
			// Returns null on an IOException; ImageIO.read also returns null when no reader
			// accepts the file.
			BufferedImage image = ImageIO.read(new File(path));

			if (log != null) {
				log.append(strings[11] + path + strings[18]
						+ (System.currentTimeMillis() - t1) + strings[36]);
			}
			return image;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return null;
		}
	}

	public byte[] readBytes(String path) {
		long t1 = System.currentTimeMillis();
		try {
			byte[] ret = Files.readAllBytes(Paths.get(path));
			if (log != null) {
				log.append(strings[7] + path + strings[18]
						+ (System.currentTimeMillis() - t1) + strings[36]);
			}
			return ret;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			return null;
		}
	}

	public void writeImage(BufferedImage image, String path) {
		long t1 = System.currentTimeMillis();
		// Always asks for PNG, whatever extension the path has.
		ImageUtil.write(image, path, ImageFormat.PNG);

		if (log != null) {
			log.append(strings[22] + path + strings[18]
					+ (System.currentTimeMillis() - t1) + strings[36]);
		}
	}

	/**
	 * Returns false after logging any exception; encodeFolder uses this result to decide whether
	 * source files may be deleted.
	 */
	public boolean writeBytes(byte[] data, String path) {
		long t1 = System.currentTimeMillis();
		try {
			FileOutputStream fo = new FileOutputStream(path);
			fo.write(data);
			fo.close();
		} catch (Exception e1) {
			Log.logger.error(Log.stackTrace(e1));
			return false;
		}
		if (log != null) {
			log.append(strings[9] + path + strings[37]
					+ (System.currentTimeMillis() - t1) + strings[36]);
		}
		return true;
	}

	public static BufferedImage decodeImage(byte[] read) {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(read);
			BufferedImage imgMask = ImageIO.read(in);
			return imgMask;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return null;
		}
	}

	public static byte[] encodeImage(BufferedImage imageRgb) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(imageRgb, ImageFormat.PNG.formatName(), out);
			out.flush();
			byte[] ret = out.toByteArray();
			out.close();
			return ret;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return null;
		}

	}

	/**
	 * Output has the same length as the input. Each int is big-endian and split into halves, laid
	 * out as h-high, w-high, h-low, w-low. For h=300 and w=500, bytes 0..7 become 00 00 00 00 01
	 * 2C 01 F4.
	 */
	private byte[] embedDimensions(byte[] write, int h, int w) {
		long t1 = System.currentTimeMillis();
		byte[] dm = new byte[write.length];

		byte heightBytes[] = ByteBuffer.allocate(4).putInt(h).array();
		byte widthBytes[] = ByteBuffer.allocate(4).putInt(w).array();

		System.arraycopy(heightBytes, 0, dm, 0, 2);
		System.arraycopy(widthBytes, 0, dm, 2, 2);

		System.arraycopy(heightBytes, 2, dm, 4, 2);
		System.arraycopy(widthBytes, 2, dm, 6, 2);

		System.arraycopy(write, header.length, dm, header.length, write.length
				- header.length);

		if (log != null) {
			log.append(strings[2]
					+ (System.currentTimeMillis() - t1) + strings[36]);
		}
		return dm;
	}

	/**
	 * Returns a same-length copy with header at the front; any exception, such as input shorter
	 * than header, gives null.
	 */
	private byte[] restoreHeader(byte[] read) {
		long t1 = System.currentTimeMillis();

		try {
			byte m[] = new byte[read.length];
			System.arraycopy(header, 0, m, 0, header.length);
			System.arraycopy(read, header.length, m, header.length, read.length
					- header.length);
			if (log != null) {
				log.append(strings[23]
						+ (System.currentTimeMillis() - t1) + strings[8]);
			}
			return m;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			return null;
		}

	}

	/**
	 * Reverses the byte layout of embedDimensions, so it must read the data before restoreHeader
	 * overwrites it. The example bytes give width 500 and height 300; note the width-first order
	 * of Dimension.
	 */
	public Dimension readDimensions(byte[] data) {
		byte heightBytes[] = new byte[4];
		byte widthBytes[] = new byte[4];

		System.arraycopy(data, 0, heightBytes, 0, 2);
		System.arraycopy(data, 2, widthBytes, 0, 2);
		System.arraycopy(data, 4, heightBytes, 2, 2);
		System.arraycopy(data, 6, widthBytes, 2, 2);

		int h = ByteBuffer.allocate(4).put(heightBytes).getInt();
		int w = ByteBuffer.allocate(4).put(widthBytes).getInt();
		return new Dimension(w, h);

	}

	/**
	 * Output size comes from imgGray, so the color and mask images must be at least as large.
	 */
	private BufferedImage combineChannels(BufferedImage imgGray,
			BufferedImage imgRgb, BufferedImage imgMask) {
		int h = imgGray.getHeight();
		int w = imgGray.getWidth();
		BufferedImage mixed = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		long t1 = System.currentTimeMillis();
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int rgb = imgRgb.getRGB(j, i);
				int alpha = imgGray.getRGB(j, i);
				// Only the lowest byte (the blue channel of the gray image) becomes alpha.
				alpha = alpha & 0xff;

				// the lowest bit of each color channel carries the mask
				int mask = imgMask.getRGB(j, i) & 0x00ffffff;
				// A white mask pixel clears all three low bits. Any other pixel sets only the blue
				// low bit, which is enough for extractMask's nonzero test. Example: 0x123457
				// becomes 0x123456 for white and stays 0x123457 otherwise.
				if (mask == WHITE) {
					rgb = rgb & EVEN_MASK;
				} else
					rgb = rgb | 0x1;

				// ARGB output is needed so the alpha byte survives PNG encoding.
				mixed.setRGB(j, i, (rgb & 0x00ffffff) | (alpha << 24));
			}
		}
		if (log != null) {
			log.append(strings[29]
					+ (System.currentTimeMillis() - t1) + strings[36]);
		}
		return mixed;
	}

	private void splitChannels(BufferedImage mixed, BufferedImage imgRgb,
			BufferedImage imgGray) {
		int h = mixed.getHeight();
		int w = mixed.getWidth();

		// Requires imgGray to be TYPE_BYTE_GRAY and the same size as mixed, so its buffer is a
		// DataBufferByte with one byte per pixel in row-major order.
		byte[] data = ((DataBufferByte) imgGray.getRaster().getDataBuffer()).getData();
		long t1 = System.currentTimeMillis();
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int pix = mixed.getRGB(j, i);
				int alpha = (pix >> 24) & 0xff;
				int rgb = ((((pix) >> 16) & 0xff) << 16)
						| ((((pix) >> 8) & 0xff) << 8) | (pix & 0xff);
				imgRgb.setRGB(j, i, rgb);

				data[j + i * w] = (byte) alpha;
			}
		}
		// Writes the filled array back through the raster once all pixels are set.
		imgGray.getRaster().setDataElements(0, 0, w, h, data);
		if (log != null) {
			log.append(strings[17]
					+ (System.currentTimeMillis() - t1) + strings[36]);
		}
	}

	private BufferedImage extractMask(byte[] read) {
		long t1 = System.currentTimeMillis();
		BufferedImage imgMask = decodeImage(read);

		// A new TYPE_INT_RGB image starts all black, so only pixels whose three low color bits are
		// all zero get painted white.
		BufferedImage mask = new BufferedImage(imgMask.getWidth(),
				imgMask.getHeight(), BufferedImage.TYPE_INT_RGB);

		for (int i = 0; i < imgMask.getHeight(); i++) {
			for (int j = 0; j < imgMask.getWidth(); j++) {
				int pix = imgMask.getRGB(j, i);
				if ((pix & 0x00010101) == 0) {
					mask.setRGB(j, i, 0x00ffffff);
				}
			}
		}
		if (log != null) {
			log.append(strings[15]
					+ (System.currentTimeMillis() - t1) + strings[36]);
		}
		return mask;
	}

	private void deleteFiles(String mainFolder, String[] list) {
		for (int i = 0; i < list.length; i++) {
			// Entries containing either marker are kept; every other entry in the listing is
			// deleted and logged as deleted or not.
			if (list[i].contains(strings[33]) || list[i].contains(strings[16])) {
				continue;
			}
			File f = new File(mainFolder + "" + list[i]);
			if (f.delete()) {
				if (log != null) {
					log.append(strings[19] + f.getAbsolutePath()
							+ NEWLINE);
				}
			} else {
				if (log != null) {
					log.append(strings[34] + f.getAbsolutePath()
							+ NEWLINE);
				}
			}

		}

	}

	public void encodeFolder(File main) {
		String list[] = main.list();
		String mainFolder = main.getAbsolutePath();
		String fnBase = "";
		String mth = "";
		boolean process = false;
		// Runs two passes. The first matches names with no suffix, the second with strings[0]
		// appended to each marker and to the output name.
		for (int kk = 0; kk < 2; kk++) {
			if (kk == 1) {
				mth = strings[0];
			}
			BufferedImage imgRgb = null;
			BufferedImage imgMask = null;
			BufferedImage imgGray =null;
			String meth = mth;
			for (int i = 0; i < list.length; i++) {
				// fnBase is the part of the color image's name before its marker; the output file
				// is named from it.
				if (list[i].contains(strings[4] + meth + "")) {
					int ii = list[i].indexOf(strings[38] + meth
							+ "");
					fnBase = list[i].subSequence(0, ii).toString();
					imgRgb = readImage(mainFolder + ""
							+ list[i]);
				}
				if (list[i].contains(strings[24] + meth
						+ "")) {
					imgMask = readImage(mainFolder + ""
							+ list[i]);
				}
				if (list[i].contains(strings[5] + meth
						+ "")) {
					imgGray = readImage(mainFolder + ""
							+ list[i]);
				}
			}
			// A pass with none of the three images is skipped and leaves process unchanged.
			if (imgMask == null && imgGray == null && imgRgb == null)
				continue;

			int h = imgRgb.getHeight();
			int w = imgRgb.getWidth();
			
			BufferedImage mixed = combineChannels(imgGray, imgRgb, imgMask);

			byte[] write = encodeImage(mixed);

			write = embedDimensions(write, h, w);

			if (write != null) {
				process = this.writeBytes(write, mainFolder + ""
						+ fnBase + meth + strings[21]);
			} else {
				process = false;
			}
			// Stopping here leaves process false, so the deletion below is skipped.
			if (!process) {
				break; // a failed pass keeps all source images
			}
		}

		if (process) {
			deleteFiles(mainFolder, list);
		}

		if (log != null) {
			log.append(strings[14] + main + NEWLINE);
		}
	}

	public void decodeFolder(File main) {
		String mainFolder = main.getAbsolutePath();
		String list[] = main.list();
		byte[] data = null;
		BufferedImage mask = null;
		BufferedImage imgRgb = null;
		BufferedImage imgGray = null;
		for (int i = 0; i < list.length; i++) {

			// Each packed file is handled on its own; the output names come from the part of its
			// name before strings[16].
			if (list[i].endsWith(strings[10])) {
				int ii = list[i].indexOf(strings[16]);
				String fnBase = list[i].subSequence(0, ii)
						.toString();

				String rgbOut = mainFolder + ""
						+ fnBase + strings[12];
				String grayOut = mainFolder + ""
						+ fnBase + strings[25];
				String maskOut = mainFolder + ""
						+ fnBase + strings[32];

				data = readBytes(mainFolder + ""
						+ list[i]);

				// Must follow reading and come before decodeImage, since the PNG decoder needs the
				// restored leading bytes.
				data = restoreHeader(data);

				BufferedImage mixedImage = decodeImage(data);

				imgRgb = new BufferedImage(mixedImage.getWidth(),
						mixedImage.getHeight(), BufferedImage.TYPE_INT_RGB);

				imgGray = new BufferedImage(mixedImage.getWidth(),
						mixedImage.getHeight(), BufferedImage.TYPE_BYTE_GRAY);

				splitChannels(mixedImage, imgRgb, imgGray);

				writeImage(imgRgb, rgbOut);
				writeImage(imgGray, grayOut);

				// Decodes the restored data a second time to read the low bits independently of
				// splitChannels.
				mask = extractMask(data);

				writeImage(mask, maskOut);

			}
		}
		if (log != null) {
			log.append(strings[27] + main + NEWLINE);
		}
	}

	public ArrayList<File> collectImages(File main) {
		ArrayList<File> ret = new ArrayList<File>();
		String list[] = main.list();
		String mainFolder = "";
		for (int i = 0; i < list.length; i++) {
			// Only the entry equal to strings[13] is used; if none is found, an empty list is
			// returned.
			if (list[i].equals(strings[13])) {
				mainFolder = main.getAbsolutePath() + ""
						+ list[i];
			}

		}

		if (mainFolder.equals("")) {
			return ret;
		}

		Path originals = Paths.get(mainFolder, strings[31]);

		workDir = Paths.get(mainFolder, strings[35]);
		// Copies the whole originals tree into workDir before the listing below is built.
		copyRecursive(originals.toFile(), workDir.toFile());

		String sessions[] = originals.toFile().list();
		for (int ii = 0; ii < sessions.length; ii++) {
			Path pth = originals.resolve(sessions[ii]);
			// Skips plain files and the entry whose last name element equals strings[20].
			if ((!pth.toFile().isDirectory()) || pth.endsWith(strings[20])) {
				continue;
			}
			Path subPath = Paths.get(pth + strings[28]);

			String tiles[] = subPath.toFile().list();
			for (int jj = 0; jj < tiles.length; jj++) {
				// Adds each tile name with strings[3] appended; the files are not checked for
				// existence.
				Path fp = subPath.resolve(tiles[jj] + strings[3]);
				log.append(fp.toString() + NEWLINE);
				ret.add(fp.toFile());
			}

		}

		return ret;
	}

	/**
	 * Copies a file or a directory structure recursively
	 * 
	 * @param source
	 * @param target
	 */
	public static void copyRecursive(File source, File target) {
		// A missing source is only logged; nothing is created at the target.
		if (!source.exists()) {
			if (log != null) {
				log.append(strings[6]
						+ source.getAbsolutePath() + strings[26]);
			}
			return;
		}
		try {
			// Directories are recreated only when absent, then each child is copied recursively
			// into the matching target path.
			if (source.isDirectory()) {
				if (!target.exists()) {
					target.mkdir();
					if (log != null) {
						log.append(strings[30]
								+ source + strings[1] + target + NEWLINE);
					}
				}
				String[] files = source.list();
				for (String file : files) {
					File srcFile = new File(source, file);
					File destFile = new File(target, file);
					copyRecursive(srcFile, destFile);
				}
			} else {
				// Files are copied in 1024-byte chunks until read reports no more data. Any
				// IOException is logged at debug level and ends only this branch.
				InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(target);

				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}

				in.close();
				out.close();
			}
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
}
