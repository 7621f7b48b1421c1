/*
 * Models a geothermal doublet, a producing well and an injecting well joined by a surface heat
 * exchanger and by the aquifer, to find the mass rate a given pump pressure keeps circulating and
 * the heat power, pump power and lifetime that follow from it. LoadDataFromInput fills the fields
 * from the input containers. Build turns them into a temperature profile, two TnoGeoThermalWell
 * objects and static aquifer pressures. CalcMassRate then runs a secant iteration on the pressure
 * residual around the loop. CalcPowerData and CalcLifeTime read the tubing node arrays left by the
 * last pressure balance, so they must run after CalcMassRate. The well objects and their tubing
 * arrays are the state each step reads and overwrites.
 */
package tno.geoenergy.doubletcalc.calc;

import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

public class TnoDoublet {

    public TnoGeoThermalWell producer;
    public TnoGeoThermalWell injector;
    /**
     * Labels for the seven stations of the loop walked by CalcPressureBalance; its length sizes
     * presAlongDoublet and tempAlongDoublet, and CalcPressureBalance writes exactly seven entries,
     * so the list must keep seven names.
     */
    public String[] nodeNamesAlongDoublet = {"1, Aquifer_Prod", "2, Aquifer/Prod_Bottom", "5&6, Prod_Top/Entry_HE", "7&9, Exit_HE/Inj_Top", "10, Inj_Bottom/Aquifer", "11, Aquifer_Inj", "12, Residue"};
    /**
     * Index 3 is the "7&9, Exit_HE/Inj_Top" entry of nodeNamesAlongDoublet, i.e. the pressure
     * after the heat exchanger at the injector head.
     */
    public int pressNodeTopInj = 3;
    /**
     * Pressure and temperature at each loop station from the most recent CalcPressureBalance call;
     * every secant step overwrites them, so they hold the converged state only after
     * CalcMassRate's final call.
     */
    public double[] presAlongDoublet;
    public double[] tempAlongDoublet;
    public String name = "Doublet";
    public int idnumber;
    /**
     * Both the base-case and the current top depths are set to the same median in
     * LoadDataFromInput, so the pipe scaling passed to each well in Build is zero unless the
     * current depth is changed in between.
     */
    public double aquiferTopDepthAtProdBaseCase;
    public double aquiferTopDepthAtInjBaseCase;
    public double aquiferTopDepthAtProd;
    public double aquiferTopDepthAtInj;
    public double aquiferThickness;
    public double aquiferNtG;
    public double aquiferK;
    public double aquiferKH;
    public double aquiferPHI;
    public double aquiferSalinity;
    public double aquiferStaticPresProd;
    public double aquiferStaticPresInj;
    public TnoGeoTemperature GeoTemperature;
    public double surfaceTemp;
    public double geoThermalGradient;
    public double exitTempHeatExchanger;  // temp of water entering injector
    public double tempTopProductionAquifer;
    public double tempMidProductionAquifer;
    /**
     * Temperature scheme used for the flowing pipe runs in CalcPressureBalance; LoadDataFromInput
     * sets both to Implicit, while Build's zero-rate hydrostatic runs use Explicit regardless.
     */
    public PipeTempCalcMethod tempCalcOptionProducer;
    public PipeTempCalcMethod tempCalcOptionInjector;
    public double distanceWellsAtAquifer;
    public double[] depthSegmentsTVDProd;
    public double[] depthSegmentsTVDInj;
    public double[] depthSegmentsAHProd;
    public double[] depthSegmentsAHInj;
    public double segmentLength;
    public double outerDiameterInj;
    public double outerDiameterPrd;
    public double[] innerDiameterInj;
    public double[] innerDiameterPrd;
    public double[] roughnessInj;
    public double[] roughnessPrd;
    public double skinProducer;
    public double skinInjector;
    public double pumpDepth;
    public double pumpPressureDrawDown;
    public double pumpMaxRate;
    public double pumpEfficiency;
    public double geoThermalPower;
    public double lifeTime;
    public double geoThermalEnergyLifeTime;
    public double coP;
    public double pumpPower;
    public double qmass;
    private double aquiferKHnet;
    private double qvolPump;
    public double aquiferProductTopPressure;
    public double aquiferInjectTopPressure;
    public double productDensity;
    public double heatcapacity;
    public double deltaT;
    public double rockheatcapacity;
    public double rockheatcapacityres;
    public double rockdensity;
    public double dtFrac;
    public double yearlyloadhours;
    public double kt;
    public double at;

    /**
     * Volumetric rate at the first node of the injector tubing, as left by the last pipe
     * calculation; CalcLifeTime uses it as the total injected flow.
     */
    public double getQvolInjector()
    {
        return injector.wellTubing.qVolNode[0];
    }

    /**
     * A positive net transmissivity input takes precedence; otherwise it is built from
     * permeability, gross thickness and net-to-gross, e.g. 1e-13 * 100 * 0.5 = 5e-12.
     */
    public double getAquiferKHnet() {
        if (aquiferKH > 0)
            return aquiferKH;
        else
            return aquiferK * aquiferThickness * aquiferNtG;
    }

    /**
     * Averages the volumetric rate at the two nodes on either side of the pump segment,
     * PumpSegment and PumpSegment+1, so it needs a prior pipe calculation on the producer.
     */
    public double getQvolPump() {
        return 0.5*(producer.wellTubing.qVolNode[producer.wellTubing.PumpSegment] + producer.wellTubing.qVolNode[producer.wellTubing.PumpSegment+1]);
    }

    /**
     * Only the station arrays are allocated here; the wells and all inputs stay unset until
     * LoadDataFromInput and Build run.
     */
    public TnoDoublet()
    {
        this.presAlongDoublet = new double[nodeNamesAlongDoublet.length];
        this.tempAlongDoublet = new double[nodeNamesAlongDoublet.length];
    }

    /**
     * Must precede Build. Stochastic inputs are reduced to the median of their distribution times
     * their unit factor to SI; singular inputs are read as SI values or SI arrays. A lookup name
     * with no match in a container leaves the result to that container's find.
     */
    public void LoadDataFromInput()
    {
        TnoStochasticVariable aquiferTopDepthAtProdProperty = TnoStochasticContainerVar.find("aquifer top at producer");
        // Base case and current depth start equal; see the field comment on the pipe scaling this
        // drives.
        aquiferTopDepthAtProdBaseCase = aquiferTopDepthAtProdProperty.getDistribution().getMedian() * aquiferTopDepthAtProdProperty.getUnitFactorToSI();
        aquiferTopDepthAtProd = aquiferTopDepthAtProdProperty.getDistribution().getMedian() * aquiferTopDepthAtProdProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferTopDepthAtInjProperty = TnoStochasticContainerVar.find("aquifer top at injector");
        aquiferTopDepthAtInjBaseCase = aquiferTopDepthAtInjProperty.getDistribution().getMedian() * aquiferTopDepthAtInjProperty.getUnitFactorToSI();
        aquiferTopDepthAtInj = aquiferTopDepthAtInjProperty.getDistribution().getMedian() * aquiferTopDepthAtInjProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferThicknessProperty = TnoStochasticContainerVar.find("aquifer gross thickness");
        aquiferThickness = aquiferThicknessProperty.getDistribution().getMedian() * aquiferThicknessProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferKProperty = TnoStochasticContainerVar.find("aquifer permeability");
        aquiferK = aquiferKProperty.getDistribution().getMedian() * aquiferKProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferPHIProperty = TnoStochasticContainerVar.find("aquifer porosity");
        aquiferPHI = aquiferPHIProperty.getDistribution().getMedian() * aquiferPHIProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferNtGProperty = TnoStochasticContainerVar.find("aquifer net to gross");
        aquiferNtG = aquiferNtGProperty.getDistribution().getMedian() * aquiferNtGProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferKHProperty = TnoStochasticContainerVar.find("aquifer net transmissivity");
        aquiferKH = aquiferKHProperty.getDistribution().getMedian() * aquiferKHProperty.getUnitFactorToSI();
        TnoStochasticVariable aquiferSalinityProperty = TnoStochasticContainerVar.find("aquifer water salinity");
        aquiferSalinity = aquiferSalinityProperty.getDistribution().getMedian() * aquiferSalinityProperty.getUnitFactorToSI();
        // Surface temperature and gradient feed TnoGeoTemperature in Build; a zero gradient there
        // switches to deriving it from the mid aquifer temperature.
        surfaceTemp = TnoSingularContainer.find("surface temperature").getSIValue();
        geoThermalGradient = TnoSingularContainer.find("geothermal gradient").getSIValue();
        exitTempHeatExchanger = TnoSingularContainer.find("exit temperature heat exchanger").getSIValue();
        distanceWellsAtAquifer = TnoSingularContainer.find("distance wells at aquifer level").getSIValue();
        depthSegmentsTVDProd = TnoSingularContainer.find("pipe segment depth.p.").getSIArray();
        depthSegmentsTVDInj = TnoSingularContainer.find("pipe segment depth.i.").getSIArray();
        depthSegmentsAHProd = TnoSingularContainer.find("pipe segment sections.p.").getSIArray();
        depthSegmentsAHInj = TnoSingularContainer.find("pipe segment sections.i.").getSIArray();
        segmentLength = TnoSingularContainer.find("calculation length subdivision").getSIValue();
        outerDiameterInj = TnoSingularContainer.find("outer diameter injector").getSIValue();
        outerDiameterPrd = TnoSingularContainer.find("outer diameter producer").getSIValue();
        innerDiameterInj = TnoSingularContainer.find("pipe inner diameter.i.").getSIArray();
        innerDiameterPrd = TnoSingularContainer.find("pipe inner diameter.p.").getSIArray();
        roughnessInj = TnoSingularContainer.find("pipe roughness.i.").getSIArray();
        roughnessPrd = TnoSingularContainer.find("pipe roughness.p.").getSIArray();
        skinProducer = TnoSingularContainer.find("total skin producer").getSIValue();
        skinInjector = TnoSingularContainer.find("total skin injector").getSIValue();
        pumpDepth = TnoSingularContainer.find("production pump depth").getSIValue();
        pumpPressureDrawDown = TnoSingularContainer.find("pump pressure difference").getSIValue();
        // Fixed at zero here, not read from input, and passed unchanged to the producer well.
        pumpMaxRate = 0.0;
        pumpEfficiency =  TnoSingularContainer.find("pump system efficiency").getSIValue();
        // The Kestin switch below is a static flag on TnoWaterProperties, so it changes water
        // properties for every doublet, not only this one.
        tempCalcOptionProducer = PipeTempCalcMethod.Implicit;
        tempCalcOptionInjector = PipeTempCalcMethod.Implicit;
        // a value of zero means: derive the pressure hydrostatically in Build()
        aquiferProductTopPressure = TnoSingularContainer.find("initial aquifer pressure at producer").getSIValue();
        aquiferInjectTopPressure = TnoSingularContainer.find("initial aquifer pressure at injector").getSIValue();
        tempMidProductionAquifer = TnoSingularContainer.find("mid aquifer temperature producer").getSIValue();
        rockheatcapacity = TnoSingularContainer.find("heat capacity rock matrix at 20 C").getSIValue();
        rockdensity = TnoSingularContainer.find("density rock matrix").getSIValue();
        dtFrac = TnoSingularContainer.find("cooling as fraction of initial dT").getSIValue();
        yearlyloadhours = TnoSingularContainer.find("yearly full operational hours").getSIValue();

        kt = TnoSingularContainer.find("thermal conductivity rock matrix").getSIValue();
        at = TnoSingularContainer.find("thermal diffusivity rock matrix").getSIValue();

        // Water properties
        TnoWaterProperties.useKestinCorrelation = TnoSingularContainer.find("use Kestin viscosity correlation").getValue() > 0;

    }

    /**
     * Requires LoadDataFromInput first. Builds the geotherm, creates both wells, fills node
     * temperatures and a depth-graded salinity, and derives static aquifer pressures by zero-rate
     * pipe runs when no pressure was given. It then snapshots the hydrostatic state and resets
     * salinity to the uniform aquifer value for the flowing calculations.
     */
    public void Build()
    {
        boolean pumpPresent = true;
        // The gradient route wins whenever the gradient is nonzero; if both gradient and mid
        // temperature are zero, the profile is built from a zero gradient.
        if( (geoThermalGradient == 0) && (tempMidProductionAquifer != 0) )
        {
            // derive the temperature profile from the mid aquifer temperature at the producer
            GeoTemperature = new TnoGeoTemperature(surfaceTemp, tempMidProductionAquifer, aquiferTopDepthAtProd + 0.5 * aquiferThickness);
            // Keeps the field consistent with the profile that was actually fitted through the mid
            // aquifer temperature.
            geoThermalGradient = GeoTemperature.geoThermalGradient;
        }
        else
            GeoTemperature = new TnoGeoTemperature(surfaceTemp, geoThermalGradient);
        // Recomputed from the profile in both branches, so in the gradient branch it replaces the
        // mid aquifer temperature read from input.
        tempMidProductionAquifer = GeoTemperature.TemperatureAt(aquiferTopDepthAtProd + 0.5 * aquiferThickness);
        tempTopProductionAquifer = GeoTemperature.TemperatureAt(aquiferTopDepthAtProd);
        // Depth difference between base case and current aquifer top, handed to the well so it can
        // shift its pipe; zero straight after LoadDataFromInput.
        double pipeScalingPrd = aquiferTopDepthAtProdBaseCase - aquiferTopDepthAtProd;

        // The pump depth is negated because node depths (zNode) are negative below surface, as the
        // -zNode passed to TemperatureAt shows.
        producer = new TnoGeoThermalWell("Producer", pipeScalingPrd,
                depthSegmentsTVDProd,
                depthSegmentsAHProd,
                outerDiameterPrd,
                innerDiameterPrd,
                roughnessPrd,
                segmentLength,
                pumpPresent, -pumpDepth, pumpPressureDrawDown, pumpMaxRate, pumpEfficiency, skinProducer,at,kt);

    double pipeScalingInj = aquiferTopDepthAtInjBaseCase - aquiferTopDepthAtInj;

    // The injector gets no pump, so all its pump arguments are zero.
    injector = new TnoGeoThermalWell("Injector", pipeScalingInj,
            depthSegmentsTVDInj,
            depthSegmentsAHInj,
            outerDiameterInj,
            innerDiameterInj,
            roughnessInj,
            segmentLength,
            false, 0, 0, 0, 0, skinInjector,at,kt);

    // Salinity assumed to rise linearly from zero at surface to the aquifer value at the
    // producer's aquifer top. With salinity 0.1 and a 2000 m top, dSdZ is 5e-5, so a node at zNode
    // -1000 gets 0.05; the injector loop uses the same producer-based slope.
    double dSdZ = aquiferSalinity / aquiferTopDepthAtProd;  // linear salinity variation in zNode

    for (int iN=0; iN < producer.wellTubing.NodesCount; iN++)
    {
        producer.wellTubing.temperatureNode[iN] = GeoTemperature.TemperatureAt(-producer.wellTubing.zNode[iN]);
        producer.wellTubing.salinityNode[iN] = -dSdZ * producer.wellTubing.zNode[iN];
    }
    // A zero input pressure means "derive it": the producer column is run at zero rate from 1e5 Pa
    // at its first node, and the last node's pressure becomes the static aquifer pressure.
    if (aquiferProductTopPressure == 0)
    {
        // zero-rate run to obtain the hydrostatic aquifer pressure
        producer.wellTubing.CalcPressuresAlongPipe(0,100000, 0,0,PipeCalcDirection.BeginToEnd,PipeTempCalcMethod.Explicit);
        // With zero rate the run contains no friction, so this value reflects the column weight
        // under the graded salinity and geotherm set just above.
        aquiferStaticPresProd = producer.wellTubing.pressureNode[producer.wellTubing.NodesCount - 1];
    }
    else
        aquiferStaticPresProd = aquiferProductTopPressure;

    for (int iN=0; iN < injector.wellTubing.NodesCount; iN++)
    {
        injector.wellTubing.temperatureNode[iN] = GeoTemperature.TemperatureAt(-injector.wellTubing.zNode[iN]);
        injector.wellTubing.salinityNode[iN] = -dSdZ * injector.wellTubing.zNode[iN];
    }
    if (aquiferInjectTopPressure == 0)
    {
        // zero-rate run to obtain the hydrostatic aquifer pressure
        injector.wellTubing.CalcPressuresAlongPipe(0,100000, 0,0,PipeCalcDirection.BeginToEnd,PipeTempCalcMethod.Explicit);
        aquiferStaticPresInj = injector.wellTubing.pressureNode[injector.wellTubing.NodesCount - 1];
    }
    else
        aquiferStaticPresInj = aquiferInjectTopPressure;

    // Must come after the graded salinity and geotherm temperatures are in place and before the
    // loops below overwrite salinity; swapping the order would snapshot the uniform-salinity state
    // instead.
    producer.saveHydrostatic();
    injector.saveHydrostatic();

    // From here on the flowing runs see a uniform aquifer salinity along both tubings and the
    // geotherm as surrounding temperature.
    for (int iN=0; iN < producer.wellTubing.NodesCount; iN++)
    {
        producer.wellTubing.tempEnvironmentNode[iN] = GeoTemperature.TemperatureAt(-producer.wellTubing.zNode[iN]);
        producer.wellTubing.salinityNode[iN] = aquiferSalinity;
    }

    for (int iN=0; iN < injector.wellTubing.NodesCount; iN++)
    {
        injector.wellTubing.tempEnvironmentNode[iN] = GeoTemperature.TemperatureAt(-injector.wellTubing.zNode[iN]);
        injector.wellTubing.salinityNode[iN] = aquiferSalinity;
    }
}

    /**
     * Solves for the mass rate at which the pump pressure exactly closes the loop pressure balance
     * and stores it in qmass. Needs Build first. The result is the last secant estimate; on
     * non-convergence after 100 iterations it sets TnoGeoThermalProject.notConverging and still
     * returns that estimate.
     */
    public double CalcMassRate(double pumpPressureDiff)
    {
        // Convergence tolerance on the loop pressure residual, in Pa.
        double qtol = 100; // Pa
        double rateMass = 1.0;
        //-- producer wellhead pressure calculation
        double density = TnoWaterProperties.Density (aquiferStaticPresProd, tempTopProductionAquifer, aquiferSalinity);
        double viscosity = TnoWaterProperties.Viscosity(aquiferStaticPresProd, tempTopProductionAquifer, aquiferSalinity);
        // Aquifer pressure loss of each well at a unit mass rate (rateMass is 1), using water
        // properties at static pressure and the relevant temperature; the sum is the loss per unit
        // mass rate used for the start value.
        double dpWellsToAquifer = producer.DpWellAquifer(rateMass/density, getAquiferKHnet(), distanceWellsAtAquifer, viscosity);
        //-- injector wellhead pressure calculation
        density = TnoWaterProperties.Density(aquiferStaticPresInj, exitTempHeatExchanger, aquiferSalinity);
        viscosity = TnoWaterProperties.Viscosity(aquiferStaticPresInj, exitTempHeatExchanger, aquiferSalinity);
        dpWellsToAquifer= dpWellsToAquifer + injector.DpWellAquifer(rateMass/density, getAquiferKHnet(), distanceWellsAtAquifer, viscosity);
        //-- start value for root-finder
        double qk = 0.8*pumpPressureDiff/dpWellsToAquifer; //dpWellsToAquifer: pressure loss to aquifer per unit mass rate, pumpPressureDiff = production pump pressure difference

        // The start value assumes loss grows linearly with rate and takes 80% of that rate: with a
        // 4e6 Pa pump and 1e5 Pa per unit rate, qk is 32 and the second secant point qkm1 is
        // 31.68.
        double qkm1 = qk * 0.99;
        double funckm1 = CalcPressureBalance(qkm1, pumpPressureDiff);
        int k = 0;
        boolean converged = false;
        while (! converged)
        {
            // The flag is static on TnoGeoThermalProject, so it is not tied to this doublet and is
            // not reset here.
            if (++k > 100) //limit the iterations
            {
                TnoGeoThermalProject.notConverging = true;
                break;
            }
            double qkm2 = qkm1;
            double funckm2 = funckm1;
            qkm1 = qk;
            funckm1 = CalcPressureBalance(qkm1,pumpPressureDiff);
            //-- secant step
            double dFuncDq = (funckm2 - funckm1)/(qkm2-qkm1);
            // Secant update from the last two residuals; the first pass uses the 0.99*qk point and
            // qk itself.
            double qkp1 = qkm1 - funckm1/dFuncDq;
            // A step to zero or negative rate is replaced by halving the current estimate, keeping
            // the rate positive, e.g. 20 becomes 10.
            if (qkp1 <= 0)
            {
                qkp1 = qkm1*0.5;
            }
            qk = qkp1;

            // The test is on the residual at qkm1, yet qk has already moved one secant step beyond
            // it, so the returned rate is one step past the point that met the tolerance.
            converged = Math.abs(funckm1) < qtol;
        }
        // Each CalcPressureBalance call overwrites tubing and station arrays; this last call makes
        // them match the returned rate, which CalcPowerData and CalcLifeTime then read.
        CalcPressureBalance(qk,pumpPressureDiff); // to make sure all tubing pressures are set to converged value

          qmass = qk;

        return qk;
    }

    /**
     * Walks the loop from the producer aquifer, down the drawdown, up the producer pipe, through
     * the heat exchanger, down the injector pipe and into the injector aquifer, recording each
     * station. Returns what remains after subtracting the static injector aquifer pressure;
     * CalcMassRate drives this residual to zero. Side effect: both tubings and the two station
     * arrays are rewritten on every call.
     */
    private double CalcPressureBalance(double rateMass, double pumpPressure)
    {
        double presAtNode = 0;
        double tempAtNode = 0;
        int iDoubletNode = 0;

        // step 1: aquifer (feed zone) at production -------------------
        presAtNode += aquiferStaticPresProd;
        // Station 0 starts at static producer pressure and mid aquifer temperature, while the
        // drawdown density below uses the aquifer top temperature.
        tempAtNode += tempMidProductionAquifer;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // step 2: aquifer (feed zone) at bottomhole -------------------
        double density = TnoWaterProperties.Density(presAtNode, tempTopProductionAquifer, aquiferSalinity);
        double viscosity = TnoWaterProperties.Viscosity(presAtNode, tempTopProductionAquifer, aquiferSalinity);
        // The aquifer loss is computed from volumetric rate, mass rate over density, with net
        // transmissivity, well spacing and viscosity.
        double dp = -producer.DpWellAquifer(rateMass / density, getAquiferKHnet(), distanceWellsAtAquifer, viscosity);
        double dT = 0;
        presAtNode += dp;
        tempAtNode += dT;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // step 3: entry pipe head -------------------------------------
        //-- pipe flow at production/pump
        producer.wellTubing.CalcPressuresAlongPipe(-rateMass, presAtNode, tempAtNode, pumpPressure,
                                                   PipeCalcDirection.EndToBegin, tempCalcOptionProducer);
        // The producer pipe runs end to begin with a negative rate, i.e. flow upward from the
        // bottom-hole pressure just computed, and includes the pump pressure; the pipe's totals
        // are negated to step from bottom to head.
        dp = -producer.wellTubing.DpTotal;
        dT = -producer.wellTubing.DTTotal;
        presAtNode += dp;
        tempAtNode += dT;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // step 4: exit heat exchanger -----------------------------
        dp = 0;
        // The heat exchanger changes no pressure and simply sets the temperature to the exit
        // temperature.
        dT = exitTempHeatExchanger - tempAtNode;
        presAtNode += dp;
        tempAtNode += dT;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // step 5: injection well pipe ------------------------------
        injector.wellTubing.CalcPressuresAlongPipe(rateMass, presAtNode, tempAtNode, pumpPressure,
                                                   PipeCalcDirection.BeginToEnd, tempCalcOptionInjector);
        // The injector pipe runs begin to end with positive rate from the head pressure and exit
        // temperature, so its totals are added directly.
        dp = injector.wellTubing.DpTotal;
        dT = injector.wellTubing.DTTotal;
        presAtNode += dp;
        tempAtNode += dT;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // step 6: entry into aquifer -------------------------------
        density = TnoWaterProperties.Density(presAtNode, tempAtNode, aquiferSalinity);
        viscosity = TnoWaterProperties.Viscosity(presAtNode, tempAtNode, aquiferSalinity);
        dp = -injector.DpWellAquifer(rateMass / density, getAquiferKHnet(), distanceWellsAtAquifer, viscosity);
        // Temperature is reset to the producer mid aquifer temperature, closing the temperature
        // loop.
        dT = tempMidProductionAquifer - tempAtNode;
        presAtNode += dp;
        tempAtNode += dT;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // step 7: residue against the static injector aquifer pressure
        dp = -aquiferStaticPresInj;
        dT = 0;
        presAtNode += dp;
        tempAtNode += dT;
        presAlongDoublet[iDoubletNode] = presAtNode;
        tempAlongDoublet[iDoubletNode] = tempAtNode;
        iDoubletNode++;

        // Station 6 equals the returned residual.
        return presAtNode;
    }

    /**
     * Requires CalcMassRate (for qmass and the tubing arrays). Power is mass rate times heat
     * capacity times the drop from producer node 0 to the exchanger exit. Example: 50 * 4000 * (80
     * - 35) = 9e6.
     */
    public void CalcPowerData()
    {
        double P = producer.wellTubing.pressureNode[0]; //pressure at bottom
        double Tentry = producer.wellTubing.temperatureNode[0]; //temperature at bottom
        double S = producer.wellTubing.salinityNode[0]; //salinity at bottom

        double Texit = exitTempHeatExchanger;
        double cp = TnoWaterProperties.HeatCapacity(P,Tentry,S);
        geoThermalPower = qmass * cp * (Tentry - Texit);

        // Uses lifeTime as it stands; CalcLifeTime must run first for this product to reflect the
        // current rate, otherwise it uses the previous or default value.
        geoThermalEnergyLifeTime = geoThermalPower * lifeTime;
        heatcapacity=cp;
        deltaT = (Tentry - Texit);

        int iPumpNode1 = producer.wellTubing.PumpSegment;
        int iPumpNode2 = iPumpNode1 + 1;

        // Density averaged over the two nodes bracketing the pump, matching the averaging in
        // getQvolPump.
        double densProductAvg = 0.5*(producer.wellTubing.densityNode[iPumpNode1] + producer.wellTubing.densityNode[iPumpNode2]);

        double qVolPump = qmass / densProductAvg;
        productDensity=densProductAvg;
        // Hydraulic power over efficiency: 0.05 * 4e6 / 0.6 is about 333,333. Zero efficiency
        // divides by zero.
        pumpPower = qVolPump * pumpPressureDrawDown / pumpEfficiency;
        // Ratio of heat power to pump power; with 9e6 and 333,333 it is 27.
        coP = geoThermalPower / pumpPower;

    }

    /**
     * Requires CalcMassRate first, since it reads producer node 0 and the injector flow. Estimates
     * lifetime as the heat stored in a thin lens-shaped sliver of aquifer between the wells
     * divided by the heat drawn through the matching share of flow, scaled by the yearly load
     * fraction.
     */
    public void CalcLifeTime()
    {

        double P = producer.wellTubing.pressureNode[0]; //pressure at bottom
        double Tentry = producer.wellTubing.temperatureNode[0]; //temperature at bottom
        double S = producer.wellTubing.salinityNode[0]; //salinity at bottom
        double rhoWater =TnoWaterProperties.Density(P,Tentry,S);
        double cp = TnoWaterProperties.HeatCapacity(P,Tentry,S);
        // Rock matrix heat capacity adjusted to the producer bottom temperature, stored for
        // reporting.
        rockheatcapacityres = TnoRockProperties.HeatCapacity(rockheatcapacity,Tentry);//compute the matrix heat capacity for the temperature
        // Small angle increment, about 8.7e-4 rad; two arcs differing by this angle bound the
        // sliver.
        double dangle=0.00087266462599716480;
        // The half-angle grows with dtFrac: pi*dtFrac plus half the increment, e.g. dtFrac 0.1
        // gives about 0.3146 rad.
        double angleseg=0.5*(2*Math.PI*dtFrac)+dangle*0.5;
        double halfdist=distanceWellsAtAquifer*0.5;

        // Radius of the arc through both wells with that half-angle: half the spacing over its
        // sine, e.g. 750 / sin(0.3146) is about 2420.
        double radius=halfdist/Math.sin(angleseg);

        // 4*(0.5*theta*r^2 - 0.5*r^2*sin*cos) equals twice the circular segment area over the
        // chord between the wells, giving the lens on both sides of that chord.
        double Aseg1=4*(0.5*angleseg*Math.pow(radius,2.0)-0.5*Math.pow(radius,2)*Math.sin(angleseg)*Math.cos(angleseg));
        angleseg=0.5*(2*Math.PI*dtFrac)-dangle*0.5;
        radius=halfdist/Math.sin(angleseg);
        double Aseg2=4*(0.5*angleseg*Math.pow(radius,2.0)-0.5*Math.pow(radius,2)*Math.sin(angleseg)*Math.cos(angleseg));
        // The sliver area is the difference between the lenses of the larger and smaller
        // half-angles.
        double Aseg = Aseg1-Aseg2;
        double Vseg = Aseg*aquiferThickness;
        // Heat held per degree of cooling: rock share (1-porosity) plus water share (porosity) of
        // volumetric heat capacity, times the sliver volume.
        double Eseg = Vseg*((1.0-aquiferPHI)*rockheatcapacityres*rockdensity + aquiferPHI*cp*rhoWater);
        // The sliver's share of the injected flow is the angle increment over pi.
        double flowseg= (getQvolInjector()*dangle)/Math.PI;
        double Eflowseg = flowseg* cp*rhoWater;

        // The yearly load hours over 8760 give the fraction of the year operating, e.g. 6000 hours
        // is about 0.685; with SI inputs the result is in seconds.
        lifeTime=Eseg/(Eflowseg*(yearlyloadhours/8760));

    }

    /**
     * Element copy of an array; a null argument throws NullPointerException at inputList.length.
     */
    private static double[] cloneDoubleArray(double[] inputList)
    {
        int length = inputList.length;
        double[] outputList = new double[length];
        for (int i = 0; i < length; i++)
            outputList[i] = inputList[i];
        return outputList;
    }

    /**
     * Mostly a shallow copy: only the two station arrays are duplicated. The wells,
     * GeoTemperature, name list and all geometry arrays are shared, so running pipe calculations
     * on the copy changes the original's tubing state.
     */
    public TnoDoublet Clone()
    {
        TnoDoublet c = new TnoDoublet();
        // Shared well objects: CalcMassRate on either doublet overwrites the other's tubing
        // pressures and temperatures.
        c.producer = producer;
        c.injector = injector;
        c.nodeNamesAlongDoublet = nodeNamesAlongDoublet;
        c.pressNodeTopInj = pressNodeTopInj;
        // Copied element by element, so station profiles recorded later by either doublet stay
        // separate.
        c.presAlongDoublet = cloneDoubleArray(presAlongDoublet);
        c.tempAlongDoublet = cloneDoubleArray(tempAlongDoublet);
        c.name = name;
        c.idnumber = idnumber;
        c.aquiferTopDepthAtProd = aquiferTopDepthAtProd;
        c.aquiferTopDepthAtProdBaseCase = aquiferTopDepthAtProdBaseCase;
        c.aquiferTopDepthAtInj = aquiferTopDepthAtInj;
        c.aquiferTopDepthAtInjBaseCase = aquiferTopDepthAtInjBaseCase;
        c.aquiferThickness = aquiferThickness;
        c.aquiferNtG = aquiferNtG;
        c.aquiferK = aquiferK;
        c.aquiferKH = aquiferKH;
        c.aquiferPHI = aquiferPHI;
        c.aquiferThickness = aquiferThickness;
        c.aquiferSalinity = aquiferSalinity;
        c.aquiferStaticPresProd = aquiferStaticPresProd;
        c.aquiferStaticPresInj = aquiferStaticPresInj;
        c.aquiferProductTopPressure = aquiferProductTopPressure;
        c.aquiferInjectTopPressure = aquiferInjectTopPressure;
        c.GeoTemperature = GeoTemperature;
        c.surfaceTemp = surfaceTemp;
        c.geoThermalGradient = geoThermalGradient;
        c.exitTempHeatExchanger = exitTempHeatExchanger;
        c.tempTopProductionAquifer = tempTopProductionAquifer;
        c.tempMidProductionAquifer = tempMidProductionAquifer;
        c.tempCalcOptionProducer = tempCalcOptionProducer;
        c.tempCalcOptionInjector = tempCalcOptionInjector;
        c.distanceWellsAtAquifer = distanceWellsAtAquifer;
        c.depthSegmentsTVDProd = depthSegmentsTVDProd;
        c.depthSegmentsTVDInj = depthSegmentsTVDInj;
        c.segmentLength = segmentLength;
        c.outerDiameterInj = outerDiameterInj;
        c.innerDiameterInj = innerDiameterInj;
        c.roughnessInj = roughnessInj;
        c.outerDiameterPrd = outerDiameterPrd;
        c.innerDiameterPrd = innerDiameterPrd;
        c.roughnessPrd = roughnessPrd;
        c.skinProducer = skinProducer;
        c.skinInjector = skinInjector;
        c.pumpDepth = pumpDepth;
        c.pumpPressureDrawDown = pumpPressureDrawDown;
        c.pumpMaxRate = pumpMaxRate;
        c.pumpEfficiency = pumpEfficiency;
        c.geoThermalPower = geoThermalPower;
        c.coP = coP;
        c.lifeTime = lifeTime;
        c.geoThermalEnergyLifeTime = geoThermalEnergyLifeTime;
        c.pumpPower = pumpPower;
        c.qmass = qmass;
        c.aquiferKHnet = aquiferKHnet;
        c.qvolPump = qvolPump;
        c.productDensity = productDensity;
        c.heatcapacity = heatcapacity;
        c.deltaT = deltaT;
        c.depthSegmentsAHProd = depthSegmentsAHProd;
        c.depthSegmentsAHInj = depthSegmentsAHInj;
        c.rockheatcapacity= rockheatcapacity;
        c.rockheatcapacityres= rockheatcapacityres;
        c.rockdensity= rockdensity;
        c.dtFrac= dtFrac;
        c.yearlyloadhours= yearlyloadhours;
        c.at = at;
        c.kt = kt;
        return c;
    }
}
