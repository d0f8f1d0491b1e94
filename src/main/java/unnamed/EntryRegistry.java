package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class EntryRegistry implements Catalog {
	private static final Comparator<ProjectInfo> ORDER;
	private Map<String, ProjectInfo> entries;
	public static final FileFilter2 FILE_FILTER;

	public List<ProjectInfo> sortedEntries() {
		List<ProjectInfo> entries;
		(entries = new ArrayList<ProjectInfo>(this.entries.values())).sort(EntryRegistry.ORDER);
		return entries;
	}

	private boolean hidden = false;
	private UUID uuid = null;
	private String title = "";
	private String label = "";
	private String path = "";
	private String file = "";
	private String description = "";
	private String version = "";
	private boolean active = false;
	private ActivationState kind;
	private boolean readOnly;
	private boolean system;
	
	private static final String[] strings;
	
	private static EntryRegistry[] createDefaults() {
		return new EntryRegistry[] { new EntryRegistry( strings[30], strings[35], strings[10], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[38], strings[39], strings[43], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[18], strings[9], strings[5], "", "", true, ActivationState.EDFAVANCEE ), new EntryRegistry( strings[42], strings[11], strings[21], "", "", false, ActivationState.EDFAVANCEE ), new EntryRegistry( strings[2], strings[33], strings[15], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[28], strings[3], strings[47], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[17], strings[40], strings[34], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[20], strings[50], strings[45], "", "", true, ActivationState.EDFAVANCEE ), new EntryRegistry( strings[13], strings[19], strings[46], "", "", false, ActivationState.EDFAVANCEE ), new EntryRegistry( strings[8], strings[29], strings[36], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[28], strings[3], strings[47], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[17], strings[40], strings[34], "", "", false, ActivationState.EDFSTANDARD ), new EntryRegistry( strings[20], strings[50], strings[45], "", "", true, ActivationState.EDFAVANCEE ), new EntryRegistry( strings[13], strings[19], strings[46], "", "", false, ActivationState.EDFAVANCEE ), new EntryRegistry( strings[8], strings[29], strings[36], "", "", false, ActivationState.EDFSTANDARD ) };
	}
	
	public EntryRegistry(final String title, final String path) {
		this(title, path, path, "", "", "", false, ActivationState.UNDEFINED);
	}
	
	private EntryRegistry(final String title, final String path, final String file, final String description, final String version, final boolean active, final ActivationState kind) {
		this(title, title, path, file, description, version, active, kind);
	}
	
	private EntryRegistry(final String title, final String label, final String path, final String file, final String description, final String version, final boolean active, final ActivationState kind) {
		this.setLabel(label);
		this.setTitle(title);
		this.setPath(path);
		this.setFile(file);
		this.setDescription(description);
		this.setVersion(version);
		this.setActive(active);
		this.setKind(kind);
		this.uuid = UUID.randomUUID();
		this.entries = new HashMap<String, ProjectInfo>();
	}
	
	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public boolean isReadOnly() {
		return this.readOnly;
	}
	
	public void setSystem(final boolean system) {
		this.system = system;
	}
	
	public boolean isSystem() {
		return this.system;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(final String title) {
		this.title = title;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public void setLabel(final String label) {
		this.label = AppConfig.sanitize(label);
	}
	
	public String getPath() {
		return this.path;
	}
	
	public void setPath(final String path) {
		this.path = path;
	}
	
	public String getFile() {
		return this.file;
	}
	
	public void setFile(final String file) {
		this.file = file;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(final String description) {
		this.description = description;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public void setVersion(final String version) {
		this.version = version;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public void setActive(final boolean active) {
		this.active = active;
	}
	
	public ActivationState getKind() {
		return this.kind;
	}
	
	public void setKind(final ActivationState kind) {
		this.kind = kind;
	}
	
	@Override
	public boolean isHidden() {
		return this.hidden;
	}
	
	@Override
	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}
	
	@Override
	public UUID getUuid() {
		return this.uuid;
	}
	
	@Override
	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}
	
	@Override
	public String toFileName(final ImageListener appSuffix) {
		return buildFileName(this.title, appSuffix);
	}
	
	public static String buildFileName(final String title, final ImageListener appSuffix) {
		final String filtered = AppConfig.sanitize(title);
		if (appSuffix != null) {
			return new StringBuilder().append(filtered).append("").append(appSuffix.getSuffix(true)).append(strings[41]).toString();
		}
		return new StringBuilder().append(filtered).append(strings[12]).toString();
	}
	
	/** Whether the registry {@code title} of the folder {@code scope} holds a file for {@code project}. */
	public static boolean isRegistered(final String title, final String scope, final AppInfo project) {
		return scope != null && title != null && fileExists(Path.of(scope), title, project);
	}

	/** The name of the project the registry was made for. */
	public String getProjectName() {
		return this.getPath();
	}

	public void setProjectName(final String projectName) {
		this.setPath(projectName);
	}

	public static boolean fileExists(final Path dirPath, final String title, final ImageListener appSuffix) {
		return dirPath.resolve(buildFileName(title, appSuffix)).toFile().exists();
	}
	
	public ProjectInfo findEntry(final String title, final AppInfo appSuffix) {
		if (appSuffix != null) {
			return this.findEntry(title, appSuffix.getSuffix(true));
		}
		return this.findEntry(title, "");
	}
	
	public ProjectInfo findEntry(final String title, final String appSuffix) {
		String key = title.toUpperCase();
		if (!CollectionUtils.isBlank(appSuffix)) {
			key = new StringBuilder().append(title).append("").append(appSuffix).toString().toUpperCase();
		}
		return this.entries.getOrDefault(key, this.entries.get(title));
	}
	
	@Override
	public ProjectInfo findOrCreateEntry(final AppConfig dirId, final AppInfo appSuffix) {
		ProjectInfo found = this.findEntry(dirId.getPrefix(), appSuffix);
		if (found == null) {
			final String prefix = dirId.getPrefix();
			found = new ProjectInfo(prefix, appSuffix);
			found.setFilePath(dirId.getFilePath(appSuffix, true));
			found.setFile(dirId.getFile(appSuffix));
			found.setPrefix(prefix);
			found.setRootPath(dirId.getRootPath(appSuffix));
			this.putEntry(found);
		}
		return found;
	}
	
	public ProjectInfo putEntry(final ProjectInfo entry) {
		this.entries.put(entry.getFullName().toUpperCase(), entry);
		return entry;
	}
	
	public void loadConfig(final AppConfig dirId) {
		this.loadDirectory(dirId.getDirectory(), false);
	}
	
	public void loadDirectory(final Path dirPath, final boolean recursive) {
		if (CollectionUtils.isMissing(dirPath)) {
			return;
		}
		final List<File> files = AppDirectories.listFiles(dirPath.toFile(), EntryRegistry.FILE_FILTER, recursive);
		if (CollectionUtils.isEmpty(files)) {
			Log.LOGGER.info(strings[25], EntryRegistry.FILE_FILTER, dirPath);
			return;
		}
		for (final File f : files) {
			this.loadFile(f);
		}
	}
	
	public void loadFile(final File f) {
		this.loadFileInScope(f, null);
	}
	
	public void loadFileInScope(final File file, final AppInfo appSuffix) {
		List<ProjectInfo> infos = null;
		try {
			infos = ProjectInfo.load(file, null);
		}
		catch (SAXException | IOException | ParserConfigurationException e) {
			Log.LOGGER.debug(Log.stackTrace(e));
		}
		if (!CollectionUtils.isEmpty(infos)) {
			this.setLabel(infos.get(0).getDirName());
			for (final ProjectInfo info : infos) {
				info.setOwner(appSuffix);
				this.putEntry(info);
			}
		}
	}
	
	public void save(final AppInfo appSuffix, final boolean all, final String dirName, final Path dirPath) {
		try {
			final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			final DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			final Document doc = docBuilder.newDocument();
			final Element root = doc.createElement(strings[7]);
			doc.appendChild(root);
			root.setAttribute(strings[31], BuildInfo.getVersionString());
			root.setAttribute(strings[14], BuildInfo.getBuildTime());
			if (all) {
				for (final ProjectInfo entry : this.sortedEntries()) {
					this.appendEntryElement(doc, root, entry, "");
				}
			}
			else {
				final ProjectInfo entry2 = this.findEntry(dirName, appSuffix);
				if (entry2 != null) {
					this.appendEntryElement(doc, root, entry2, "");
				}
				else if (appSuffix != null) {
					Log.info(strings[32], appSuffix.getSuffix(true));
				}
			}
			final TransformerFactory transformerFactory = TransformerFactory.newInstance();
			final Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(strings[26], strings[0]);
			transformer.setOutputProperty(strings[22], "");
			final DOMSource source = new DOMSource(doc);
			final File targetFile = PathUtil.resolveFile(dirPath, this.toFileName(appSuffix));
			final StreamResult result = new StreamResult(targetFile);
			transformer.transform(source, result);
		}
		catch (ParserConfigurationException | TransformerException e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}
	
	private void appendTextElement(final Document doc, final Element root, final String tagName, final String value) {
		final Element child = doc.createElement(tagName);
		child.appendChild(doc.createTextNode(value));
		root.appendChild(child);
	}
	
	protected void appendEntryElement(final Document doc, final Element root, final ProjectInfo entry, String installFrom) {
		final Element ndEntry = doc.createElement(strings[48]);
		root.appendChild(ndEntry);
		ndEntry.setAttribute(strings[4], entry.getPrefix());
		ndEntry.setAttribute(strings[37], entry.getLabel());
		this.appendTextElement(doc, ndEntry, strings[23], this.getLabel());
		this.appendTextElement(doc, ndEntry, strings[44], entry.getSummary());
		this.appendTextElement(doc, ndEntry, strings[27], entry.getFilePath().toString());
		this.appendTextElement(doc, ndEntry, strings[16], String.valueOf(entry.isEnabled()));
		this.appendTextElement(doc, ndEntry, strings[1], entry.getRootPath().toString());
		this.appendTextElement(doc, ndEntry, strings[6], entry.getFormattedDate());
		if (installFrom == null || installFrom.equals("")) {
			installFrom = AppConfig.getCurrent().getInstallFrom();
		}
		this.appendTextElement(doc, ndEntry, strings[24], installFrom);
		if (Checks.isFlagged()) {
			Utils.setFlags(new String[4]);
		}
	}

	// Decodes the string table: each chunk is XOR-ed with a per-part salt and a 7-entry key.
	static {
		final String[] decoded = new String[51];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		int salt = 43;
		boolean secondPart = false;
		while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
					case 0:
						key = 113;
						break;
					case 1:
						key = 96;
						break;
					case 2:
						key = 90;
						break;
					case 3:
						key = 19;
						break;
					case 4:
						key = 81;
						break;
					case 5:
						key = 43;
						break;
					default:
						key = 62;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			pos = -1;
			salt = 126;
			secondPart = true;
		}
		strings = decoded;
		ORDER = Comparator.comparing(ProjectInfo::getDate).reversed();
		FILE_FILTER = new ExtensionFilter(strings[49]);
	}
}
