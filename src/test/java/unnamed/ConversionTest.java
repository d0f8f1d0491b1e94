/*
 * Checks Conversion, a value tied to a unit, with the Unit length constants and the Radian angle
 * constants. It covers converting, the quantity, the length or angle views, formatting with a
 * locale, and the parsing helpers on Unit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ConversionTest {

    @Test
    void convertsBetweenUnitsOfTheSameQuantity() {
        // One inch is 0.0254 metres.
        assertEquals(0.0254, new Conversion<>(Unit.INCH, 1.0).to(Unit.METRE).doubleValue(), 1e-12);
        // One metre is about 39.37 inches; get(1) gives it rounded to one decimal, 39.4.
        assertEquals(39.4, new Conversion<>(Unit.METRE, 1.0).convert(Unit.INCH).get(1), 1e-12);
        // Pi radians are 180 degrees.
        assertEquals(180.0, new Conversion<>(Radian.RADIAN, Math.PI).convertTo(Radian.DEGREE).doubleValue(), 1e-9);
        assertEquals(Property.LENGTH, new Conversion<>(Unit.CENTIMETRE, 3).getProperty());
        assertEquals(Property.ANGLE, new Conversion<>(Radian.DEGREE, 3).getProperty());
    }

    @Test
    void lengthAndAngleViewsAreNullForOtherQuantities() {
        Conversion<Radian> angle = new Conversion<>(Radian.DEGREE, 90);
        // A length view of an angle is null, while the angle view converts: 90 degrees are pi / 2
        // radians.
        assertNull(angle.toLength(Unit.METRE));
        assertEquals(Math.PI / 2, angle.toAngle(Radian.RADIAN).doubleValue(), 1e-12);
        // 0.002 km are 2 metres.
        assertEquals(2.0, new Conversion<>(Unit.KILOMETRE, 0.002).toLength(Unit.METRE).doubleValue(), 1e-12);
    }

    @Test
    void formatsAndReadsValues() {
        // Formatting drops trailing zeros and appends the unit symbol; with two decimals and the
        // German locale, 1.249 cm becomes "1,25 cm".
        assertEquals("1.5 m", new Conversion<>(Unit.METRE, 1.5).format(3, Locale.US));
        assertEquals("1,25 cm", new Conversion<>(Unit.CENTIMETRE, 1.249).format(2, Locale.GERMANY));
        // Parsing trims spaces and takes a comma as decimal separator; text without a number, or
        // empty text, gives null.
        assertEquals(1.5, Unit.parse(" 1,5 "), 1e-12);
        assertNull(Unit.parse("abc"));
        assertNull(Unit.parse(""));
        // The metre pattern also matches the space in front of the symbol, leaving only "12".
        assertEquals("12", "12 m".replaceAll(Unit.METRE.getPattern(), ""));
        // toNumber converts a Conversion into the requested unit, 1 m to 100 cm, and reads plain
        // text as a number as it stands.
        assertEquals(100.0, Conversion.toNumber(new Conversion<>(Unit.METRE, 1.0), Unit.CENTIMETRE).doubleValue(), 1e-9);
        assertEquals(2.5, Conversion.toNumber("2.5", Unit.METRE).doubleValue(), 1e-12);
        assertEquals(250.0, Unit.CENTIMETRE.fromMetres(2.5), 1e-12);
    }
}
