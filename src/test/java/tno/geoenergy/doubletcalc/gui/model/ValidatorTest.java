/*
 * The input rules that mark wrong fields and hold back Calculate.
 */
package tno.geoenergy.doubletcalc.gui.model;

import static org.junit.jupiter.api.Assertions.*;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

import org.junit.jupiter.api.Test;

/**
 * Each test builds a Validator directly and checks its boolean results, with no window or model.
 */
class ValidatorTest {

	@Test
	void numberMustMatchPatternAndLimit() {
		// GREATER with limit 0 is strict, so "0" fails, and "abc" fails the number pattern before
		// any limit check.
		Validator v = new Validator(Validator.NUMBER, Validator.GREATER, 0);
		assertTrue(v.validate("1.5"));
		assertFalse(v.validate("0"));
		assertFalse(v.validate("-1"));
		assertFalse(v.validate("abc"));
	}

	@Test
	void patternsAcceptOnlyWhatTheyCanParse() {
		// The optional pattern accepts an empty string and ".5" but not a lone ".".
		Validator optional = new Validator(Validator.NUMBER_OPTIONAL);
		assertFalse(optional.validate("."));
		assertTrue(optional.validate(".5"));
		assertTrue(optional.validate(""));
		// NUMBER_NZ rejects a zero written as "0.0" but accepts small non-zero values such as
		// "0.05".
		Validator nonZero = new Validator(Validator.NUMBER_NZ);
		assertTrue(nonZero.validate("0.5"));
		assertTrue(nonZero.validate("0.05"));
		assertFalse(nonZero.validate("0.0"));
	}

	@Test
	void minMedianMaxMustBeOrdered() {
		Validator v = new Validator(Validator.NUMBER);
		// Passes only when the three values are in order: min ≤ mean ≤ max.
		assertTrue(v.validateMinMeanMax("1", "2", "3"));
		assertFalse(v.validateMinMeanMax("3", "2", "1"));
	}

	@Test
	void arrayNeedsFirstValueNoGapsAndAscendingOrder() {
		Validator v = new Validator();
		v.addOrderPattern(Validator.ASC);
		// Trailing nulls are allowed. A null between values, a null first entry, or a descending
		// pair each fail.
		assertTrue(v.validate(new SimpleListProperty<>(FXCollections.observableArrayList("1", "2", null))));
		assertFalse(v.validate(new SimpleListProperty<>(FXCollections.observableArrayList("1", null, "3"))));
		assertFalse(v.validate(new SimpleListProperty<>(FXCollections.observableArrayList("2", "1", null))));
		assertFalse(v.validate(new SimpleListProperty<>(FXCollections.observableArrayList((String) null, "1"))));
	}

	@Test
	void indexedComparisonChecksOnlyItsListPosition() {
		Validator v = new Validator();
		// Index 1 limits only the second entry: "10" at index 0 is ignored and "3" < 5 passes,
		// while "6" at index 1 fails.
		v.addNumericPattern(Validator.SMALLER, new SimpleStringProperty("5"), 1);
		assertTrue(v.validate(new SimpleListProperty<>(FXCollections.observableArrayList("10", "3", null))));
		assertFalse(v.validate(new SimpleListProperty<>(FXCollections.observableArrayList("1", "6", null))));
	}
}
