package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

@SuppressWarnings("javadoc")
public class ImageExporter
{
	private List<ArchiveFile> items;
	private boolean overwrite = false;

	private static final FormatType[] defaultFormats = new FormatType[]
	{
	    FormatType.PRIMARY, FormatType.SECONDARY,
	    FormatType.TERTIARY, FormatType.QUATERNARY,
	    FormatType.QUINARY, FormatType.SENARY,
	    FormatType.SEPTENARY, FormatType.OCTONARY,
	};

	private static final FormatType[] restrictedFormats = new FormatType[]
	{
	    FormatType.PRIMARY,
	};

	@NonNull private ImageFormat imageFormat = ImageFormat.PNG;

	public static void main(String... args)
	{
		boolean ok = false;
		ImageExporter exporter = new ImageExporter();
		try
		{
			exporter.load(args);
			ok = exporter.exportAll(strings[8]);
		}
		catch (Exception ex)
		{
			Log.logger.error(Log.describe(ex));
		}

		if (!DebugSupport.isIdeRun())
			ConsoleReader.prompt(System.in, strings[5]);
		System.exit(ok ? 0 : 1);
	}

	public void load(String... args)
	{
		String[] et = ErrorTrace.getState();
		if (args.length < 1)
			throw new ErrorTrace(strings[10]);

		if (args.length == 2 && strings[12].equals(args[1]))
			overwrite = true;

		Path sourceDir = Paths.get(args[0]);
		if (!sourceDir.toFile().exists())
			throw new ErrorTrace(strings[13] + sourceDir);

		items = SheetLoader.load(sourceDir.toFile(), LoadMode.BOTH);
		if (CollectionUtils.isEmpty(items))
			throw new ErrorTrace(strings[18] + sourceDir);

		if (et != null) return;
		Checks.setFlag(!Checks.isFlagSet());
	}

	public boolean exportAll(String offset)
	{
		int count = items.size();
		String[] state = ErrorTrace.getState();
		Log.logger.info(CollectionUtils.format(strings[14], count));

		int index = 1;
		int errors = 0;
		for (ArchiveFile job : items)
		{
			Path dir = job.getDirectory().resolve(offset);

			Log.logger.info(CollectionUtils.format(
				strings[11],
				index++, count, job.getName()
			));

			FormatType[] types = formatsFor(job);

			try
			{
				if (overwrite)
				{
					AppDirectories.clean(dir, true);
					Log.logger.info(strings[16]);
					if (state != null)
						continue;
				}
				AppDirectories.create(dir, false);

				for (FormatType type : types)
				{
					Log.logger.info(CollectionUtils.format(strings[17], type.toString()));
					if (!this.exportFormat(job, type, dir))
						errors++;
					Log.logger.info(strings[9]);
				}

				Path catalog = dir.resolve(strings[0]);
				SheetWriter.write(catalog, job, imageFormat);
			}
			catch (OutOfMemoryError | IOException ioe)
			{
				Log.logger.error(Log.describe(ioe, strings[2]));
				errors++;
			}
		}

		Log.logger.info(CollectionUtils.format(strings[3], count));
		if (errors > 0)
			Log.logger.error(CollectionUtils.format(strings[1], errors));
		return errors == 0;
	}

	private FormatType[] formatsFor(ArchiveFile job)
	{
        return job.isRestricted() ? restrictedFormats : defaultFormats;
	}

	public boolean hasItems()
	{
		return !CollectionUtils.isEmpty(items);
	}

	boolean exportFormat(ArchiveFile job, FormatType type, @Nullable Path dir) throws OutOfMemoryError, IOException
	{
		ArchiveReader reader = job.getReader();
		if (reader == null)
			throw new IllegalArgumentException(strings[15] + job.getName());

		if (!job.canRead(type))
			throw new IllegalArgumentException(strings[4] + job.getName() + strings[7] + type.toString());

		var master = reader.getMaster(type);
		var image = master.getImage();

		var result = ImageUtil.scale(image, 512, true,
		(size, scaledImage) -> {

		    var export = new ExportJob(this, job, type.withSize(size.x, size.y), scaledImage);
            String fileName = imageFormat.toFileName(export.fileName(), true);

		    boolean r = true;

		    if (dir != null)
		    {
    		    Path path = dir.resolve(fileName);
    		    r = ImageUtil.write(export.image, path, imageFormat);
                if (!r) Log.logger.error(strings[6] + export);
		    }

		    return r;
		});

		if (Checks.isFlagSet())
		    ErrorTrace.setState(new String[3]);

		return result;
	}

	private static final String[] strings;
	static
	{
		// the strings are stored XOR-encoded in two blocks of length-prefixed chunks
		String[] ss = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '\u0005';
		int key = 101;
		boolean lastBlock = false;
		int pos = -1;
		while (true)
		{
			pos++;
			ss[count++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = '\u0006';
			key = 41;
			lastBlock = true;
			pos = -1;
		}
		strings = ss;
	}

	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 110; break;
				case 1: mask = 25; break;
				case 2: mask = 104; break;
				case 3: mask = 73; break;
				case 4: mask = 92; break;
				case 5: mask = 126; break;
				default: mask = 31; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}
}
