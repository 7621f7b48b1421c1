/*
 * Holds a sample of realisations in user units, produced from an optional distribution or written
 * directly, and computes statistics over it. NextValue and NextSIValue drive generation: a call
 * with index 0 regenerates the whole array through buildRealisations, so callers step indices from
 * 0 upward. The SI variants convert through the inherited unit factor on the way in and out. Named
 * constructors take the sample count from TnoRunControl.numSamples at construction and register
 * through the superclass. The percentile methods use the exceedance convention, so P90 is a low
 * value and P10 a high one.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

import tno.geoenergy.doubletcalc.properties.TnoRunControl;

public class TnoStochasticVariable
    extends TnoStochasticObject {

  /**
   * realisations of the stochastic variable
   */

  protected double[] realisations = null;
  private boolean optional;

//----------------------------------------------------------------------------------
// getters and setters

  public double[] getRealisations() {
    return realisations;
  }

  public float[] getSortedRealisationsAsFloat() {
	  double[] v0 = sort();
	  // Sized by numSamples rather than by the array length, so realisations must hold at least
	  // numSamples values.
	  float[] v=new float[numSamples];
	  for (int i=0;i<numSamples;i++) v[i] = (float) v0[i];
	  return v;
  }
  
  public void setRealisations(double[] realisations) {
    this.realisations = realisations;
  }

  public void setSIRealisations(double[] realisations) {
    double[] r = new double[realisations.length];
    for (int i = 0; i < realisations.length; i++) {
      // Incoming SI values are divided by the unit factor so the stored array stays in user units.
      r[i] = scaleFromSI(realisations[i]);
    }
    this.realisations = r;
  }

  protected int numSamples = 0;
  public TnoDistributionVariable distribution = null;

  public TnoDistributionVariable getDistribution() {
    return distribution;
  }

  public void setDistribution(TnoDistributionVariable distribution) {
    this.distribution = distribution;
  }

  public TnoStochasticVariable(double[] samples) {
    realisations = samples;
    this.numSamples = samples.length;
  }

  public double NextValue(int i) {
    // Index 0 draws a complete new set, so repeating index 0 replaces all earlier values.
    if (i == 0) {
      buildRealisations();
    }

    return realisations[i];
  }

  public double NextSIValue(int i) {
    if (i == 0) {
      buildRealisations();
    }
    return scaleToSI(realisations[i]);
  }

  public TnoStochasticVariable(int nSamples) {
    this.numSamples = nSamples;
    // pre-fill with 0s
    createEmptyRealisations();
  }

  public TnoStochasticVariable(int nSamples, TnoDistributionVariable dist) {
    this.numSamples = nSamples;
    this.distribution = dist;
  }

  public void setSamplesAndDist(int nSamples, TnoDistributionVarTriangular dist) {
    this.numSamples = nSamples;
    this.distribution = dist;
  }


  /**
   * Named variable, registered in the stochastic container.
   */
  public TnoStochasticVariable(String name, String units, int idtype) {
    super(name, units, idtype);
    // The count is copied once here; later changes to the run control's count do not reach this
    // variable.
    this.numSamples = TnoRunControl.numSamples;
    distribution = null;

  }

  /**
   * Named variable with a factor to convert the user unit to the SI unit and
   * the number of decimals for output.
   */
  public TnoStochasticVariable(String name, String units, int idtype,
                               double unitFactor, int decimalDisplay) {
    super(name, units, idtype);
    this.numSamples = TnoRunControl.numSamples;
    distribution = null;
    this.unitFactorToSI = unitFactor;
    this.round = decimalDisplay;
  }

  /**
   * add extra optional parameter to signal that the parameter is optional.
   */
  public TnoStochasticVariable(String name, String units, int idtype,
			  double unitFactor, int decimalDisplay, boolean optional) {
	  super(name, units, idtype);
	  this.numSamples = TnoRunControl.numSamples;
	  distribution = null;
	  this.unitFactorToSI = unitFactor;
	  this.round = decimalDisplay;
	  this.optional = optional;
  }

  /**
   * Generates the realisations from the distribution, or zeros when there is no distribution.
   */

  public void buildRealisations() {
    if (this.distribution != null) {
      realisations = distribution.generateSamples(numSamples);
    }
    else {
      // Without a distribution the array is zero-filled at numSamples length.
      createEmptyRealisations();
    }
  }

  public double size() {
    if (realisations != null) {
      return realisations.length;
    }
    return 0;
  }

  public void setSample(int i, double v) {
    realisations[i] = v;
  }

  public void setSISample(int i, double v) {
    realisations[i] = scaleFromSI(v);
  }

  public final double calcMax() {
    // Seeded from the first element, so all-negative data work; with no realisations the result is
    // 0.
    double result = 0;
    for (int i = 0; i < this.size(); i++) {
      double value = realisations[i];
      if (i == 0) {
        result = value;
      }
      else {
        if (result < value) {
          result = value;
        }
      }
    }
    return result;
  }


/**
 * 
 * @return The mean of the Sample Distribution
 */
  public final double calcMean() {
    double total = 0;
    for (int i = 0; i < this.size(); i++) {
      total += realisations[i];
    }
    // With no realisations this is 0/0, giving NaN.
    return total / this.size();
  }


  public final double calcMin() {
    double result = 0;
    for (int i = 0; i < this.size(); i++) {
      double value = realisations[i];
      if (i == 0) {
        result = value;
      }
      else {
        if (result > value) {
          result = value;
        }
      }
    }
    return result;
  }

  public final double calcDownside() {
    // Sums only the negative values but divides by the full count: {-2, 1, 3} gives -2/3.
    double result = 0;
    for (int i = 0; i < this.size(); i++) {
      double value = realisations[i];
      if (value < 0) {
        result += value;
      }
    }
    return result / this.size();
  }

  public final double calcUpside() {
    double result = 0;
    for (int i = 0; i < this.size(); i++) {
      double value = realisations[i];
      if (value > 0) {
        result += value;
      }
    }
    return result / this.size();
  }


  public final double calcPValue(double chance) {
    if (chance > 100 || chance < 0)
      throw new RuntimeException("Invalid chance given : P" + chance);

    // Turns the exceedance chance into a position from the low end: with ten samples P90 picks
    // index 1, the second smallest, and P0 gives index 10, clamped to the largest.
    chance = 100 - chance;

    int sampleCount = realisations.length;
    if (sampleCount == 1) {
      return realisations[0];
    }
    double[] sortedRealisations = this.sort();
    int chosenRealisation = (int)( (sampleCount * chance) / 100);
    if (chosenRealisation >= sampleCount) {
      return sortedRealisations[sampleCount - 1];
    }
    else {
      return sortedRealisations[chosenRealisation];
    }
  }

  public final String calcPStrValue(double chance) {
    // The UK locale gives a point as decimal separator whatever the default locale, with no
    // grouping and at most round decimals.
    DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(Locale.
              UK);
          nf.setGroupingUsed(false);
          nf.setMaximumFractionDigits(this.round);
          double pvalue = calcPValue(chance);
         return nf.format(pvalue);
  }
  
  public final String getStrValue(double value) {
    DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(Locale.
              UK);
          nf.setGroupingUsed(false);
          nf.setMaximumFractionDigits(this.round);
         return nf.format(value);
  }


  /**
   * Fraction of the realisations that are greater than or equal to x.
   */
  public double calcPvalueX(double x) {
    // p counts the samples not yet seen below x: for sorted {1,2,3,4} and x=2.5, p drops from 4 to
    // 2 before reaching 3 and returns 0.5.
    double p = size();
    double[] sortedRealisations = sort();
    for (int i = 0; i < size(); i++) {

      if (sortedRealisations[i] >= x) {
        return p / size();
      }
      else {
        p--;
      }
    }
    return p / size();
  }

  public final double calcStandardDeviation() {
    return Math.sqrt(this.calcVariance());
  }

  public final double calcVariance() {
    double total = 0;
    for (int i = 0; i < this.size(); i++) {
      // Population variance as mean of squares minus squared mean; abs removes small negative
      // round-off, and an all-zero or empty sample returns 0 before the mean is taken.
      total += realisations[i]*realisations[i];
    }
    if (total==0) {
    	return 0;
    }
    double obar = this.calcMean();
    return Math.abs((total / this.size()) - (obar*obar));
  }

  public final double calcRangeWidth() {
    return this.calcMax() - this.calcMin();
  }

  public final double calcMedian() {
    // calcPValue(50) picks index floor(n/2), the upper middle value for even n: index 2 of four
    // samples.
    return this.calcPValue(50);
  }

  public final double calcMeanStandardError() {
    return this.calcStandardDeviation() / Math.sqrt(this.size());
  }

  public final double calcCoeffientOfVariability() {
    return this.calcStandardDeviation() / this.calcMean();
  }

  public final double calcMoment(int m) {
    double obar = this.calcMean();
    double total = 0;
    for (int i = 0; i < this.size(); i++) {
      // The central moment is divided by n, not n-1; calcKurtosis divides the fourth by the
      // squared second, so a normal sample gives about 3.
      total += Math.pow(realisations[i] - obar, m);
    }
    if (total==0) {
    	return 0;
    }
    return total / this.size();
  }

  public final double calcSkewness() {
    double sd = this.calcStandardDeviation();
    double m3 = this.calcMoment(3);
    return m3 / Math.pow(sd, 3);
  }

  public final double calcKurtosis() {
    double m2 = calcMoment(2);
    double m4 = calcMoment(4);
    return m4 / (m2 * m2);
  }

  public void createEmptyRealisations() {
    // The existing array is reused when its length already matches numSamples.
    if (realisations == null || numSamples != realisations.length) {
      realisations = new double[numSamples];
    }
    for (int i = 0; i < realisations.length; i++) {
      realisations[i] = 0.0;
    }
  }


  /**
   * Sort the results in ascending order.
   *
   * @return a sorted copy of the realisations
   */
  protected double[] sort() {
    return this.sort(realisations);
  }

  protected double[] sort(double[] original) {
    // Arrays of zero or one element are returned as the same object rather than a copy, so callers
    // must not modify the result.
    if (original.length > 1) {
      double[] sorted = new double[original.length];
      System.arraycopy(original, 0, sorted, 0, original.length);
      Arrays.sort(sorted);
      return sorted;
    }
    return original;
  }

  public boolean isOptional() {
	  return optional;
  }

}
