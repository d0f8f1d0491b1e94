/*
 * Exercises the licence parser with texts it must refuse. Non-blank text still yields a License
 * object whose status is LICENSE_INVALID, and the validate, type and field queries on it give
 * false or null. Blank input gives null or an exception, depending on which parse overload is
 * used.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.license4j.License;
import com.license4j.ValidationStatus;

import org.junit.jupiter.api.Test;

class LicenseParserTest {

    @Test
    void anyLicenceTextIsRefused() {
        // parse(false) on non-blank text hands back a License instead of throwing, so the refusal
        // is only visible in its validation status.
        License license = new LicenseParser("SOME-LICENCE-TEXT", ProductType.MYSURVEYAPPLICATION).parse(false);
        assertNotNull(license);
        assertEquals(ValidationStatus.LICENSE_INVALID, license.getValidationStatus());
        assertFalse(LicenseParser.validate(license, true));
        assertFalse(LicenseParser.validate(license, false));
        assertNull(LicenseParser.getType(license));
        assertNull(LicenseParser.getField(license, LicenseField.PROJECTID.name()));

        // The four-argument constructor with the shared settings and create() also ends in an
        // invalid status for padded text.
        License created = new LicenseParser("  text  ", 3, LicenseParser.settings, ProductType.MYSURVEYPROJECT).create();
        assertEquals(ValidationStatus.LICENSE_INVALID, created.getValidationStatus());
    }

    @Test
    void emptyTextGivesNothingOrAnError() {
        // Whitespace-only text makes parse(false) return null, whereas the no-argument parse()
        // throws IllegalArgumentException for an empty string.
        assertNull(new LicenseParser("   ", ProductType.MYSURVEYAPPLICATION).parse(false));
        assertThrows(IllegalArgumentException.class, () -> new LicenseParser("", ProductType.MYSURVEYADMIN).parse());
        // validate and getType accept a null license and answer false and null.
        assertFalse(LicenseParser.validate(null, true));
        assertNull(LicenseParser.getType(null));
    }
}
