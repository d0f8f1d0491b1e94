package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the site node of a scene object from its site node path ({@code site/folder/...}). Sites are
 * numbered from 1 in the order they are first met.
 */
public final class SiteLookup {

	/** Separator of the names of a site node path. */
	public static final String SEPARATOR = "/";

	private static final Map<String, SiteNode> sites = new LinkedHashMap<>();

	private SiteLookup() {
	}

	/** The node named by the editor's site node path, null when the editor has no path. */
	public static synchronized SiteNode findSiteNode(final Editor editor) {
		final String path = editor == null ? null : editor.getSiteNodePath();
		if (path == null || path.trim().isEmpty()) {
			return null;
		}
		SiteNode node = null;
		for (final String name : path.trim().split(SEPARATOR)) {
			if (name.isEmpty()) {
				continue;
			}
			node = node == null ? sites.computeIfAbsent(name, key -> new SiteNode(key, null, sites.size() + 1))
					: node.child(name);
		}
		return node;
	}
}
