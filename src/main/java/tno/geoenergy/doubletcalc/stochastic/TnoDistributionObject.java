/*
 * Abstract base of the distribution classes: holds the random number generator their sampling
 * draws from. Constructors that set no seed keep this unseeded generator.
 */
package tno.geoenergy.doubletcalc.stochastic;

import java.util.Random;

public abstract class TnoDistributionObject {

  protected Random randomNumber = new Random();

}
