package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of the site tree that scene objects are filed under: the top nodes are the sites, each with
 * the number it is known by; the nodes below are named folders of their site.
 */
public class SiteNode {

	private final String name;
	private final SiteNode parent;
	private final int id;
	private final Map<String, SiteNode> children = new LinkedHashMap<>();

	SiteNode(final String name, final SiteNode parent, final int id) {
		this.name = name;
		this.parent = parent;
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	/** The number of the node's site (of the node itself when it is a site). */
	public int getId() {
		return this.id;
	}

	/** The site the node belongs to (the node itself when it is a site). */
	public SiteNode getSite() {
		return this.parent == null ? this : this.parent.getSite();
	}

	synchronized SiteNode child(final String childName) {
		return this.children.computeIfAbsent(childName, key -> new SiteNode(key, this, this.id));
	}
}
