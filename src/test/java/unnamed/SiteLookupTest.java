/*
 * Checks that site nodes are found from the slash-separated site node path of a scene object, that
 * repeated lookups give back the same node, and that sites are numbered in the order they are
 * first met.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Site nodes found from the site node path of a scene object. */
class SiteLookupTest {

	/**
	 * Wraps a path in a bare ModeHandler whose getSiteNodePath returns it, so any path can be fed
	 * to findSiteNode.
	 */
	private static Editor at(String path) {
		return new ModeHandler() {
			@Override
			public String getSiteNodePath() {
				return path;
			}
		};
	}

	@Test
	void sitesAreNumberedAsMetAndFoldersBelongToTheirSite() {
		assertNull(SiteLookup.findSiteNode(null));
		assertNull(SiteLookup.findSiteNode(new ModeHandler()), "an object without a path");
		SiteNode folder = SiteLookup.findSiteNode(at("North/a/b"));
		SiteNode south = SiteLookup.findSiteNode(at(" South "));
		assertEquals("b", folder.getName());
		SiteNode north = folder.getSite();
		assertEquals("North", north.getName());
		// Ids are compared relative to North, not as absolute numbers: South is met next and gets
		// North's id plus one, and folder b under North shares North's id.
		assertEquals(north.getId() + 1, south.getId());
		assertEquals(north.getId(), folder.getId());
		// Empty segments and a trailing slash are ignored and surrounding spaces are trimmed, so
		// these paths reach the same nodes as before.
		assertSame(folder, SiteLookup.findSiteNode(at("North//a/b/")));
		assertSame(south, SiteLookup.findSiteNode(at("South")));
	}
}
