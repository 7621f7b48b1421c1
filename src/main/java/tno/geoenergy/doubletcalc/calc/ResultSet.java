/*
 * What a calculation hands to the output windows besides the values it writes into the singular
 * and stochastic containers: the base case tubings, flowing and hydrostatic, and the pressure and
 * temperature at each station of the doublet loop.
 */
package tno.geoenergy.doubletcalc.calc;

public class ResultSet {

    public static double[] baseCasePressureAlongDoublet;
    public static double[] baseCaseTemperatureAlongDoublet;

    public TnoPipe baseCaseProducerPipe;
    public TnoPipe baseCaseInjectorPipe;
    public TnoPipe hydrostaticProducer;
    public TnoPipe hydrostaticInjector;
    public String[] doubletNodes;
}
