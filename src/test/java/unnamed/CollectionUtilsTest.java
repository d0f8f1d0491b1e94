/*
 * Checks the static helpers of CollectionUtils one group at a time: emptiness tests, joining,
 * number formatting and parsing, size and colour text, message patterns, enum parsing and casts,
 * and list building. Each test only calls helpers and compares results. The exception is the
 * number test: it changes the default format locale, refreshes the helper after each change, and
 * restores both at the end so later tests format with the usual separators.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class CollectionUtilsTest {

	/**
	 * A small enum for the parseEnum cases; MEDIUM serves as the fallback.
	 */
	private enum Level { LOW, MEDIUM, HIGH }

	@Test
	void emptinessOfTextsCollectionsArraysAndPaths() {
		assertTrue(CollectionUtils.isEmpty((List<?>) null));
		assertTrue(CollectionUtils.isEmpty(List.of()));
		assertFalse(CollectionUtils.isEmpty(List.of(1)));
		assertTrue(CollectionUtils.isNullOrEmpty(new String[0]));
		assertTrue(CollectionUtils.isEmptyText(""));
		// A lone space is not empty text, yet isBlank below treats spaces and tabs as blank.
		assertFalse(CollectionUtils.isEmptyText(" "));
		assertTrue(CollectionUtils.isBlank(" \t"));
		// An empty path counts as empty, a one-element relative path does not.
		assertTrue(CollectionUtils.isEmpty(Paths.get("")));
		assertFalse(CollectionUtils.isEmptyPath(Paths.get("a")));
		assertTrue(CollectionUtils.a(null));
	}

	@Test
	void joinTakesCollectionsArraysAndSeparatorFirst() {
		assertEquals("1 2 3", CollectionUtils.join(List.of(1, 2, 3), " "));
		assertEquals("1.5;2.5", CollectionUtils.join(new double[] { 1.5, 2.5 }, ";"));
		assertEquals("a\tb", CollectionUtils.join("\t", List.of("a", "b")));
		// Without a separator argument the items are joined with a comma and a space.
		assertEquals("x, y", CollectionUtils.join(new String[] { "x", "y" }));
		// A null source yields an empty string rather than failing.
		assertEquals("", CollectionUtils.join(null, " "));
	}

	@Test
	void numbersAreFormattedRoundedAndParsed() {
		// The default format locale is saved so the finally block can restore it even if an
		// assertion fails.
		final Locale saved = Locale.getDefault(Locale.Category.FORMAT);
		try {
			Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
			// Calling reset after changing the default makes format use the German grouping dot
			// and decimal comma, so 1234.5 with two decimals becomes "1.234,50".
			CollectionUtils.reset();
			assertEquals("1.234,50", CollectionUtils.format(1234.5, 2));
			Locale.setDefault(Locale.Category.FORMAT, Locale.US);
			CollectionUtils.refreshLocale();
			assertEquals("1,234.50", CollectionUtils.format(1234.5, 2));
			assertEquals("0.125", CollectionUtils.formatFloat(0.125f));
		} finally {
			Locale.setDefault(Locale.Category.FORMAT, saved);
			// Resetting again drops the German or US settings picked up above, so other tests see
			// the restored default.
			CollectionUtils.reset();
		}
		// Rounding to five decimals turns 1.234567 into 1.23457.
		assertEquals(1.23457, CollectionUtils.round(1.234567, 5));
		// Surrounding spaces are ignored and a comma is read as the decimal separator.
		assertEquals(2.5, CollectionUtils.parseDouble(" 2,5 "));
		assertEquals(0.5f, CollectionUtils.clamp(0.5f, 0f, 1f));
		// A value above the range is cut to the upper bound, 75 to 60.
		assertEquals(60f, CollectionUtils.clamp(75f, 0.1f, 60f));
		final StringBuilder out = new StringBuilder();
		// Appends the value with exactly three decimals and keeps the minus sign, so -12.5 becomes
		// "-12.500".
		CollectionUtils.appendPadded(-12.5, 3, out, false);
		assertEquals("-12.500", out.toString());
	}

	@Test
	void sizesAndColoursAsText() {
		assertEquals("512 B", CollectionUtils.formatSize(512));
		// 1536 bytes are 1536 / 1024 = 1.5 KB, shown with one decimal; 512 stays in bytes.
		assertEquals("1.5 KB", CollectionUtils.formatSize(1536));
		assertEquals("2.0 MB", CollectionUtils.formatSize(2L * 1024 * 1024));
		assertEquals("#ff8000", CollectionUtils.toColorString(new Color(255, 128, 0)));
		// The no-break space is replaced by an ordinary space.
		assertEquals("1 234", CollectionUtils.normalize("1\u00A0234"));
	}

	@Test
	void messagePatternsAreFilled() {
		assertEquals("3 of 5", CollectionUtils.format("{0} of {1}", 3, 5));
		// With no arguments the pattern comes back unchanged.
		assertEquals("plain", CollectionUtils.format("plain", new Object[0]));
	}

	@Test
	void enumsCastsAndComparisons() {
		// Names are matched without regard to case; unknown text or null yields the given default.
		assertEquals(Level.HIGH, CollectionUtils.parseEnum(Level.class, "high", Level.MEDIUM));
		assertEquals(Level.MEDIUM, CollectionUtils.parseEnum(Level.class, "none", Level.MEDIUM));
		assertEquals(Level.MEDIUM, CollectionUtils.parseEnum(Level.class, null, Level.MEDIUM));
		assertEquals("x", CollectionUtils.cast("x", String.class, true));
		// With the last argument false a value of the wrong type gives null; with true it throws
		// ClassCastException.
		assertNull(CollectionUtils.cast(1, String.class, false));
		assertThrows(ClassCastException.class, () -> CollectionUtils.cast(1, String.class, true));
		assertTrue(CollectionUtils.textEquals("Abc", "aBC", true));
		assertFalse(CollectionUtils.textEquals("Abc", "aBC", false));
		// Arrays compare by content, and two nulls count as equal.
		assertTrue(CollectionUtils.isEqual(new float[] { 1, 2 }, new float[] { 1, 2 }));
		assertTrue(CollectionUtils.isEqual(null, null));
		assertTrue(CollectionUtils.matches("module-7", "module-\\d"));
		final Path fallback = Paths.get("b");
		assertEquals(fallback, CollectionUtils.orElse(null, fallback));
	}

	@Test
	void listsAreBuiltMappedAndIntersected() {
		final List<Integer> list = CollectionUtils.b(new Integer[] { 4 });
		list.add(5);
		assertEquals(List.of(4, 5), list);
		// The result keeps the order of the first array, "b" before "c", though the second array
		// has them the other way round.
		assertArrayEquals(new String[] { "b", "c" },
				CollectionUtils.intersect(new String[] { "a", "b", "c" }, new String[] { "c", "b", "d" }));
		// With the flag true, null results of the mapping are dropped; with false, as in the next
		// assertion, they stay in place.
		assertEquals(List.of("1", "3"),
				CollectionUtils.map(Arrays.asList(1, 2, 3), n -> n == 2 ? null : n.toString(), true));
		assertEquals(Arrays.asList("1", null), CollectionUtils.map(List.of(1, 2), n -> n == 2 ? null : "1", false));
	}
}
