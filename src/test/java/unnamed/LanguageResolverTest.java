/*
 * Tests that an offered language is kept in lower case, while an unknown or null language falls
 * back to FALLBACK.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LanguageResolverTest {

    @Test
    void offeredLanguageIsKeptOthersFallBack() {
        LanguageResolver resolver = new LanguageResolver();
        resolver.setDefaultLanguage("FR");
        assertEquals("fr", resolver.getLanguage());
        resolver.setDefaultLanguage("xx");
        assertEquals(LanguageResolver.FALLBACK, resolver.getLanguage());
        resolver.setDefaultLanguage(null);
        assertEquals(LanguageResolver.FALLBACK, resolver.getLanguage());
    }
}
