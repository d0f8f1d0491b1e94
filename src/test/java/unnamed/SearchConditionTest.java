/*
 * Checks SearchCondition parsing and matching. Type and operator names have defaults. Text
 * comparison ignores case. NUMBER fields compare numerically and fall back to text for a
 * non-numeric operand. ConditionGroup chains are evaluated left to right with their connectives,
 * and a SearchEvent hands back the group stored in its attributes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class SearchConditionTest {

	@Test
	void parsesTypesAndOperatorsWithDefaults() {
		// Type names are trimmed and matched ignoring case, and unknown or null text gives TEXT.
		assertEquals(FieldType.NUMBER, SearchCondition.parseType(" number "));
		assertEquals(FieldType.TEXT, SearchCondition.parseType("unknown"));
		assertEquals(FieldType.TEXT, SearchCondition.parseType(null));
		// Operator names match in lower case, and empty text gives CONTAINS.
		assertEquals(OperatorType.STARTS_WITH, SearchCondition.parseOperator("starts_with"));
		assertEquals(OperatorType.CONTAINS, SearchCondition.parseOperator(""));
	}

	@Test
	void comparesTextIgnoringCase() {
		assertTrue(new SearchCondition("name", FieldType.TEXT, "AB", OperatorType.CONTAINS).matches("xaby"));
		// EQUALS needs the whole value to match, so xab is not ab.
		assertFalse(new SearchCondition("name", FieldType.TEXT, "ab", OperatorType.EQUALS).matches("xab"));
		assertTrue(new SearchCondition("name", FieldType.TEXT, "x", OperatorType.STARTS_WITH).matches("Xab"));
		assertTrue(new SearchCondition("name", FieldType.TEXT, "B", OperatorType.ENDS_WITH).matches("xab"));
		// A null value never matches.
		assertFalse(new SearchCondition("name", FieldType.TEXT, "a", OperatorType.CONTAINS).matches(null));
	}

	@Test
	void comparesNumbersAndFallsBackToTextForNonNumbers() {
		assertTrue(new SearchCondition("n", FieldType.NUMBER, "10", OperatorType.LESS).matches(9.5));
		// Compared as text, "9" would sort after "10"; false here shows that the string 9 is read
		// as the number 9, which is not greater than 10.
		assertFalse(new SearchCondition("n", FieldType.NUMBER, "10", OperatorType.GREATER).matches("9"));
		// The texts 2 and 2.0 differ, but as numbers they are equal.
		assertTrue(new SearchCondition("n", FieldType.NUMBER, "2", OperatorType.EQUALS).matches("2.0"));
		// The operand b is not a number, so the NUMBER condition matches as text, and abc contains
		// b.
		assertTrue(new SearchCondition("n", FieldType.NUMBER, "b", OperatorType.CONTAINS).matches("abc"));
		assertTrue(new SearchCondition("f", FieldType.BOOLEAN, "true", OperatorType.EQUALS).matches(Boolean.TRUE));
	}

	@Test
	void chainsConditionsFromLeftToRight() {
		final Map<String, Object> row = Map.of("name", "alpha", "size", 5);
		final ConditionGroup head = new ConditionGroup(new SearchCondition("name", FieldType.TEXT, "zz", OperatorType.CONTAINS));
		final ConditionGroup second = new ConditionGroup(new SearchCondition("size", FieldType.NUMBER, "3", OperatorType.GREATER));
		// The name test fails and the size test passes (5 > 3), so OR gives true.
		head.append(second, Connective.L_OR);
		assertTrue(head.matches(row::get));
		final ConditionGroup third = new ConditionGroup(new SearchCondition("name", FieldType.TEXT, "beta", OperatorType.EQUALS));
		// Appending to second adds a third link at the end of the chain that starts at head, so
		// head's result changes.
		second.append(third, Connective.L_AND);
		// (false OR true) AND false
		assertFalse(head.matches(row::get));
	}

	@Test
	void eventGivesTheConditionsItCarries() {
		final ItemAttributes attributes = new ItemAttributes();
		final ConditionGroup group = new ConditionGroup(new SearchCondition("a", null, "x", null));
		attributes.put("", group);
		// The group is found under the empty key here, and under "conditions" in the tree table
		// test, and a null attribute set gives null.
		assertEquals(group, new SearchEvent(attributes).getConditions());
		assertEquals(null, new SearchEvent(null).getConditions());
	}
}
