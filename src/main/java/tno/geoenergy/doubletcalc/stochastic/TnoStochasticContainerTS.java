/*
 * Holds every stochastic time series created by name, in creation order.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.util.ArrayList;
import java.util.List;

public class TnoStochasticContainerTS {

  private static final List<TnoStochasticTimeSeries> stochObjects = new ArrayList<TnoStochasticTimeSeries>();

  public static List<TnoStochasticTimeSeries> getStochObjects() {
    return stochObjects;
  }

  /**
   * Draws numSamples realisations per year for every time series before a run.
   */
  public static void initializeRunAllStochastics(int numSamples, int numYears) {
    for (TnoStochasticTimeSeries ts : stochObjects) {
      ts.buildRealisations(numSamples, numYears);
    }
  }
}
