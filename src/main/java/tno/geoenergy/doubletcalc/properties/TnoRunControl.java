/*
 * Holds run settings in mutable static fields and, on request, sizes the time-series and
 * per-variable stochastic containers from the current sample and year counts.
 */
package tno.geoenergy.doubletcalc.properties;

import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerTS;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;

/**
 * Control class for doublet model runs.
 *
 */
public class TnoRunControl {

    /**
     * Both counts default to 1 and must be set before initializeRunAllStochastics, which reads
     * them when it is called.
     */
    public static int numSamples = 1;
    public static int numYears = 1;
    public static boolean BATCH = false;
    public static boolean runMCetc = true;
    public static boolean runFingerPrinting = true;

    /**
     * Initializes the time series and variable stochastic containers for the
     * configured number of samples and years.
     */
    public static void initializeRunAllStochastics() {

        // The time-series container is sized by samples and years, the variable container by
        // samples alone.
        TnoStochasticContainerTS.initializeRunAllStochastics(numSamples, numYears);
        TnoStochasticContainerVar.initializeRunAllStochastics(numSamples);

    }

}
