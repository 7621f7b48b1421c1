/*
 * One well of the doublet: its tubing and its connection to the aquifer. pipeScaling is the base
 * case aquifer top less the current one; the last input segment of the tubing is stretched by it,
 * at its own angle, so the tubing reaches a deeper or shallower aquifer. The pump pressure,
 * maximum rate and efficiency are not held here: the doublet hands the pump pressure to each pipe
 * run and computes the pump power itself.
 */
package tno.geoenergy.doubletcalc.calc;

public class TnoGeoThermalWell {

    public String name;
    public TnoPipe wellTubing;
    /**
     * Copy of the tubing in its hydrostatic state, made by saveHydrostatic.
     */
    public TnoPipe hydrostaticTubing;
    double outerDiameter;
    double skin;

    public TnoGeoThermalWell(String name, double pipeScaling, double[] depthSegmentsTVD, double[] depthSegmentsAH,
            double outerDiameter, double[] innerDiameter, double[] roughness, double segmentLength,
            boolean pumpPresent, double pumpDepth, double pumpPressure, double pumpMaxRate, double pumpEfficiency,
            double skin, double at, double kt) {
        this.name = name;
        this.outerDiameter = outerDiameter;
        this.skin = skin;

        double[] tvd = depthSegmentsTVD.clone();
        double[] ah = depthSegmentsAH.clone();
        int last = Math.min(tvd.length, ah.length) - 1;
        double tvdTop = (last > 0) ? tvd[last - 1] : 0;
        double ahTop = (last > 0) ? ah[last - 1] : 0;
        tvd[last] = depthSegmentsTVD[last] - pipeScaling;
        ah[last] = ahTop + (depthSegmentsAH[last] - ahTop) * (tvd[last] - tvdTop) / (depthSegmentsTVD[last] - tvdTop);

        wellTubing = new TnoPipe(ah, tvd, innerDiameter, roughness, segmentLength, pumpPresent, pumpDepth,
                outerDiameter, at, kt);
    }

    /**
     * Pressure difference between the well and the aquifer for a volumetric rate qvol in m3/s,
     * from the steady flow between the two wells of a doublet a distance dist apart: each well
     * takes qvol * visc / (2 pi kh) * (ln(dist / rw) + skin), with rw half the outer diameter.
     */
    public double DpWellAquifer(double qvol, double kh, double dist, double visc) {
        return qvol * visc / (2 * Math.PI * kh) * (Math.log(dist / (0.5 * outerDiameter)) + skin);
    }

    public void saveHydrostatic() {
        hydrostaticTubing = wellTubing.Clone();
    }
}
