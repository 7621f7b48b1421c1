/*
 * Linear geotherm: the temperature in degrees Celsius at a depth in metres below surface is the
 * surface temperature plus the gradient times the depth.
 */
package tno.geoenergy.doubletcalc.calc;

public class TnoGeoTemperature {

    public double surfaceTemperature;
    public double geoThermalGradient;

    public TnoGeoTemperature(double surfaceTemperature, double geoThermalGradient) {
        this.surfaceTemperature = surfaceTemperature;
        this.geoThermalGradient = geoThermalGradient;
    }

    /**
     * Fits the gradient through a known temperature at a depth, e.g. 10 degC at surface and 60
     * degC at 2000 m give 0.025 degC/m.
     */
    public TnoGeoTemperature(double surfaceTemperature, double temperature, double depth) {
        this(surfaceTemperature, (temperature - surfaceTemperature) / depth);
    }

    public double TemperatureAt(double depth) {
        return surfaceTemperature + geoThermalGradient * depth;
    }
}
