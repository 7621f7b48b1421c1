/*
 * The tubing of one well, cut into computational segments of at most the subdivision length
 * between nodes. Node 0 is the well head at surface and the last node the bottom; zNode is
 * negative below surface and lNode is the length along hole. Each segment keeps the input segment
 * it belongs to (1-based), its angle from vertical, inner diameter and roughness.
 * CalcPressuresAlongPipe marches from a given pressure and temperature at one end to the other
 * end, node by node, filling the node and segment arrays. Segment pressure terms always give the
 * change from the upper node to the lower one. Mass rate is positive for flow down the pipe.
 */
package tno.geoenergy.doubletcalc.calc;

import java.util.ArrayList;
import java.util.List;

public class TnoPipe implements Cloneable {

    static final double G = 9.80665; // m/s2
    /**
     * Time since the start of circulation at which the heat exchange with the rock is taken: one
     * year in seconds.
     */
    static final double HEATEXCHANGE_TIME = 3.1556952E7;

    public int NodesCount;
    public double[] lNode;
    public double[] zNode;
    public double[] pressureNode;
    public double[] temperatureNode;
    public double[] tempEnvironmentNode;
    public double[] salinityNode;
    public double[] densityNode;
    public double[] viscosityNode;
    public double[] qVolNode;

    public double[] SegmentIndex;
    public double[] SegmentAngle;
    public double[] InnerDiameterSegment;
    public double[] RoughnessSegment;
    public double[] dPgravSegment;
    public double[] dPviscSegment;
    public double[] dPpumpSegment;

    /**
     * Segment holding the pump, between nodes PumpSegment and PumpSegment + 1.
     */
    public int PumpSegment;
    boolean pumpPresent;
    double outerRadius;
    double thermalDiffusivity;
    double thermalConductivity;

    /**
     * Pressure and temperature at the last node less those at node 0, from the last run.
     */
    public double DpTotal;
    public double DTTotal;

    /**
     * segmentsAH and segmentsTVD hold the along-hole and vertical depth at the end of each input
     * segment; diameters and roughnesses are per input segment, the last one serving any segment
     * beyond its array. pumpZ is the pump's (negative) z.
     */
    public TnoPipe(double[] segmentsAH, double[] segmentsTVD, double[] innerDiameter, double[] roughness,
            double segmentLength, boolean pumpPresent, double pumpZ, double outerDiameter, double at, double kt) {
        this.pumpPresent = pumpPresent;
        this.outerRadius = 0.5 * outerDiameter;
        this.thermalDiffusivity = at;
        this.thermalConductivity = kt;

        List<double[]> nodes = new ArrayList<>(); // {l, z}
        List<double[]> segments = new ArrayList<>(); // {index, angle, diameter, roughness}
        nodes.add(new double[] {0, 0});
        double ah0 = 0;
        double tvd0 = 0;
        for (int j = 0; j < Math.min(segmentsAH.length, segmentsTVD.length); j++) {
            double dl = segmentsAH[j] - ah0;
            double dz = segmentsTVD[j] - tvd0;
            int n = Math.max(1, (int) Math.ceil(dl / segmentLength));
            for (int k = 1; k <= n; k++) {
                nodes.add(new double[] {ah0 + dl * k / n, -(tvd0 + dz * k / n)});
                segments.add(new double[] {j + 1, Math.acos(dz / dl),
                        innerDiameter[Math.min(j, innerDiameter.length - 1)],
                        roughness[Math.min(j, roughness.length - 1)]});
            }
            ah0 = segmentsAH[j];
            tvd0 = segmentsTVD[j];
        }

        NodesCount = nodes.size();
        lNode = new double[NodesCount];
        zNode = new double[NodesCount];
        for (int i = 0; i < NodesCount; i++) {
            lNode[i] = nodes.get(i)[0];
            zNode[i] = nodes.get(i)[1];
        }
        pressureNode = new double[NodesCount];
        temperatureNode = new double[NodesCount];
        tempEnvironmentNode = new double[NodesCount];
        salinityNode = new double[NodesCount];
        densityNode = new double[NodesCount];
        viscosityNode = new double[NodesCount];
        qVolNode = new double[NodesCount];

        int nSeg = NodesCount - 1;
        SegmentIndex = new double[nSeg];
        SegmentAngle = new double[nSeg];
        InnerDiameterSegment = new double[nSeg];
        RoughnessSegment = new double[nSeg];
        dPgravSegment = new double[nSeg];
        dPviscSegment = new double[nSeg];
        dPpumpSegment = new double[nSeg];
        PumpSegment = nSeg - 1;
        for (int s = nSeg - 1; s >= 0; s--) {
            SegmentIndex[s] = segments.get(s)[0];
            SegmentAngle[s] = segments.get(s)[1];
            InnerDiameterSegment[s] = segments.get(s)[2];
            RoughnessSegment[s] = segments.get(s)[3];
            // the shallowest segment whose lower node reaches the pump depth
            if (zNode[s + 1] <= pumpZ) {
                PumpSegment = s;
            }
        }
    }

    /**
     * Starts from pressure p and temperature T at node 0 (BeginToEnd) or at the last node
     * (EndToBegin) and walks to the other end. A pump adds pumpPressure in the direction of flow.
     * At zero rate the temperatures already in temperatureNode stay as they are and only the
     * weight of the column counts; otherwise the water exchanges heat with the rock at
     * tempEnvironmentNode over a relaxation length (Ramey).
     */
    public void CalcPressuresAlongPipe(double rateMass, double p, double T, double pumpPressure,
            PipeCalcDirection direction, PipeTempCalcMethod tempMethod) {
        boolean down = direction == PipeCalcDirection.BeginToEnd;
        int first = down ? 0 : NodesCount - 1;
        pressureNode[first] = p;
        if (rateMass != 0) {
            temperatureNode[first] = T;
        }
        nodeProperties(first, rateMass);

        for (int i = 1; i < NodesCount; i++) {
            int a = down ? i - 1 : NodesCount - i; // known node
            int b = down ? i : NodesCount - 1 - i; // node to compute
            int s = Math.min(a, b);
            double length = lNode[s + 1] - lNode[s];

            if (rateMass != 0) {
                double cp = TnoWaterProperties.HeatCapacity(pressureNode[a], temperatureNode[a], salinityNode[a]);
                double timeFunction = Math.log(2 * Math.sqrt(thermalDiffusivity * HEATEXCHANGE_TIME) / outerRadius) - 0.29;
                double x = length * 2 * Math.PI * thermalConductivity / (Math.abs(rateMass) * cp * timeFunction);
                if (tempMethod == PipeTempCalcMethod.Explicit) {
                    temperatureNode[b] = temperatureNode[a] + x * (tempEnvironmentNode[a] - temperatureNode[a]);
                } else {
                    temperatureNode[b] = (temperatureNode[a] + x * tempEnvironmentNode[b]) / (1 + x);
                }
            }

            // the density and viscosity at b depend on its pressure: a few passes settle them
            pressureNode[b] = pressureNode[a];
            nodeProperties(b, rateMass);
            for (int it = 0; it < 3; it++) {
                double density = 0.5 * (densityNode[a] + densityNode[b]);
                double viscosity = 0.5 * (viscosityNode[a] + viscosityNode[b]);
                dPgravSegment[s] = density * G * (zNode[s] - zNode[s + 1]);
                dPviscSegment[s] = -Math.signum(rateMass) * frictionLoss(s, length, Math.abs(rateMass), density, viscosity);
                dPpumpSegment[s] = (pumpPresent && s == PumpSegment) ? Math.signum(rateMass) * pumpPressure : 0;
                double dp = dPgravSegment[s] + dPviscSegment[s] + dPpumpSegment[s];
                pressureNode[b] = pressureNode[a] + (down ? dp : -dp);
                nodeProperties(b, rateMass);
            }
        }
        DpTotal = pressureNode[NodesCount - 1] - pressureNode[0];
        DTTotal = temperatureNode[NodesCount - 1] - temperatureNode[0];
    }

    private void nodeProperties(int i, double rateMass) {
        densityNode[i] = TnoWaterProperties.Density(pressureNode[i], temperatureNode[i], salinityNode[i]);
        viscosityNode[i] = TnoWaterProperties.Viscosity(pressureNode[i], temperatureNode[i], salinityNode[i]);
        qVolNode[i] = Math.abs(rateMass) / densityNode[i];
    }

    /**
     * Darcy-Weisbach loss over a segment: 64/Re below Re 2300, Haaland's friction factor above.
     */
    private double frictionLoss(int s, double length, double rateMass, double density, double viscosity) {
        if (rateMass == 0) {
            return 0;
        }
        double d = InnerDiameterSegment[s];
        double area = 0.25 * Math.PI * d * d;
        double re = rateMass * d / (area * viscosity);
        double f;
        if (re < 2300) {
            f = 64 / re;
        } else {
            double h = -1.8 * Math.log10(Math.pow(RoughnessSegment[s] / d / 3.7, 1.11) + 6.9 / re);
            f = 1 / (h * h);
        }
        return f * length * rateMass * rateMass / (2 * d * density * area * area);
    }

    /**
     * Copy whose node and segment results are its own; the geometry arrays, which no run
     * changes, are shared.
     */
    public TnoPipe Clone() {
        try {
            TnoPipe c = (TnoPipe) super.clone();
            c.pressureNode = pressureNode.clone();
            c.temperatureNode = temperatureNode.clone();
            c.tempEnvironmentNode = tempEnvironmentNode.clone();
            c.salinityNode = salinityNode.clone();
            c.densityNode = densityNode.clone();
            c.viscosityNode = viscosityNode.clone();
            c.qVolNode = qVolNode.clone();
            c.dPgravSegment = dPgravSegment.clone();
            c.dPviscSegment = dPviscSegment.clone();
            c.dPpumpSegment = dPpumpSegment.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
