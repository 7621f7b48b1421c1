/*
 * Base for named stochastic quantities carrying a name, units, output decimals and a factor to SI
 * units. The named constructor adds each new object to the time-series container or the variable
 * container by its runtime class, so subclasses are registered before their own constructor bodies
 * run. isInput treats an object as an input exactly when it has a distribution.
 */
package tno.geoenergy.doubletcalc.stochastic;

/**
 * Base class of the stochastic variables and stochastic time series.
 */
public abstract class TnoStochasticObject {

  protected String name = "none";
  protected String units = "-"; //default: dimensionless
  protected int idtype = 0;
  protected int round = 0; // number of decimals for output
  protected double unitFactorToSI = 1.0; // scaling factor needed to map user units to SI units

  public String getUnits() {
    return units;
  }

  public int getRound() {
    return round;
  }

  public double getUnitFactorToSI() {
    return unitFactorToSI;
  }

  public TnoStochasticObject() {
  }

  public TnoStochasticObject(String name, String units, int idtype) {
    // registers the object in the matching container
    this.name = name;
    this.units = units;
    this.idtype = idtype;
    if (isStochasticTimeSeries()) {
      TnoStochasticContainerTS.getStochObjects().add( (TnoStochasticTimeSeries)this);
    }
    else {
      TnoStochasticContainerVar.getStochObjects().add( (TnoStochasticVariable)this);
    }
  }

  public void setUnits(String units) {
    this.units = units;
  }

  public int getIdtype() {
    return idtype;
  }

  public void setIdtype(int idtype) {
    this.idtype = idtype;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    // Removes each shortest substring running from one dot to the next, both dots included, and
    // appends the units: rate.in.flow with units m3/h gives rateflow (m3/h).
    return name.replaceAll("\\.(.*?)\\.", "") + " " + "(" + units + ")";
  }


  public boolean isStochasticTimeSeries() {
    return this instanceof TnoStochasticTimeSeries;
  }


  /**
   * Determines whether the object is an original input of the stochastic object or a
   * result of computations dependent on the inputs.
   * @return boolean
   */

  public boolean isInput() {
    if (this instanceof TnoStochasticTimeSeries) {
      if ( ( (TnoStochasticTimeSeries) this).getDistribution() != null) {
        return true;
      }
      return false;
    }
    else {
      if ( ( (TnoStochasticVariable) this).getDistribution() != null) {
        return true;
      }
      return false;
    }
  }


  /**
   * Rounds a number to a given number of decimals.
   * @param num         double
   * @param dec         int
   * @return            double  rounded to dec decimals
   */
  public static double numRound(double num, int dec) {
    // For num=3.14159 and dec=2, 314.159 rounds to 314 and gives 3.14; a negative dec rounds to
    // tens, hundreds and so on.
    double p = Math.pow(10, dec);
    return Math.round(num * p) / p;
  }

  protected double scaleToSI(double v) {
    // The user value times the factor gives SI: with factor 1000, 2.5 becomes 2500, and
    // scaleFromSI divides back.
    v *= unitFactorToSI;
    return v;
  }

  protected double scaleFromSI(double v) {
    v /= unitFactorToSI;
    return v;
  }


  /**
   * array versions of the unit scaling
   */
  protected double[] scaleToSI(double[] v) {
    // Returns a new array and leaves the input unchanged.
    double[] scaleValues = new double[v.length];
    for (int i = 0; i < v.length; i++) {
      scaleValues[i] = v[i] * unitFactorToSI;
    }
    return scaleValues;
  }

  protected double[] scaleFromSI(double[] v) {
    double[] scaleValues = new double[v.length];
    for (int i = 0; i < v.length; i++) {
      scaleValues[i] = v[i] / unitFactorToSI;
    }
    return scaleValues;
  }

}
