package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import model.ItemTransform;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveLoader extends Context
{
	public static final String ARCHIVE_TYPE;
	public static final String ARCHIVE_NAME;
	public static final String ARCHIVE_TAG;
	public static final String ARCHIVE_LABEL;
	public static final String ARCHIVE_KEY;

	private static boolean debugMode;

	private static final String[] STRINGS;

	static
	{
		// Decodes the string table: each blob holds length-prefixed chunks, XOR-ed with the blob's key and a seven-step mask
		String[] table = new String[51];
		int count = 0;
		setDebugMode(true);
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		int blobKey = 72;
		boolean lastBlob = false;

		while (true)
		{
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do
			{
				int mask;

				switch (index % 7)
				{
					case 0:
						mask = 115;
						break;
					case 1:
						mask = 35;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 126;
						break;
				}

				chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
				index++;
			}
			while (index < chars.length);

			table[count++] = new String(chars).intern();
			position += chunkLength;

			if (position < blobLength)
			{
				chunkLength = blob.charAt(position);
				continue;
			}

			if (lastBlob)
			{
				break;
			}

			blob = "";
			blobLength = "".length();
			chunkLength = '\u000e';
			position = -1;
			blobKey = 121;
			lastBlob = true;
		}

		STRINGS = table;
		ARCHIVE_KEY = STRINGS[48];
		ARCHIVE_TYPE = STRINGS[50];
		ARCHIVE_NAME = STRINGS[27];
		ARCHIVE_TAG = STRINGS[13];
		ARCHIVE_LABEL = STRINGS[26];
	}
	
	private AtomicInteger entryCount = new AtomicInteger(0);
	private AtomicInteger errorCount = new AtomicInteger(0);
	private Application2 config;
	protected Section rootNode = new Section();
	private String baseName = "";
	private Book options;
	private List<Attributes2> items = new ArrayList<>();
	private boolean hasRoot;
	
	public int[] bucketCounts = new int[12];
	
	public int nodeDepth = 0;
	
	public ArchiveLoader(Application2 config, Book options)
	{
		super();
		
		for (int i = 0; i < bucketCounts.length; i++)
		{
			bucketCounts[i] = 0;
		}
		
		this.config = config;
		this.options = options;
	}
	
	public ArchiveLoader(Application2 config, Book options, String baseName, ImportLog log)
	{
		super(log);
		boolean debug = isDebugMode();
		this.baseName = baseName;
		status.setValue(0);
		Arrays.fill(bucketCounts, 0);
		this.config = config;
		this.options = options;
		hasRoot = this.options == null || this.options.getItemHandler() == null;
		
		if (!Checks.isReady())
		{
			setDebugMode(!debug);
		}
	}

	@Override
	public ClipSource load(ArchiveInput input) throws Exception
	{

		Document3 gt = request.document;
		
		if (gt == null)
		{
			getLog().warn(STRINGS[6]);
			return null;
		}
		
		if (!AppContext.isCompatible(gt, options))
		{
			getLog().warn(STRINGS[2]);
			return null;
		}
		
		long t00 = System.currentTimeMillis();
		input.available();
		
		items = new ArrayList<Attributes2>();
		
		entryCount.set(0);
		errorCount.set(0);
		
		Attributes2 attr = new Attributes2();
		
		long[] timings = new long[10];
		
		Attributes2 header = HeaderReader.read(input, getLog());
		
		if (header == null)
		{
			return null;
		}
		
		
		sourceName = header.getString(STRINGS[47], null);
		boolean ignoreBase = false;
		boolean direct = false;
		boolean fail = false;
		String zipName = (String) header.get(STRINGS[7]);
		
		
		if (zipName != null)
		{
			String[] zips = zipName.split("");
			
			for (int i = 0; i < zips.length; i++)
			{
				String zn = zips[i].trim();
				String[] parts = zn.split("");
				String key = parts[0].trim().toLowerCase();
				
				if (key.equals(STRINGS[39]))
				{
					ignoreBase = true;
				}
				else if (key.equals(STRINGS[17]))
				{
					if (parts.length == 2)
					{
						sourceId = parts[1].trim();
					}
				}
				else if (key.equals(STRINGS[49]))
				{
					direct = true;
				}
				else if (key.equals(STRINGS[42]))
				{
					fail = true;
					getLog().info(STRINGS[3]);
				}
			}
		}
		
		String rootBase = (String) header.get(STRINGS[14]);
		boolean zv = false;

		if (!ignoreBase && !rootBase.toLowerCase().trim().equals(baseName.toLowerCase().trim()))
			zv = true;
		
		ClipSource ck = request.targetSource;
		boolean upgrade = request.upgrade;
		Color clr = request.color;
		ImportOptions options = request.importOptions;
		Path kxy = request.archivePath;
		File zipArchive = kxy == null ? null : kxy.toFile();
		int targetEntry = request.entryLimit;
		boolean cu = request.useImporter;
		File o = request.outputFile;
		Path saved = o == null ? null : o.toPath();
		
		ProgressCounter progress = new ProgressCounter();
		ClipSource result;
		
		if (!fail)
		{
			rootNode.setAttributes(new Attributes2());
			rootNode.setName(baseName);

			Attributes2 kd = rootNode.getAttributes();
			kd.put(STRINGS[19], header);
			
			Attributes2 kv = new Attributes2();
			kv.put(STRINGS[0], header.get(STRINGS[28]));
			kd.put(STRINGS[25], kv);
			kd.put(STRINGS[4], zv == false);


			List<Section> kw = new ArrayList<Section>();
			List<Section> kx = new ArrayList<Section>();
			Map<Integer, Section> ky = new HashMap<Integer, Section>();
			int descCount = input.readInt();
			
			for (int i = 0; i < descCount; i++)
			{
				Attributes2 kz = ClipSource.readDescriptor(input, sourceName, sourceId);
				
				if (kz != null)
				{
					int ll = (int) kz.get(STRINGS[20]);
					String title = (String) kz.get(STRINGS[29]);
					int parent = kz.contains(STRINGS[32]) ? (int) kz.get(STRINGS[36]) : Integer.MIN_VALUE;
					Section kensho = new Section();
					kw.add(kensho);
					kensho.setAttributes(new Attributes2());
					Attributes2 m = kensho.getAttributes();
					m.put(STRINGS[25], kz);
					
					String kt = direct ? baseName : title;
					kensho.setName(kt);
					
					ky.put(ll, kensho);
					
					if (parent == Integer.MIN_VALUE)
					{
						getLog().info(STRINGS[33] + kensho.getName() + STRINGS[41] + ll);
						kx.add(kensho);
					}
				}
			}
			
			
			for (Section k : kw)
			{
				Attributes2 ddc = k.getAttributes();
				Attributes2 dd = (Attributes2) ddc.get(STRINGS[25]);
				int ins = (int) dd.get(STRINGS[21]);
				int pare = dd.contains(STRINGS[36]) ? (int) dd.get(STRINGS[36]) : Integer.MIN_VALUE;

				Section dk = null;

				if (pare != Integer.MIN_VALUE)
				{
					dk = ky.get(pare);
				}
				
				
				if (dk != null)
				{
					dk.addChild(k);
				}
				else
				{
					rootNode.addChild(k);
				}
				
			}
			
			
			Attributes2 sources = new Attributes2();
			result = buildNode(ck, rootNode, config, gt, clr, cu, upgrade, getLog(), sources);
			
			if (result != null)
			{
				result.attach(this);
			}
			
			results.put(STRINGS[45], result);
			
			rootNode.setLoaded(true);
			
			getLog().info(STRINGS[9]);

			boolean unbounded = input.readBoolean();
			int encountered = 0;
			
			try
			{
				encountered = unbounded ? input.readInt() : 0;
				
				if (unbounded)
				{
					getLog().write(LogBuffer.DEFAULT, new Messages(STRINGS[34], encountered));
				}
				
				while (unbounded ? encountered-- > 0 : input.available() > 0)
				{
					if (entryCount.get() > targetEntry)
					{
						break;
					}
					
					trackProgress(input, progress, this.scope, getLog());
					
					Editor editor = createItem(input, sourceName, sourceId, saved, transform, options, zipArchive, request.itemFiles, cu, upgrade, null, this.options, ky, rootNode, sources, getLog(), 
							timings, attr, entryCount, errorCount);
					
					if (editor == null)
					{
						break;
					}
				}
				
			}
			catch (Exception e)
			{
				throw e;
			}
			
			getLog().write(LogBuffer.DEFAULT, new Messages(STRINGS[35], entryCount));
			
			for (Map.Entry<Object, Object> entry : attr.entrySet())
			{
				int key = (Integer) entry.getKey();
				int count = (Integer) entry.getValue();
				getLog().write(LogBuffer.DEFAULT, new Messages(STRINGS[1], Editor.typeName(key), count));
			}
			
			
			getLog().write(LogBuffer.DEFAULT, new Messages(STRINGS[38], getErrorCount()));
			long dt = (System.currentTimeMillis() - t00);
			long secs = dt / 1000;
			long rs = secs - 60 * (secs / 60);
		}
		
		else
		{
			String zipName2 = input.readUTF();
			if (!STRINGS[44].equalsIgnoreCase(zipName2))
			{
				return null;
			}
			
			String q = input.readUTF();
			if (!STRINGS[16].equalsIgnoreCase(q))
			{
				return null;
			}
			
			if (ck != null)
			{
				ck.attach(this);
			}
			
			result = ClipSource.readArchive(input, sourceName, sourceId, ck, direct ? baseName : null, rootNode.getLabel(), clr, gt, cu, upgrade, 
					ignoreBase, saved, transform, options, zipArchive, request.itemFiles, getLog(), scope, timings, attr, entryCount, errorCount, progress);
			results.put(STRINGS[23], result);
		}
		
		
		SourceSnapshot gs = SourceSnapshot.capture(gt.getSource());
		Book iot = result.getBook();
		
		if (o != null)
		{
			exportRecord = DocumentWriter.write(o.toPath(), gs, iot);
			exportRecord.format = Environment3.MSZ.toString();
			exportRecord.sourceName = sourceName;
			exportRecord.sourceId = sourceId;
			exportRecord.legacyMode = fail;
		}
		
		return result;
		
	}
	
	/**
	 * Reads one item from the stream, hands it to the source of its section (or to the book's item handler)
	 * and counts it.
	 * 
	 * @return            The item read (also when it is invalid or of a type that is not allowed), or null if reading failed
	 */
	@Nullable
	public static Editor createItem(ArchiveInput input, String sourceName, String sourceId, @Nullable Path path, ItemTransform transform, ImportOptions importOptions, File file, @Nullable Map<String, List<ZipItem>> map, boolean debug, boolean notDebug,
			Document3 document, Book book, Map<Integer, Section> sectionMap, Section n, Attributes2 kd, @NotNull ErrorSink m, long[] timings, Attributes2 kv, @NotNull AtomicInteger entryCount, @NotNull AtomicInteger errorCount)
	{
		
		final long startNano = System.nanoTime();
		final int batchSize = 1000;
		
		Editor editor = null;

		try
		{
			editor = ItemReader.read(input, book, sourceName, sourceId, path);
		}
		catch (Exception e)
		{
			
			m.reportError(e);
			return null;
		}
		
		if (editor == null)
		{
			m.log(LogLevel.ERROR, STRINGS[46]);
			errorCount.incrementAndGet();
			return editor;
		}
		
		else if (!editor.isValid())
		{
			m.report(new Messages(STRINGS[15], editor.toString()));
			errorCount.incrementAndGet();
			return editor;
		}
		
		else if (Application2.allowedTypes != null && !Application2.allowedTypes.contains(editor.getTypeCode()))
		{
			m.report(new Messages(STRINGS[11], editor.getTypeCode(), editor));
			return editor;
		}

		if (timings != null)
		{
			timings[0] += System.nanoTime() - startNano;
		}
		
		final long editorIdNano = System.nanoTime();
		
		if (transform != null)
		{
			editor.applyTransform(transform);
		}
		
		if (timings != null)
		{
			timings[1] += System.nanoTime() - editorIdNano;
		}
		
		long utf_8Nano = System.nanoTime();
		
		ClipSource idx = null;
		Document3 gt = null;
		
		if (document != null)
		{
			gt = document;
			idx = gt.getSource();
		}
		
		else
		{
			Section c = sectionMap.get((int) editor.getSectionId());
			
			if (c == null)
			{
				c = n;
				Attributes2 rootAttributes = n.getAttributes();
				
				// Items without a section go to the root, or to its first child when the root is flagged
				if (rootAttributes != null && rootAttributes.getBoolean(STRINGS[4], false) && n.hasChildren())
				{
					c = n.getChild(0);
				}
			}
			
			if (timings != null)
			{
				timings[2] += System.nanoTime() - utf_8Nano;
			}
			
			final long klineNano = System.nanoTime();
			
			idx = (ClipSource) kd.get(c);
			gt = (Document3) kd.getSecond(c);
			
			if (timings != null)
			{
				timings[3] += System.nanoTime() - klineNano;
			}
			
			utf_8Nano = System.nanoTime();
			
			Attributes2 kc = c.getAttributes();
			String title = kc.getString(STRINGS[10], "");
			String note = c.getAttributes().getString(STRINGS[40], "");
			
			if (!StringChecks.isEmpty(title))
			{
				editor.setProperty(STRINGS[24], title + "" + editor.getName(), false);
			}
			
			if (!StringChecks.isEmpty(note))
			{
				editor.setProperty(STRINGS[37], note, false);
			}
			
		}
		
		if (timings != null)
		{
			timings[4] += System.nanoTime() - utf_8Nano;
		}
		
		final long lineNano = System.nanoTime();
		
		int jc = (int) editor.getOrder();
		
		count:
		{
		
			entryCount.incrementAndGet();
			
			if (debug && book != null)
			{
				if (book.getItemHandler() != null)
				{
					book.getItemHandler().importItem(editor, gt, importOptions, notDebug, jc, file, map);
					break count;
				}
			}

			
			idx.addItem(editor);
			
		}
		
		editor.finish();
			
		if (timings != null)
		{
			timings[5] += System.nanoTime() - lineNano;
		}

			
		if (kv != null)
		{
			int ic = kv.getInt(Integer.valueOf(editor.getTypeCode()), 0);
			kv.put(Integer.valueOf(editor.getTypeCode()), Integer.valueOf(ic + 1));
		}
		
		if (entryCount.get() % (10 * batchSize) == 0)
			Log.LOGGER.debug(STRINGS[30] + entryCount.get());
		
		return editor;
	}
	
	@Override
	public void readStream(InputStreamReader ish) throws Exception
	{
		
	}
	
	public static ClipSource buildNode(ClipSource parent, Section node, Application2 config, Document3 document, Color parentColor, boolean upgrade, boolean additional, @NotNull ErrorSink m, Attributes2 kn)
	{
		
		if (node != null && document != null)
		{
		
			Document3 gt;
			ClipSource ln = null;
			
			boolean vf = node.getAttributes().getBoolean(STRINGS[12], false);
			boolean vg = node.isContainer();
			
			if (vf && vg)
			{
				return buildNode(parent, node.getChildren().get(0), config, document, parentColor, upgrade, additional, m, kn);
			}
		
			else if (vg && node.getOwner() == null)
			{
				Attributes2 sg = node.getChildren().get(0).getAttributes();
				Attributes2 ti = ((Attributes2) sg.get(STRINGS[22]));
				
				String cd = ti == null ? null : (String) ti.get(STRINGS[31]);
				NameBuilder tm = new NameBuilder();
				
				if (cd != null)
				{
					tm.setBase(cd);
				}
				
				tm.append(STRINGS[5]);
				
				if (ti != null)
				{
					ti.put(STRINGS[43], tm.build());
				}
			}
			
			gt = Document3.create(parent, (Attributes2) node.getAttributes().get(STRINGS[25]), config, node.getName(), node.getLabel(), parentColor, document, upgrade, additional);
			ln = gt.getSource();
			kn.putPair(node, ln, gt);
			
			if (node.getChildren() != null)
			{
				for (Section x : node.getChildren())
				{
					buildNode(null, x, config, gt, parentColor, upgrade, additional, m, kn);
				}
			}
			
			return ln;
		
		}
		
		else
		{
			return null;
		} 
		
	}

	@Override
	public Section getRoot()
	{
		return rootNode;
	}

	public List<Attributes2> getItems()
	{
		return items;
	}

	public Section getRootNode()
	{
		return rootNode;
	}

	public int getEntryCount()
	{
		return entryCount.get();
	}

	public int getErrorCount()
	{
		return errorCount.get();
	}
	
	/**
	 * Groups the entries of a ZIP file by the folder name that follows the marker folder in their path.
	 * Each entry is stored with its path below that folder.
	 * 
	 * @param zipFile          The ZIP file to index.
	 * @return                 The entries per folder name, or null if the file is null, cannot be opened
	 *                         or has no matching entry.
	 */
	public static Map<String, List<ZipItem>> indexZip(@NotNull File zipFile)
	{
		
		Map<String, List<ZipItem>> map = null;
		
		if (zipFile != null)
		{

			final ZipFile zf = AppDirectories.openZip(zipFile);
			
			if (zf != null)
			{

				Enumeration<? extends ZipEntry> entries = zf.entries();
				
				while (entries.hasMoreElements())
				{
					ZipEntry entry = entries.nextElement();
					
					Path path = Paths.get(entry.getName());
					
					String mapKey = null;
					int index = -1;
					
					for (int i = 0; i < path.getNameCount(); i++)
					{
						Path element = path.getName(i);
						String nameStr = element.toString();
						
						if (nameStr.equals(STRINGS[18]))
						{
							if (i < path.getNameCount() - 1)
							{
								mapKey = path.getName(i + 1).toString();
							}
							
							index = i + 2;
							break;
						}
					}
					
					if (index != -1 && mapKey != null && index < path.getNameCount())
					{
						
						Path trimmed = path.subpath(index, path.getNameCount());
						
						List<ZipItem> sub = map == null ? null : map.get(mapKey);
						
						if (sub == null)
						{
							if (map == null)
							{
								map = new HashMap<String, List<ZipItem>>();
							}
							
							sub = new ArrayList<ZipItem>();
							map.put(mapKey, sub);
						}
						
						sub.add(new ZipItem(entry, trimmed));
					}
					
				}
				
				try
				{
					zf.close();
				}
				
				catch (IOException e)
				{
					Log.LOGGER.error(STRINGS[8]);
					Log.LOGGER.error(Log.stackTrace(e));
				}
				
			}
			
		}
		
		return map;
	}

	public static void setDebugMode(boolean enabled)
	{
		debugMode = enabled;
	}

	public static boolean isDebugMode()
	{
		return debugMode;
	}
	
	public static boolean isNotDebugMode()
	{
		return !(isDebugMode());
	}

}
