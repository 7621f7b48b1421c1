/*
 * Abstract base holding the parameters a, b, c and the mean of a min/median/max distribution, with
 * subclasses supplying setParameters, density, cumulative function and sampling. When
 * distInLogSpace is set the fields hold logarithms and the getters return their exponentials. The
 * stochastic constructors call the subclass setParameters, so the log-space constructor must set
 * its flag first.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.util.Random;

/**
 * Abstract base class for distributions described by a minimum, median and maximum.
 */

public abstract class TnoDistributionVariable extends TnoDistributionObject {

  protected double a,b,c,mean; // =  min   median max     mean

  protected boolean isStochastic; // determines if stochastics are NEEDED.

  protected boolean distInLogSpace = false; // used to determine if the distribution is in logspace

  public double getMin() {
	  if (distInLogSpace) {
		  return Math.exp(this.a);
	  } else {
		  return this.a;
	  }
  }

  public double getMedian() {
	  if (distInLogSpace) {
		  return Math.exp(this.b);
	  } else {
		  return this.b;
	  }
  }

  public double getMax() {
	  if (distInLogSpace) {
		  return Math.exp(this.c);
	  } else {
		  return this.c;
	  }
  }

  public double getMean() {
	  if (distInLogSpace) {
		  return Math.exp(this.mean);
	  } else {
		  return this.mean;
	  }
  }


  public TnoDistributionVariable(double median) {
    //Constant
    b = median;

    // A constant only sets b; a, c and mean stay zero and no generator is created.
    isStochastic = false;
  }

  public TnoDistributionVariable(double min, double median, double max) {
    //Stochastic
    setParameters(min, median, max);

    isStochastic = true;

    // unseeded random numbers
    randomNumber = new Random();

  }

  public TnoDistributionVariable(double min, double median, double max,
                                 int seed) {
    //Stochastic
    setParameters(min, median, max);
    randomNumber = new Random(seed);
  }

  public TnoDistributionVariable(double min, double median, double max,
          boolean logSpace) {
	  // Set before setParameters so the subclass takes logarithms of the arguments.
	  distInLogSpace=logSpace;
	  setParameters(min, median, max);
	  
  }


  public abstract void setParameters(double min, double median, double max);


  public abstract double PDF(double x);

  public abstract double CDF(double x);

  public abstract double NextValue();
  
  public abstract double[] generateSamples(int numSamples);

}
