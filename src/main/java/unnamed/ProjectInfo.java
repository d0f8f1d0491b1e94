package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An entry of the project registry: a project known to the workspace, with its folder, its output folder
 * (default or custom), and when it was last opened.
 */
public class ProjectInfo {

	/** Format of the date in the registry file. */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private String prefix;
	private String label;
	private AppInfo owner;
	private String dirName = "";
	private String summary = "";
	private Path filePath = Paths.get("");
	private Path file;
	private boolean enabled = true;
	private Path rootPath = Paths.get("");
	private Date date = new Date();
	private String installFrom = "";
	private UUID id;
	private String title;

	public ProjectInfo(final String prefix, final AppInfo owner) {
		this.prefix = prefix == null ? "" : prefix;
		this.label = this.prefix;
		this.title = this.prefix;
		this.owner = owner;
	}

	/**
	 * Reads the entries of a registry file as {@link EntryRegistry#save} writes it: each element below the root
	 * is an entry with the prefix and label as its attributes and, in this order, the elements folder label,
	 * summary, output path, default flag, root path, date and install source.
	 */
	public static List<ProjectInfo> load(final File file, final AppInfo owner)
			throws SAXException, IOException, ParserConfigurationException {
		final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		final List<ProjectInfo> infos = new ArrayList<>();
		final NodeList nodes = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element entry) {
				final ProjectInfo info = new ProjectInfo(attribute(entry, 0), owner);
				info.label = attribute(entry, 1);
				final List<String> values = new ArrayList<>();
				final NodeList children = entry.getChildNodes();
				for (int k = 0; k < children.getLength(); k++) {
					if (children.item(k).getNodeType() == Node.ELEMENT_NODE) {
						values.add(children.item(k).getTextContent().trim());
					}
				}
				if (values.size() < 6) {
					continue;
				}
				info.dirName = values.get(0);
				info.summary = values.get(1);
				info.filePath = Paths.get(values.get(2));
				info.enabled = Boolean.parseBoolean(values.get(3));
				info.rootPath = Paths.get(values.get(4));
				try {
					info.date = new SimpleDateFormat(DATE_FORMAT).parse(values.get(5));
				} catch (final ParseException e) {
					info.date = new Date(file.lastModified());
				}
				if (values.size() > 6) {
					info.installFrom = values.get(6);
				}
				infos.add(info);
			}
		}
		return infos;
	}

	private static String attribute(final Element element, final int index) {
		return element.getAttributes().getLength() > index ? element.getAttributes().item(index).getNodeValue() : "";
	}

	/** The key of the entry: the prefix followed by the scope suffix of its owner. */
	public String getFullName() {
		return this.owner == null ? this.prefix : this.prefix + this.owner.getSuffix(true);
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	public String getLabel() {
		return this.label;
	}

	public String getName() {
		return this.label;
	}

	public String getTitle() {
		return this.title;
	}

	public AppInfo getOwner() {
		return this.owner;
	}

	public void setOwner(final AppInfo owner) {
		this.owner = owner;
	}

	/** The label of the registry folder the entry was read from. */
	public String getDirName() {
		return this.dirName;
	}

	/** The custom output folder as the user typed it. */
	public String getSummary() {
		return this.summary;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

	/** The output folder. */
	public Path getFilePath() {
		return this.filePath;
	}

	public void setFilePath(final Path filePath) {
		this.filePath = filePath;
	}

	public void setFilePath(final String filePath) {
		setFilePath(Paths.get(filePath));
	}

	public Path getFile() {
		return this.file;
	}

	public void setFile(final Path file) {
		this.file = file;
	}

	public void setFile(final String file) {
		setFile(file == null ? null : Paths.get(file));
	}

	/** Whether the output goes to the default folder. */
	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public Path getRootPath() {
		return this.rootPath;
	}

	public void setRootPath(final Path rootPath) {
		this.rootPath = rootPath;
	}

	/** When the project was last opened. */
	public Date getDate() {
		return this.date;
	}

	public String getFormattedDate() {
		return new SimpleDateFormat(DATE_FORMAT).format(this.date);
	}

	public String getInstallFrom() {
		return this.installFrom;
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(final UUID id) {
		this.id = id;
	}

	/** The project was opened now. */
	public void update() {
		this.date = new Date();
	}

	@Override
	public String toString() {
		return this.rootPath == null || this.rootPath.toString().isEmpty() ? this.label : this.rootPath.toString();
	}
}
