/*
 * Temperature dependence of the rock matrix properties.
 */
package tno.geoenergy.doubletcalc.calc;

public class TnoRockProperties {

    /**
     * Heat capacity of the rock matrix in J/kg/K at temperature T in degrees Celsius, from its
     * value at 20 degC with the polynomial of Vosteen and Schellschmidt (2003), which is about 1
     * at 20 degC and rises to about 1.14 at 80 degC.
     */
    public static double HeatCapacity(double cp20, double T) {
        return cp20 * (0.953 + 2.29e-3 * T - 2.835e-6 * T * T + 1.191e-9 * T * T * T);
    }
}
