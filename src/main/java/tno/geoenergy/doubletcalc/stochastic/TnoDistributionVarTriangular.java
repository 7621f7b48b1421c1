/*
 * Models a triangular distribution over min a, mode b and max c in which b is also the median, so
 * each side of b holds half the probability; in log space a, b and c hold logarithms.
 * setParameters fixes a, b, c and the analytic mean, PDF and CDF evaluate the piecewise curves,
 * and NextValue draws one value by inverting the CDF. generateSamples builds a stratified set
 * through getPDF_Value and scatters it with a permutation from createRandomIndexArray.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.util.Random;

public class TnoDistributionVarTriangular extends TnoDistributionVariable {

  // one-sigma tail probability of the normal distribution
  public static double SD_PVALUE=0.1587;

  public TnoDistributionVarTriangular(double min, double median, double max) {
    super(min,median,max);
  }
  
 
  public TnoDistributionVarTriangular(double min, double median, double max, boolean distInLogSpace) {
	super(min,median,max,distInLogSpace);
  }

  public TnoDistributionVarTriangular(double min, double median, double max,
      int seed) {

    super(min, median, max, seed);
  }

  /**
   * Sets min, median and max; invalid (non-increasing) parameters are ignored.
   */
  public void setParameters(double min, double median, double max,
                            String name) {
	  // Only a strictly increasing triple is accepted; otherwise a, b, c and mean keep their
	  // previous values.
	  if (!(min>=median) && !(median>=max)) {
		  if (distInLogSpace) {
			  a = Math.log(min);
			  b = Math.log(median);
			  c = Math.log(max);
		  } else {
			  a = min;
			  b = median;
			  c = max;
		  }
	   // Each side adds half its own mean: for a=0, b=1, c=3 the left term is 1/3 and the right
	   // term 20/24, giving about 1.1667.
	   mean = 0;
	   /* not correctly calculated if logspace is used */
	   if (a == b) {
	    mean += 0.5 * b;
	   } else {
	    mean += 1/ (6 * (b - a) * (b - a)) *
	        (2 * b * b * b - 3 * a * b * b + a * a * a);
	   }
	   if (b == c) {
	     mean += 0.5 * b;
	   } else {
	     mean += 1 / (6 * (c - b) * (c - b)) *
	         (2 * b * b * b - 3 * c * b * b + c * c * c);
	   }
	  }  
  }

  @Override
  public void setParameters(double min, double median, double max) {
    setParameters(min, median, max, null);
  }

  public void setParameters(double min, double median, double max,
                            String name, int seed) {
    // The generator is replaced before the parameters are set, so later draws repeat for the same
    // seed.
    randomNumber = new Random(seed);
    setParameters(min, median, max, name);

  }

  public void setParameters(double min, double median, double max, int seed) {
    setParameters(min, median, max, null, seed);
  }


  /**
   * Probability density of the triangular distribution at x.
   */
  @Override
  public double PDF(double x) {
	  double pdf;
	  if (distInLogSpace) x = Math.log(x);
	  if (x < a) {
	    pdf = 0;
	  }
	  else if (x < b) {
	    pdf = (x - a) / ((b - a) * (b - a));
	  }
	  else if (x == b) {
	    // At exactly the mode the density is the average of the two one-sided limits, which differ
	    // when the sides have different widths.
	    pdf = 0.5 * ((x - a) / ((b - a) * (b - a)) +
	        (c - x) / ((c - b) * (c - b)));
	  }
	  else if (x < c) {
	    pdf = (c - x) / ((c - b) * (c - b));
	  }
	  else {
	    pdf = 0;
	  }
	  return pdf;
  }

  @Override
  public double CDF(double x) {
	  double cdf;
	  if (distInLogSpace) x = Math.log(x);
	  if (x < a) {
	    cdf = 0;
	  }
	  else if (x < b) {
	    cdf = 0.5 * (x - a) * (x - a) / ((b - a) * (b - a));
	  }
	  else if (x == b) {
	    cdf = 0.5;
	  }
	  else if (x < c) {
	    cdf = 1 - 0.5 * (c - x) * (c - x) / ( (c - b) * (c - b));
	  }
	  else {
	    cdf = 1;
	  }
	  return cdf;

  }

  /**
   * Draws a random value by inverting the cumulative distribution.
   */
  @Override
  public double NextValue() {
    double r;

    // Inverts the CDF: for a=0, b=1, c=3, s=0.125 gives 0.5 and s=0.875 gives 3-2*0.5=2; in log
    // space the draw is exponentiated back to user units.
    double s = randomNumber.nextDouble();
    if (s < 0.5) {
      r = a + (b - a) * Math.sqrt(2 * s);
    }
    else if (s == 0.5) {
      r = b;
    }
    else {
      r = c - (c - b) * Math.sqrt(2 * (1 - s));
    }
    return distInLogSpace ? Math.exp(r) : r;
  }


   /**
    *   Sets the minimum and maximum of the distribution from the P90 and P10 values
    *   around the current mode; with minzero the minimum is not allowed below zero.
    */
    public void constructACFromP10P90(double p10, double p90, boolean minzero) {

      // Solves 0.5*((p90-a)/(b-a))^2=0.1 for a, so p90 is exceeded with 90% probability; c comes
      // from the mirrored equation with p10, and setParameters then recomputes the mean.
      a = (p90-b*Math.sqrt(0.2))/(1-Math.sqrt(0.2));
      if (minzero) a=Math.max(0.0,a);
      c = (p10-b*Math.sqrt(0.2))/(1-Math.sqrt(0.2));
      setParameters(getMin(), getMedian(), getMax());

    }


/**
 * Sets the minimum and maximum of the distribution from the values at the
 * SD_PVALUE points around the current mode; with minzero the minimum is not allowed below zero.
 */
    public void constructACFromPSD(double pluspsd, double minpsd, boolean minzero) {

      // Same inversion with SD_PVALUE as the tail probability instead of 0.1.
      a = (minpsd-b*Math.sqrt(2.0*SD_PVALUE))/(1.0-Math.sqrt(2.0*SD_PVALUE));
      if (minzero) a=Math.max(0.0,a);
      c = (pluspsd-b*Math.sqrt(2.0*SD_PVALUE))/(1.0-Math.sqrt(2.0*SD_PVALUE));
      setParameters(getMin(), getMedian(), getMax());
      // the standard deviation of the triangular distribution is SQRT( (a^2+b^2+c^2-ab-ac-bc)/18 )
      System.out.println("STDEV (a2+b2+c2 -ab-ac-bc)/18 :"+Math.sqrt((a*a+b*b+c*c-a*b-a*c-b*c)/18.0));

    }


 /**
  * Stratified sampling: one sample is drawn from each of numSamples equal probability
  * intervals and stored at a shuffled position.
  */
 @Override
 public double[] generateSamples(int numSamples) {

   double[] sample= new double[numSamples];
   int position=0;

   int[] hussle=createRandomIndexArray(numSamples);
   for (int comp=0;comp<numSamples;comp++) {
	   // Stratum comp covers [comp/n, (comp+1)/n): for n=4 and comp=2 the value lies in [0.5,
	   // 0.75), so each quarter of probability gets one sample.
	   double sample01=(comp + randomNumber.nextDouble())/numSamples;
	   sample[hussle[position++]]=getPDF_Value(sample01);
   }
   return sample;


 }


   /**
    * The inverse CDF of NextValue, returning an endpoint directly when a side is narrower than
    * 1e-20 and exponentiating in log space so samples come back in user units.
    */
   private double getPDF_Value(double s) {
 	double pdfval;
     if (s < 0.5) {
    	if (b - a < 1.0E-20) {
    		pdfval=a;
    	} else {
    		pdfval=a + (b - a) * Math.sqrt(2 * s);
    	}
     }
     else if (s == 0.5) {
    	 pdfval=b;
     }
     else {
         if (c - b < 1.0E-20) {
         	pdfval=b;
         } else {
         	pdfval=c - (c - b) * Math.sqrt(2 * (1 - s));
         }
     }
     if (distInLogSpace) {
    	 return Math.exp(pdfval);
     } else {
    	 return pdfval;
     }
 }

/**
* creates an array of size size filled with the numbers from 0 to size-1 in random order
*/
private int[] createRandomIndexArray(int size){
	int helpVar;

	int[] index=new int[size];
	for (int comp=0;comp<size;comp++)  // initially simply fill the index consecutively with the number 0 to size-1
	{
		index[comp]=comp;
	}

	// Swaps keep the contents, so the result stays a permutation of 0..size-1; i2 stays below size
	// because nextDouble is below 1. A second pass repeats this from the last position down.
	for (int comp=0;comp<size;comp++)
	{
		int i1=comp;
		int i2=(int) Math.floor(randomNumber.nextDouble()*size);
		if (i1<0) i1=0;
		if (i2>size) i2=size;

		helpVar=index[i1];
		index[i1]=index[i2];
		index[i2]=helpVar;
	}
	for (int comp=0;comp<size;comp++)
	{
		int i1=size-comp-1;
		int i2=(int) Math.floor(randomNumber.nextDouble()*size);
		if (i1<0) i1=0;
		if (i2>size) i2=size;

		helpVar=index[i1];
		index[i1]=index[i2];
		index[i2]=helpVar;
	}
	return index;
}

}
