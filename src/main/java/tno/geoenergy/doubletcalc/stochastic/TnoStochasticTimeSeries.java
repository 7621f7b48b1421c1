/*
 * Stochastic quantity with one set of realisations per year. A named series registers itself in
 * TnoStochasticContainerTS through the TnoStochasticObject constructor; it is an input when it has
 * a distribution.
 */
package tno.geoenergy.doubletcalc.stochastic;

public class TnoStochasticTimeSeries extends TnoStochasticObject {

  protected TnoDistributionVariable distribution = null;

  /**
   * realisations[year][sample], in user units
   */
  protected double[][] realisations = null;

  public TnoDistributionVariable getDistribution() {
    return distribution;
  }

  /**
   * Draws numSamples realisations for each of numYears years from the distribution, or zeros
   * when there is no distribution.
   */
  void buildRealisations(int numSamples, int numYears) {
    realisations = new double[numYears][];
    for (int y = 0; y < numYears; y++) {
      realisations[y] = (distribution != null) ? distribution.generateSamples(numSamples) : new double[numSamples];
    }
  }
}
