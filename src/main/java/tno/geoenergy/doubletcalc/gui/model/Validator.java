/*
 * Checks text typed into a form: a compiled regular expression decides the syntax, then matched
 * non-empty text is parsed as a double and compared with fixed numbers or with numbers bound to
 * other string properties. List input is checked item by item against per-position bound values,
 * for gaps, and optionally for strict ascending or descending order. Reference values stay live
 * through JavaFX bindings, so each check uses the other fields' text as it is when the check runs.
 * A pattern must be set, by a constructor or setStringPattern, before validate(String) or
 * validateMinMeanMax is used.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * Validates text input against a regular expression and optional numeric comparisons.
 */
public class Validator {

	/**
	 * Patterns are applied with matches(), so they must cover the whole input; for example NUMBER
	 * accepts "3" and "3." but not "-3" or ".5", while NUMBER_OPTIONAL also accepts "" and ".5".
	 */
	public static String INT = "[0-9]+"; //integer (positive/0) 
	public static String INT_NZ = "[1-9]\\d*"; //non-zero integer 
	public static String NUMBER = "\\d+(\\.\\d*)?"; //decimal positive fixed number
	public static String NUMBER_OPTIONAL = "(\\d+(\\.\\d*)?|\\.\\d+)?"; // optional decimal positive fixed number
	public static String NUMBER_REAL = "-?\\d+(\\.\\d*)?"; //decimal fixed number
	public static String NUMBER_NZ = "(?:0?[1-9]\\d*(?:\\.\\d*[0-9]*)?)|(?:0\\.\\d*[1-9]\\d*)"; //positive non-zero decimal fixed number
	
	/**
	 * Operator codes compare the checked input with the reference value, so SMALLER passes when
	 * input < reference and GREATEREQUAL when input >= reference.
	 */
	public static int EQUAL = 0;
	public static int SMALLER = 1;
	public static int SMALLEREQUAL = 2;
	public static int GREATEREQUAL = -1;
	public static int GREATER = -2;
	
	public static int ASC = -3; // values must be only in ascending order
	public static int DESC =-4; // values must be only in descending order
	
	/**
	 * Shared by all checks and replaced by validate(ListProperty), which leaves it set to
	 * NUMBER_OPTIONAL.
	 */
	Pattern re;
	ArrayList<NumericPattern> numoperators = new ArrayList<NumericPattern>();
	ArrayList<NumericPatternP> numoperators_p = new ArrayList<NumericPatternP>();
	ArrayList<NumericPatternA> numoperators_a = new ArrayList<NumericPatternA>();
	/**
	 * Zero means no order check; validate(ListProperty) calls validateOrder only when this is
	 * negative.
	 */
	int validate_order = 0;
	
	public Validator() {
		
	}
	
	public Validator(String pattern) { // creates a basic validator regarding syntax checking, based on a (non)regular expression
		this.setStringPattern(pattern);
	}
	
	public Validator(String pattern, int operator, double number) { // creates a basic validator regarding syntax checking (e.g. NUMBER, INT, INT_NZ, NUMBER_REAL) plus a numeric comparison
		this.setStringPattern(pattern);
		this.numoperators.add(new NumericPattern(operator, number));
	}
	
	public void setStringPattern(String pattern) { //sets a string pattern using a regular expression
		re = Pattern.compile(pattern);
	}
	
	public void addNumericPattern(int operator, double number) { // adds a numeric value to the pattern and the type of comparison(es); the value must pass all tests
		this.numoperators.add(new NumericPattern(operator, number));
	}
	
	public void addOrderPattern(int order) {
		validate_order = order;
	}
	
	public void addNumericPattern(int operator, StringProperty prop) { // same as above but using a Property
		// Mirrors the text as a double that is re-parsed whenever the text changes, so the
		// comparison always uses the field's current value.
		DoubleProperty dprop = new SimpleDoubleProperty();
		dprop.bind(Bindings.createDoubleBinding(() -> {
		  return Double.parseDouble(prop.get());
		}, prop));
		this.numoperators_p.add(new NumericPatternP(operator, dprop));
	}
	
	public void addNumericPattern(int operator, StringProperty prop, int target_index) {
		DoubleProperty dprop = new SimpleDoubleProperty();
		dprop.bind(Bindings.createDoubleBinding(() -> {
		  return Double.parseDouble(prop.get());
		}, prop));
		// Only the list item at target_index is compared: the positions before it hold no number.
		ArrayList<DoubleProperty> d_array = new ArrayList<DoubleProperty>(Collections.nCopies(target_index, (DoubleProperty) null));
		d_array.add(dprop);
		this.numoperators_a.add(new NumericPatternA(operator, d_array));
	}
	
	public void addNumericPattern(int operator, ListProperty<String> array) { // same as above but using a Property
		ArrayList<DoubleProperty> d_array = new ArrayList<DoubleProperty>();
		convertandbind(array, d_array);
		// Rebuilds d_array in place on every list change, so the NumericPatternA that holds this
		// same list sees the new bindings.
		array.addListener((ListChangeListener<String>) change -> {
			convertandbind(array, d_array);
		});
		this.numoperators_a.add(new NumericPatternA(operator, d_array));
	}
	
	public void addNumericPattern(int operator, ListProperty<String> array, boolean lastitem) { // same as above but using a Property
		DoubleProperty dprop = new SimpleDoubleProperty();
		// dprop keeps its default 0 until the list first changes, and from then on follows the
		// last non-null item.
		array.addListener((ListChangeListener<String>) change -> {
			convertandbind(array, dprop);
		});
		this.numoperators_p.add(new NumericPatternP(operator, dprop));
	}
	
	/**
	 * String array converter to double property array
	 * @param s_a
	 * @param d_a
	 */
	private void convertandbind(ListProperty<String> s_a, ArrayList<DoubleProperty> d_a) {
		// Cleared and refilled rather than replaced, so holders of this list keep seeing the
		// current bindings.
		d_a.clear();
		for (int i = 0; i < s_a.size(); i++) {
			final int index = i;
			DoubleProperty dprop = new SimpleDoubleProperty();
			// Null items get no property, so d_a can be shorter than the list.
			if (s_a.get().get(index) != null) {
				// The binding depends on the whole list, so any change to the list recomputes
				// every item's value.
				dprop.bind(Bindings.createDoubleBinding(() -> {
					return Double.parseDouble(s_a.get().get(index));
				}, s_a));
				d_a.add(dprop);
			}
		}
	}
	
	// binds the property to the last non-null item of the list
	private void convertandbind(ListProperty<String> s_a, DoubleProperty dp) {
        // Scans from the end, so the first non-null item found is the last one in the list.
        for (int i = s_a.size() - 1; i >= 0; i--) {
        	final int index = i;
			if (s_a.get().get(index) != null) {
				dp.bind(Bindings.createDoubleBinding(() -> {
					return Double.parseDouble(s_a.get().get(index));
				}, s_a));
				System.out.println("xxx" + dp);
				break;
			}
		}
    }
	
	public boolean validate(String value) { //validates an input according to the regular expression 
		// Null is treated as empty text, so only a pattern that matches "" can accept it.
		if (value == null) value = "";
		boolean stringOk = re.matcher(value).matches(); 
		boolean numOk = true;
		// Empty text that matches skips every numeric comparison and passes.
		if (stringOk && !value.isEmpty()) {
			// The pattern match has already ruled out text that the numeric patterns reject, so
			// only matched text reaches parseDouble.
			double numvalue = Double.parseDouble(value);
			for (NumericPattern np : numoperators) {
				numOk = numOk && np.validate(numvalue);
			}
			for (NumericPatternP np : numoperators_p) {
				numOk = numOk && np.validate(numvalue);
			}
		}
		if (stringOk && numOk)
			return true;
		else
			return false;
	}
	
	public boolean validate(ListProperty<String> values) { //validates an input according to the regular expression 
		boolean valOk = true;
		boolean arrOk = true;
		boolean orderOk = true;
		// The first item is required: null or empty becomes "" and fails NUMBER.
		setStringPattern(NUMBER);
		valOk = validate(values.get(0));
		// Later items may be empty, but each non-empty one must still be a positive decimal within
		// the numeric limits.
		setStringPattern(NUMBER_OPTIONAL);
		boolean missingValue = false;
		for (int i=1; i < values.size(); i++) {
			valOk &= validate(values.get(i));
			boolean val = values.get(i) != null;
			boolean preval = (values.get(i-1) == null);
			// A non-null item directly after a null one marks a gap; for example ["1", null, "3"]
			// fails while ["1", "2", null] passes.
			if (val && preval) missingValue = true;
		}
		if (valOk) { //good starting value
			for (NumericPatternA np : numoperators_a) {
				arrOk &= np.validate(values);
			}
			// Codes other than ASC and DESC, such as GREATER, also reach validateOrder and leave
			// orderOk true there.
			if (validate_order < 0) orderOk = validateOrder(validate_order, values);
		}
		if (valOk && arrOk && orderOk && !missingValue)
			return true;
		else
			return false;
	}
	
	public boolean validateMinMeanMax(String minValue, String meanValue, String maxValue) { //validates an input according to the regular expression 
		// All three texts must match the current pattern before any number is compared.
		boolean stringOk = (re.matcher(minValue).matches()) && (re.matcher(meanValue).matches()) && (re.matcher(maxValue).matches()); 
		boolean numOk = true;
		System.out.println("string OK: " + stringOk );
		// If any text is empty, numOk stays true and the result rests on the pattern match alone.
		if (stringOk && !minValue.isEmpty() && !meanValue.isEmpty() && !maxValue.isEmpty()) {
			double numMinValue = Double.parseDouble(minValue);
			double numMeanValue = Double.parseDouble(meanValue);
			double numMaxValue = Double.parseDouble(maxValue);
			ArrayList<NumericPattern> minmaxpattern = new ArrayList<NumericPattern>();
			minmaxpattern.add(new NumericPattern(GREATER, numMinValue));
			// The mean must lie strictly between min and max: for example 1, 2, 3 passes and 1, 1,
			// 3 fails.
			minmaxpattern.add(new NumericPattern(SMALLER, numMaxValue));
			NumericPattern zeropattern = new NumericPattern(EQUAL, 0.0);
			for (NumericPattern np : numoperators) { //all numerical values must pass the test
				numOk = numOk && np.validate(numMinValue) && np.validate(numMeanValue) && np.validate(numMaxValue);
			}
			for (NumericPattern np : minmaxpattern) { //mean value must be inside min and max values
				numOk = numOk && np.validate(numMeanValue);
			}
			// Three zeros pass even when the other checks fail; for example 0, 0, 0 is accepted
			// although 0 is not greater than 0.
			numOk =  numOk || ((zeropattern.validate(numMinValue) && zeropattern.validate(numMeanValue) && zeropattern.validate(numMaxValue)));
		}
		if (stringOk && numOk)
			return true;
		else
			return false;
	}
	
	public boolean validateOrder(int order, ListProperty<String> p_values) { //validates an input for sequential ordering
		boolean arrOk = true;
		// Works on a copy, so removing blanks leaves the caller's list unchanged.
		ArrayList<String> values = new ArrayList<String>(p_values);
		values.removeAll(Collections.singleton(null));
		values.removeAll(Collections.singleton(""));
		if (values.size() > 1) {
			if (order == ASC) {
				for (int i=1; i < values.size(); i++) {
					double prev_value = Double.parseDouble(values.get(i-1));
					double value = Double.parseDouble(values.get(i));
					// Strict comparison: equal neighbours fail; for example ["1", "", "3"] under
					// ASC compares 1 with 3 and passes, while ["2", "2"] fails.
					arrOk &= (value > prev_value);
				}
			} else if (order == DESC) {
				for (int i=1; i < values.size(); i++) {
					double prev_value = Double.parseDouble(values.get(i-1));
					double value = Double.parseDouble(values.get(i));
					arrOk &= (value < prev_value);
				}
			}
		}
		return arrOk;
	}
	
	/**
	 * Compares an input value with a fixed number; an unknown operator code yields false.
	 */
	public class NumericPattern { // simple numeric pattern (value vs. number)
		int operator;
		double number;
		public NumericPattern(int op, double num) {
			operator = op;
			number= num;
		}
		
		public boolean validate (double value) {
			if (operator == EQUAL) {
				if (value == number) {return true;} else {return false;}
			} else if (operator == SMALLER) {
				if (value < number) {return true;} else {return false;}
			} else if (operator == SMALLEREQUAL) {
				if (value <= number) {return true;} else {return false;}
			} else if (operator == GREATER) {
				if (value > number) {return true;} else {return false;}
			} else if (operator == GREATEREQUAL) {
				if (value >= number) {return true;} else {return false;}
			}
			return false;
		}
	}
	
	/**
	 * Reads the bound property at check time; EQUAL and any other unlisted code yield false.
	 */
	public class NumericPatternP { // numeric pattern using binded Property (value vs. Property)
		int operator;
		DoubleProperty number;
		public NumericPatternP(int op, DoubleProperty num) {
			operator = op;
			number= num;
		}
		
		public boolean validate (double value) {
			if (operator == SMALLER) {
				if (value < number.get()) {return true;} else {return false;}
			} else if (operator == SMALLEREQUAL) {
				if (value <= number.get()) {return true;} else {return false;}
			} else if (operator == GREATER) {
				if (value > number.get()) {return true;} else {return false;}
			} else if (operator == GREATEREQUAL) {
				if (value >= number.get()) {return true;} else {return false;}
			}
			return false;
		}
	}
	
	/**
	 * Compares list items with bound numbers, pairing them by position.
	 */
	public class NumericPatternA { // numeric arbitrary array (value array vs. Property array)
		int operator;
		ArrayList<DoubleProperty> numbers;
		public NumericPatternA(int op, ArrayList<DoubleProperty> array) {
			operator = op;
			numbers= array;
		}
		
		public boolean validate (ObservableList<String> values) {
			boolean arrOk = true;
			// Runs over the bound numbers, so the checked list must have at least as many items,
			// and null items and positions without a number are skipped.
			for (int i=0; i < numbers.size(); i++) {
				String value_s = values.get(i); 
				if (value_s != null && numbers.get(i) != null) {
					double value = Double.parseDouble(value_s);
					arrOk &= this.validate(numbers.get(i).get(), value);
				}
			}
			return arrOk;
		}
				
		public boolean validate (double number, double value) {
			if (operator == SMALLER) {
				if (value < number) {return true;} else {return false;}
			} else if (operator == SMALLEREQUAL) {
				if (value <= number) {return true;} else {return false;}
			} else if (operator == GREATER) {
				if (value > number) {return true;} else {return false;}
			} else if (operator == GREATEREQUAL) {
				if (value >= number) {return true;} else {return false;}
			}
			return false;
		}
	}	
	
	/**
	 * Checks "-1.5" against NUMBER_REAL and prints true.
	 */
	public static void main(String args[]) {
		String toTest = "-1.5";
		Validator v = new Validator();
		v.setStringPattern(NUMBER_REAL);
		boolean res = v.validate(toTest);
		System.out.println(res);
	}
}
