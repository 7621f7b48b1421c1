/*
 * Holds every stochastic variable created by name, in creation order. find looks a variable up by
 * name; when DoubletCalcProperties.initialize has built the set more than once, the newest
 * variable of that name is found.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.util.ArrayList;
import java.util.List;

public class TnoStochasticContainerVar {

  private static final List<TnoStochasticVariable> stochObjects = new ArrayList<TnoStochasticVariable>();

  public static List<TnoStochasticVariable> getStochObjects() {
    return stochObjects;
  }

  /**
   * @return the newest variable with this name, or null when there is none
   */
  public static TnoStochasticVariable find(String name) {
    for (int i = stochObjects.size() - 1; i >= 0; i--) {
      if (stochObjects.get(i).getName().equals(name)) {
        return stochObjects.get(i);
      }
    }
    return null;
  }

  /**
   * Sizes every variable to numSamples and draws its realisations: from its distribution when it
   * has one, zeros otherwise.
   */
  public static void initializeRunAllStochastics(int numSamples) {
    for (TnoStochasticVariable var : stochObjects) {
      var.numSamples = numSamples;
      var.buildRealisations();
    }
  }
}
