/*
 * Holds every singular variable created, in creation order. find looks a variable up by name;
 * when DoubletCalcProperties.initialize has built the set more than once, the newest variable of
 * that name is found.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.util.ArrayList;
import java.util.List;

public class TnoSingularContainer {

  private static final List<TnoSingularVariable> singularObjects = new ArrayList<TnoSingularVariable>();

  static void add(TnoSingularVariable var) {
    singularObjects.add(var);
  }

  /**
   * @return the newest variable with this name, or null when there is none
   */
  public static TnoSingularVariable find(String name) {
    for (int i = singularObjects.size() - 1; i >= 0; i--) {
      if (singularObjects.get(i).getName().equals(name)) {
        return singularObjects.get(i);
      }
    }
    return null;
  }
}
