/*
 * Named single-valued quantity, a number or an array of numbers per segment, held in user units
 * and registered in TnoSingularContainer on construction. The inherited unit factor converts to SI
 * for the calculation, and round sets the decimals of its display string.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.StringJoiner;

public class TnoSingularVariable extends TnoStochasticObject {

  private double value;
  private double[] array;
  private boolean optional;

  public TnoSingularVariable(String name, String units, double value) {
    this(name, units, value, 1.0, 0);
  }

  public TnoSingularVariable(String name, String units, double value, boolean optional) {
    this(name, units, value, 1.0, 0, optional);
  }

  public TnoSingularVariable(String name, String units, double value, double unitFactor, int decimalDisplay) {
    this(name, units, value, unitFactor, decimalDisplay, false);
  }

  public TnoSingularVariable(String name, String units, double value, double unitFactor, int decimalDisplay,
      boolean optional) {
    this.name = name;
    this.units = units;
    this.value = value;
    this.unitFactorToSI = unitFactor;
    this.round = decimalDisplay;
    this.optional = optional;
    TnoSingularContainer.add(this);
  }

  public TnoSingularVariable(String name, String units, double[] array) {
    this(name, units, array, 1.0, 0);
  }

  public TnoSingularVariable(String name, String units, double[] array, double unitFactor, int decimalDisplay) {
    this(name, units, 0.0, unitFactor, decimalDisplay, false);
    this.array = array;
  }

  public boolean isOptional() {
    return optional;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public double getSIValue() {
    return scaleToSI(value);
  }

  public double[] getArray() {
    return array;
  }

  public void setArray(double[] array) {
    this.array = array;
  }

  public double[] getSIArray() {
    return scaleToSI(array);
  }

  /**
   * The value, or the array's values joined by ", ", with at most round decimals and a point as
   * decimal separator: 1500.0 gives "1500", and 0.03125 with round 4 gives "0.0312".
   */
  public String getStrValue() {
    DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(Locale.UK);
    nf.setGroupingUsed(false);
    nf.setMaximumFractionDigits(round);
    if (array == null) {
      return nf.format(value);
    }
    StringJoiner sj = new StringJoiner(", ");
    for (double v : array) {
      sj.add(nf.format(v));
    }
    return sj.toString();
  }
}
