/*
 * Runs a whole calculation from the inputs in the singular and stochastic containers. The base
 * case takes the median of every stochastic input; its results go to the singular output
 * variables and its tubings and loop stations to the ResultSet. The Monte Carlo runs draw one
 * realisation of each stochastic aquifer input per run and write the outputs into the stochastic
 * output variables. The fingerprint runs keep the base case inputs and step the pump pressure
 * difference in n equal steps from half of its input value up to that value (the first run at
 * (n + 1) / 2n of it), writing into the ".pc." variables.
 * Each run works on its own TnoDoublet built from a Clone of the base case, so the base case
 * tubings stay as they were.
 */
package tno.geoenergy.doubletcalc.calc;

import static tno.geoenergy.doubletcalc.properties.DoubletCalcProperties.*;

import javafx.concurrent.Task;

import tno.geoenergy.doubletcalc.properties.TnoRunControl;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularVariable;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

public class TnoGeoThermalProject {

    /**
     * Set by TnoDoublet.CalcMassRate when a rate search fails; reset at the start of calculate.
     */
    public static boolean notConverging = false;

    /**
     * Progress and message of calculate, for the input window to bind to; the updates reach the
     * JavaFX thread through Task.
     */
    public final Progress progress = new Progress();

    public static class Progress extends Task<Void> {
        @Override
        protected Void call() {
            return null;
        }

        void update(long done, long total, String message) {
            updateProgress(done, total);
            updateMessage(message);
        }
    }

    /**
     * Output variables, in the order of outputValues.
     */
    static final String[] OUTPUTS = {AQUIFER_KH, AQUIFER_PHI, PRODUCT_DENSITY, HEAT_CAPACITY, QMASS, PUMP_QVOL,
            DELTA_T, PUMP_POWER_REQUIRED, GEOTHERMAL_POWERS, COP, LIFETIME, ENERGY_LIFETIME, AQP_PRD, AQP_INJ,
            DP_PRD, DP_INJ, AQT_PRD, T_HE, P_HE, ROCK_HEAT_CAPACITY_RES};

    static final String[] PUMPCASE_OUTPUTS = {PUMPCASE_PUMP_PRESSUREDIFFERENCE, PUMPCASE_PUMP_QVOL,
            PUMPCASE_PUMP_POWER_REQUIRED, PUMPCASE_GEOTHERMAL_POWERS, PUMPCASE_COP, PUMPCASE_LIFETIME,
            PUMPCASE_ENERGY_LIFETIME};

    public ResultSet calculate() {
        notConverging = false;
        TnoRunControl.numSamples = (int) TnoSingularContainer.find(SIMULATION_RUNS).getValue();
        TnoRunControl.initializeRunAllStochastics();
        int n = TnoRunControl.numSamples;
        long total = 1 + (TnoRunControl.runMCetc ? n : 0) + (TnoRunControl.runFingerPrinting ? n : 0);
        long done = 0;

        TnoDoublet base = new TnoDoublet();
        base.LoadDataFromInput();
        base.Build();
        run(base, base.pumpPressureDrawDown);
        double[] values = outputValues(base);
        for (int k = 0; k < OUTPUTS.length; k++) {
            TnoSingularVariable var = TnoSingularContainer.find(OUTPUTS[k]);
            if (var != null) {
                var.setValue(values[k] / var.getUnitFactorToSI());
            }
        }
        progress.update(++done, total, "base case");

        if (TnoRunControl.runMCetc) {
            TnoStochasticVariable topProd = TnoStochasticContainerVar.find(AQUIFER_TOPPRODUCTION);
            TnoStochasticVariable topInj = TnoStochasticContainerVar.find(AQUIFER_TOPINJECTION);
            TnoStochasticVariable thickness = TnoStochasticContainerVar.find(AQUIFER_THICKNESS);
            TnoStochasticVariable permeability = TnoStochasticContainerVar.find(AQUIFER_PERMEABILITY);
            TnoStochasticVariable porosity = TnoStochasticContainerVar.find(AQUIFER_POROSITY);
            TnoStochasticVariable netToGross = TnoStochasticContainerVar.find(AQUIFER_NG);
            TnoStochasticVariable transmissivity = TnoStochasticContainerVar.find(AQUIFER_TRANSMISSIVITY);
            TnoStochasticVariable salinity = TnoStochasticContainerVar.find(AQUIFER_SALINITY);
            for (int i = 0; i < n; i++) {
                TnoDoublet d = base.Clone();
                d.aquiferTopDepthAtProd = topProd.NextSIValue(i);
                d.aquiferTopDepthAtInj = topInj.NextSIValue(i);
                d.aquiferThickness = thickness.NextSIValue(i);
                d.aquiferK = permeability.NextSIValue(i);
                d.aquiferPHI = porosity.NextSIValue(i);
                d.aquiferNtG = netToGross.NextSIValue(i);
                d.aquiferKH = transmissivity.NextSIValue(i);
                d.aquiferSalinity = salinity.NextSIValue(i);
                d.Build();
                run(d, d.pumpPressureDrawDown);
                values = outputValues(d);
                for (int k = 0; k < OUTPUTS.length; k++) {
                    TnoStochasticContainerVar.find(OUTPUTS[k]).setSISample(i, values[k]);
                }
                progress.update(++done, total, "Monte Carlo run " + (i + 1) + " of " + n);
            }
        }

        if (TnoRunControl.runFingerPrinting) {
            TnoDoublet d = base.Clone();
            d.Build();
            for (int i = 0; i < n; i++) {
                d.pumpPressureDrawDown = base.pumpPressureDrawDown * (n + i + 1) / (2 * n);
                run(d, d.pumpPressureDrawDown);
                values = new double[] {d.pumpPressureDrawDown, d.getQvolPump(), d.pumpPower, d.geoThermalPower,
                        d.coP, d.lifeTime, d.geoThermalEnergyLifeTime};
                for (int k = 0; k < PUMPCASE_OUTPUTS.length; k++) {
                    TnoStochasticContainerVar.find(PUMPCASE_OUTPUTS[k]).setSISample(i, values[k]);
                }
                progress.update(++done, total, "fingerprint run " + (i + 1) + " of " + n);
            }
        }

        ResultSet rs = new ResultSet();
        rs.baseCaseProducerPipe = base.producer.wellTubing;
        rs.baseCaseInjectorPipe = base.injector.wellTubing;
        rs.hydrostaticProducer = base.producer.hydrostaticTubing;
        rs.hydrostaticInjector = base.injector.hydrostaticTubing;
        rs.doubletNodes = base.nodeNamesAlongDoublet;
        ResultSet.baseCasePressureAlongDoublet = base.presAlongDoublet;
        ResultSet.baseCaseTemperatureAlongDoublet = base.tempAlongDoublet;
        progress.update(done, total, notConverging ? "ready, not every run converged" : "ready");
        return rs;
    }

    /**
     * The rate first, then the lifetime, which the power data read.
     */
    private static void run(TnoDoublet d, double pumpPressure) {
        d.CalcMassRate(pumpPressure);
        d.CalcLifeTime();
        d.CalcPowerData();
    }

    /**
     * SI values of the outputs named in OUTPUTS; the pressure differences are those between the
     * aquifer and the bottom of each well.
     */
    private static double[] outputValues(TnoDoublet d) {
        return new double[] {d.getAquiferKHnet(), d.aquiferPHI, d.productDensity, d.heatcapacity, d.qmass,
                d.getQvolPump(), d.deltaT, d.pumpPower, d.geoThermalPower, d.coP, d.lifeTime,
                d.geoThermalEnergyLifeTime, d.aquiferStaticPresProd, d.aquiferStaticPresInj,
                d.presAlongDoublet[0] - d.presAlongDoublet[1], d.presAlongDoublet[4] - d.presAlongDoublet[5],
                d.tempMidProductionAquifer, d.tempAlongDoublet[2], d.presAlongDoublet[d.pressNodeTopInj],
                d.rockheatcapacityres};
    }
}
