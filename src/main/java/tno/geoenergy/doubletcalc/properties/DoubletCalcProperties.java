/*
 * Defines the label strings that name the inputs and outputs of the doublet calculation, and a
 * static initialize method that builds one variable object per label with its display unit, a
 * numeric factor and a default value. Uncertain reservoir inputs get triangular distributions,
 * fixed settings become singular variables, and computed outputs are created both as singular and
 * as stochastic variables that start at zero or carry no default. The class keeps no reference to
 * the objects built in initialize. initialize has no guard against repeat calls, so each call
 * builds the whole set again.
 */
package tno.geoenergy.doubletcalc.properties;

import tno.geoenergy.doubletcalc.stochastic.TnoDistributionVarTriangular;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularVariable;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

/**
 * Class holding the definition of variables and their default values, as well
 * as their labels for printing and plotting.
 *
 */
public class DoubletCalcProperties {

  /**
   * Package-private integer codes 0 to 3; BASRES_TYPE and KPIOUTPUT_TYPE are passed as the third
   * argument of the stochastic variables built in initialize, the first for the reservoir inputs
   * and the second for the outputs.
   */
  static final int BASRES_TYPE = 0;
  static final int SF_TYPE = 1;
  static final int ECONOMICS_TYPE = 2;
  static final int KPIOUTPUT_TYPE = 3;
  /**
   * Each label is the text used for printing and plotting, so editing a string changes the
   * displayed name; suffixes such as .i., .p. and .pc. keep injector, producer and pump-case
   * labels distinct from otherwise equal text.
   */
  public static final String SIMULATION_RUNS = "number of simulation runs";
  // BASIC RESERVOIR-FLUID SETTINGS STOCHASTIC AND SINGULAR VARIABLE NAMES
  public static final String AQUIFER_PERMEABILITY = "aquifer permeability";
  public static final String AQUIFER_POROSITY = "aquifer porosity";
  public static final String AQUIFER_NG = "aquifer net to gross";
  public static final String AQUIFER_THICKNESS = "aquifer gross thickness";
  public static final String AQUIFER_TOPINJECTION = "aquifer top at injector";
  public static final String AQUIFER_TOPPRODUCTION = "aquifer top at producer";
  public static final String AQUIFER_SALINITY = "aquifer water salinity";
  public static final String AQUIFER_TRANSMISSIVITY = "aquifer net transmissivity";
  public static final String KH_KV = "aquifer kh/kv ratio";
  public static final String TEMPERATURE_SURFACE = "surface temperature";
  public static final String GEOTHERMAL_GRADIENT = "geothermal gradient";
  public static final String AQUIFER_TEMPERATURE = "mid aquifer temperature producer";
  public static final String AQUIFER_PRESSURE_INJECTION = "initial aquifer pressure at injector";
  public static final String AQUIFER_PRESSURE_PRODUCTION = "initial aquifer pressure at producer";

  /*
   * Below definitions define variables for rock properties, well and pump
   * settings and numerical settings.
   */
  public static final String ROCK_HEAT_CAPACITY = "heat capacity rock matrix at 20 C";
  public static final String ROCK_DENSITY = "density rock matrix";
  public static final String ROCK_THERMAL_CONDUCTIVTY = "thermal conductivity rock matrix";
  public static final String ROCK_THERMAL_DIFFUSIVTY = "thermal diffusivity rock matrix";
  public static final String THERMAL_BREAKTHROUGH_FRACTION = "cooling as fraction of initial dT";
  public static final String YEARLY_FULL_LOAD_HOURS = "yearly full operational hours";
  public static final String USE_KESTIN_CORRELATION = "use Kestin viscosity correlation";
  public static final String TEMPERATURE_INJECTION = "exit temperature heat exchanger";
  public static final String WELL_DISTANCE = "distance wells at aquifer level";
  public static final String PUMP_EFFICIENCY = "pump system efficiency";
  public static final String PUMP_PRODUCTIONDEPTH = "production pump depth";
  public static final String PUMP_PRESSUREDIFFERENCE = "pump pressure difference";
  public static final String SEGMENT_LENGTH = "calculation length subdivision";
  public static final String INJ_TUBING_SEGMENTS_AH = "pipe segment sections.i.";
  public static final String INJ_TUBING_SEGMENTS_TVD = "pipe segment depth.i.";
  public static final String INJ_TUBING_DIAMETER = "pipe inner diameter.i.";
  public static final String INJ_TUBING_ROUGHNESS = "pipe roughness.i.";
  public static final String INJ_OUTERDIAMETER = "outer diameter injector";
  public static final String SKIN_INJECTION = "skin injector";
  public static final String TOTAL_SKIN_INJECTION = "total skin injector";
  public static final String INJ_AQUIFER_ANGLE = "penetration angle injector";
  public static final String INJ_ANGLE_SKIN = "skin due to penetration angle.i.";
  public static final String PRD_TUBING_SEGMENTS_AH = "pipe segment sections.p.";
  public static final String PRD_TUBING_SEGMENTS_TVD = "pipe segment depth.p.";
  public static final String PRD_TUBING_DIAMETER = "pipe inner diameter.p.";
  public static final String PRD_TUBING_ROUGHNESS = "pipe roughness.p.";
  public static final String PRD_OUTERDIAMETER = "outer diameter producer";
  public static final String SKIN_PRODUCTION = "skin producer";
  public static final String TOTAL_SKIN_PRODUCTION = "total skin producer";
  public static final String PRD_AQUIFER_ANGLE = "penetration angle producer";
  public static final String PRD_ANGLE_SKIN = "skin due to penetration angle.p.";
  /*
   * Below definitions for doublet power application.
   */
  public static final String AQUIFER_KH = "aquifer kH net";
  public static final String AQUIFER_PHI = "aquifer phi";
  public static final String QMASS = "mass flow";
  public static final String PUMP_QVOL = "pump volume flow";
  public static final String PUMP_POWER_REQUIRED = "required pump power";
  public static final String GEOTHERMAL_POWERS = "geothermal power";
  public static final String COP = "COP";
  public static final String LIFETIME = "doublet life time";
  public static final String ENERGY_LIFETIME = "doublet power over life time";
  public static final String PRODUCT_DENSITY = "av. production density";
  public static final String HEAT_CAPACITY = "heat capacity";
  public static final String DELTA_T = "delta T";
  public static final String AQP_PRD = "aquifer pressure at producer";
  public static final String AQP_INJ = "aquifer pressure at injector";
  public static final String DP_PRD = "pressure difference at producer";
  public static final String DP_INJ = "pressure difference at injector";
  public static final String AQT_PRD = "aquifer temperature at producer *";
  public static final String T_HE = "temperature at heat exchanger";
  public static final String P_HE = "pressure at heat exchanger";
  public static final String ROCK_HEAT_CAPACITY_RES = "heat capacity rock matrix";

  /*
   * Below definitions for doublet power application measured for the basecase.
   */
  public static final String BASECASE_AQUIFER_KH = "aquifer kH net";
  public static final String BASECASE_AQUIFER_PHI = "aquifer phi";
  public static final String BASECASE_QMASS = "mass flow";
  public static final String BASECASE_PUMP_QVOL = "pump volume flow";
  public static final String BASECASE_PUMP_POWER_REQUIRED = "required pump power";
  public static final String BASECASE_GEOTHERMAL_POWERS = "geothermal power";
  public static final String BASECASE_COP = "COP";
  public static final String BASECASE_LIFETIME = "doublet life time";
  public static final String BASECASE_ENERGY_LIFETIME = "doublet power over life time";
  public static final String BASECASE_AQP_PRD = "aquifer pressure at producer";
  public static final String BASECASE_AQP_INJ = "aquifer pressure at injector";
  public static final String BASECASE_DP_PRD = "pressure difference at producer";
  public static final String BASECASE_DP_INJ = "pressure difference at injector";
  public static final String BASECASE_AQT_PRD = "aquifer temperature at producer *";
  public static final String BASECASE_T_HE = "temperature at heat exchanger";
  public static final String BASECASE_P_HE = "pressure at heat exchanger";
  public static final String BASECASE_ROCK_HEAT_CAPACITY_RES = "heat capacity rock matrix";

  /*
   * Below definitions for doublet power application with pump-case.
   */
  public static final String PUMPCASE_PUMP_POWER_REQUIRED = "required pump power.pc.";
  public static final String PUMPCASE_PUMP_QVOL = "pump volume flow.pc.";
  public static final String PUMPCASE_GEOTHERMAL_POWERS = "geothermal power.pc.";
  public static final String PUMPCASE_PUMP_PRESSUREDIFFERENCE = "pump pressure difference.pc.";
  public static final String PUMPCASE_COP = "COP.pc.";
  public static final String PUMPCASE_LIFETIME = "doublet life time.pc.";
  public static final String PUMPCASE_ENERGY_LIFETIME = "doublet power over life time.pc.";

  /**
   * Creates all stochastic and singular variables with their units, conversion
   * factors and default values.
   */
  public static void initialize() {
    // Aquifer characteristics
    // This form passes label, unit and type code; the triangular bounds lie the same distance either
    // side of the middle value that the trailing comment gives as default, here 70 m with 20 m on
    // each side.
    TnoStochasticVariable stochvar = new TnoStochasticVariable(AQUIFER_THICKNESS, "m", BASRES_TYPE);
    stochvar.setDistribution(new TnoDistributionVarTriangular(50.0, 70.0, 90.0)); // default 70

    // 9.86923266716013E-16 is one millidarcy in square metres, so the 500 mD middle value
    // corresponds to about 4.93e-13 m².
    stochvar = new TnoStochasticVariable(AQUIFER_PERMEABILITY, "mD", BASRES_TYPE, 9.86923266716013E-16, 0);
    stochvar.setDistribution(new TnoDistributionVarTriangular(350.0, 500.0, 650.0)); // default 500

    stochvar = new TnoStochasticVariable(AQUIFER_POROSITY, "-", BASRES_TYPE, 1.0, 2);
    stochvar.setDistribution(new TnoDistributionVarTriangular(0.05, 0.15, 0.25)); // default 0.15

    stochvar = new TnoStochasticVariable(AQUIFER_NG, "-", BASRES_TYPE, 1.0, 2);
    stochvar.setDistribution(new TnoDistributionVarTriangular(0.99, 1.0, 1.01)); // default 1.0

    // Net transmissivity uses the darcy-to-square-metre factor for its Dm unit, takes an extra
    // true argument, and has a degenerate distribution with all three points at zero.
    stochvar = new TnoStochasticVariable(AQUIFER_TRANSMISSIVITY, "Dm", BASRES_TYPE, 9.869232667160128E-13, 2, true);
    stochvar.setDistribution(new TnoDistributionVarTriangular(0.0, 0.0, 0.0));

    stochvar = new TnoStochasticVariable(AQUIFER_TOPINJECTION, "m TVD", BASRES_TYPE);
    // Injector and producer tops share the identical 1350 to 1650 m range, with 1500 m in the
    // middle.
    stochvar.setDistribution(new TnoDistributionVarTriangular(1350.0, 1500.0, 1650.0)); // default 1500

    stochvar = new TnoStochasticVariable(AQUIFER_TOPPRODUCTION, "m TVD", BASRES_TYPE);
    stochvar.setDistribution(new TnoDistributionVarTriangular(1350.0, 1500.0, 1650.0)); // default 1500

    // 1.0e-6 scales parts per million to a fraction, so the 70,000 ppm default becomes 0.07.
    stochvar = new TnoStochasticVariable(AQUIFER_SALINITY, "ppm", BASRES_TYPE, 1.0e-6, 0);
    stochvar.setDistribution(new TnoDistributionVarTriangular(69000.0, 70000.0, 71000.0)); // default 70,000
    // Basic Reservoir settings singular variables
    new TnoSingularVariable(AQUIFER_TEMPERATURE, "°C", 0.0, true);
    // 100000.0 is pascals per bar; like the aquifer temperature above, both initial pressures
    // start at 0.0 and pass a trailing true flag, as transmissivity does.
    new TnoSingularVariable(AQUIFER_PRESSURE_INJECTION, "bar", 0.0, 100000.0, 1, true);
    new TnoSingularVariable(AQUIFER_PRESSURE_PRODUCTION, "bar", 0.0, 100000.0, 1, true);

    new TnoSingularVariable(SKIN_PRODUCTION, "-", 2.0, 1.0, 2); // 2
    new TnoSingularVariable(SKIN_INJECTION, "-", 0.5, 1.0, 2); // 0.5 
    new TnoSingularVariable(TOTAL_SKIN_PRODUCTION, "-", 0.0, 1.0, 2);
    new TnoSingularVariable(TOTAL_SKIN_INJECTION, "-", 0.0, 1.0, 2);
    // 0.0254 is metres per inch, so the 8-inch outer diameter is 0.2032 m.
    new TnoSingularVariable(INJ_OUTERDIAMETER, "inch", 8.0, 0.0254, 2); // 8
    new TnoSingularVariable(PRD_OUTERDIAMETER, "inch", 8.0, 0.0254, 2); // 8
    new TnoSingularVariable(WELL_DISTANCE, "m", 1700.0); // 1700.0
    // Array-valued variables hold one entry per pipe segment; each default here is a single
    // segment.
    double[] dvec = new double[1];
    dvec[0] = 1500.0;
    // The single segment reaches 1500 m TVD for each well, the same depth as the middle value of
    // both aquifer-top distributions.
    new TnoSingularVariable(PRD_TUBING_SEGMENTS_TVD, "m TVD", dvec);
    dvec = new double[1];
    dvec[0] = 1500.0;
    new TnoSingularVariable(INJ_TUBING_SEGMENTS_TVD, "m TVD", dvec);
    dvec = new double[1];
    dvec[0] = 1.38; // 1.38e-3 inch
    // 2.54e-5 is metres per milli-inch, so 1.38 milli-inch is about 3.5e-5 m; both roughness
    // variables receive this same array object.
    new TnoSingularVariable(INJ_TUBING_ROUGHNESS, "milli-inch", dvec, 2.54e-5, 2);
    new TnoSingularVariable(PRD_TUBING_ROUGHNESS, "milli-inch", dvec, 2.54e-5, 2);
    // A new array is allocated here instead of overwriting dvec[0], so the array already passed to
    // both roughness variables keeps 1.38 whether or not they copied it.
    dvec = new double[1];
    dvec[0] = 7.0; // default 7.0 inch
    // 7 inches times 0.0254 gives an inner diameter of 0.1778 m, and both wells again share one
    // array object.
    new TnoSingularVariable(INJ_TUBING_DIAMETER, "inch", dvec, 2.54e-2, 2);
    new TnoSingularVariable(PRD_TUBING_DIAMETER, "inch", dvec, 2.54e-2, 2);
    // Along-hole lengths use separate arrays per well, 2018 m for the injector and 2121 m for the
    // producer, both longer than the 1500 m vertical depth of the same single segment.
    double[] mdvec_i = new double[1];
    mdvec_i[0] = 2018; // depth segments from TVD to AH
    double[] mdvec_p = new double[1];
    mdvec_p[0] = 2121;
    new TnoSingularVariable(INJ_TUBING_SEGMENTS_AH, "m AH", mdvec_i);
    new TnoSingularVariable(PRD_TUBING_SEGMENTS_AH, "m AH", mdvec_p);

    // Geothermal/temperature settings
    new TnoSingularVariable(TEMPERATURE_SURFACE, "°C", 10.0, 1.0, 1);
    new TnoSingularVariable(TEMPERATURE_INJECTION, "°C", 30.0, 1.0, 1); // minimum reinjection temperature
    // At four decimals, 0.031 °C per metre over the 1500 m default aquifer top adds 46.5 °C to the
    // 10 °C surface value, giving 56.5 °C.
    new TnoSingularVariable(GEOTHERMAL_GRADIENT, "°C/m", 0.031, 1.0, 4);

    // Surface conditions & economic assumptions
    new TnoSingularVariable(PUMP_EFFICIENCY, "-", 0.60, 1.0, 3);
    new TnoSingularVariable(PUMP_PRODUCTIONDEPTH, "m", 300.0);
    // The 30 bar default corresponds to 3.0e6 Pa through the factor of 100000 pascals per bar.
    new TnoSingularVariable(PUMP_PRESSUREDIFFERENCE, "bar", 30.0, 100000.0, 2);

    // Numerical assumption
    new TnoSingularVariable(SIMULATION_RUNS, "-", 1000.0);
    // The run count 1000 is stored through the same numeric constructor as the other settings, so
    // it is held as a double.
    new TnoSingularVariable(SEGMENT_LENGTH, "m", 50.0);

    // Reservoir characteristics
    new TnoSingularVariable(KH_KV, "-", 1.0, 1.0, 1);

    // Both penetration angles default to 0 degrees, and both angle-skin entries also start at 0.0.
    new TnoSingularVariable(INJ_AQUIFER_ANGLE, "deg", 0.0);
    new TnoSingularVariable(PRD_AQUIFER_ANGLE, "deg", 0.0);
    new TnoSingularVariable(INJ_ANGLE_SKIN, "-", 0.0, 1.0, 2);
    new TnoSingularVariable(PRD_ANGLE_SKIN, "-", 0.0, 1.0, 2);

    // Physical properties of rock
    new TnoSingularVariable(ROCK_HEAT_CAPACITY, "J/Kg/K", 855.0, 1.0, 1);
    new TnoSingularVariable(ROCK_DENSITY, "kg/m³", 2720.0, 1.0, 1); // 2720
    new TnoSingularVariable(ROCK_THERMAL_CONDUCTIVTY, "W/m.K", 3.0, 1.0, 2);
    new TnoSingularVariable(ROCK_THERMAL_DIFFUSIVTY, "m²/s", 1.2e-6, 1.0, 7);
    // The Kestin option is held as a number, 0.0 by default, rather than as a boolean.
    new TnoSingularVariable(USE_KESTIN_CORRELATION, "-", 0.0, 1.0, 1);
    new TnoSingularVariable(THERMAL_BREAKTHROUGH_FRACTION, "-", 0.1, 1.0, 3);
    // 6000 full-load hours is about 68 percent of the 8760 hours in a non-leap year.
    new TnoSingularVariable(YEARLY_FULL_LOAD_HOURS, "hours", 6000.0, 1.0, 0);

    // Output variables
    new TnoSingularVariable(AQUIFER_KH, "Dm", 0.0, 9.869232667160128E-13, 2);
    new TnoSingularVariable(AQUIFER_PHI, "-", 0.0, 1.0, 3);
    new TnoSingularVariable(QMASS, "kg/s", 0.0, 1.0, 2);
    new TnoSingularVariable(PUMP_QVOL, "m³/h", 0.0, 2.7777778E-4, 1);
    new TnoSingularVariable(PUMP_POWER_REQUIRED, "kW", 0.0, 1000.0, 1);
    new TnoSingularVariable(GEOTHERMAL_POWERS, "MW", 0.0, 1.0E6, 2);
    new TnoSingularVariable(COP, "kW/kW", 0.0, 1.0, 1);
    new TnoSingularVariable(LIFETIME, "years", 0.0, 3.1556952E7, 1);
    new TnoSingularVariable(ENERGY_LIFETIME, "PJ", 0.0, 1.0E15, 2);
    new TnoSingularVariable(AQP_PRD, "bar", 0.0, 100000.0, 2);
    new TnoSingularVariable(AQP_INJ, "bar", 0.0, 100000.0, 2);
    new TnoSingularVariable(DP_PRD, "bar", 0.0, 100000.0, 2);
    new TnoSingularVariable(DP_INJ, "bar", 0.0, 100000.0, 2);
    new TnoSingularVariable(AQT_PRD, "°C", 0.0, 1.0, 2);
    new TnoSingularVariable(T_HE, "°C", 0.0, 1.0, 2);
    new TnoSingularVariable(P_HE, "bar", 0.0, 100000.0, 2);
    new TnoSingularVariable(P_HE, "bar", 0.0, 100000.0, 2);
    new TnoSingularVariable(ROCK_HEAT_CAPACITY_RES, "J/Kg/K", 0.0, 1.0, 1);

    // ALL OSVs
    new TnoStochasticVariable(AQUIFER_KH, "Dm", KPIOUTPUT_TYPE, 9.869232667160128E-13, 2);
    new TnoStochasticVariable(AQUIFER_PHI, "-", KPIOUTPUT_TYPE, 1.0, 3);
    new TnoStochasticVariable(PRODUCT_DENSITY, "kg/m³", KPIOUTPUT_TYPE, 1.0, 3);
    new TnoStochasticVariable(HEAT_CAPACITY, "kJ/(kg*K)", KPIOUTPUT_TYPE, 1.0, 3);
    new TnoStochasticVariable(QMASS, "kg/s", KPIOUTPUT_TYPE, 1.0, 2);
    new TnoStochasticVariable(PUMP_QVOL, "m³/h", KPIOUTPUT_TYPE, 2.77777778E-4, 1);
    new TnoStochasticVariable(DELTA_T, "°C", KPIOUTPUT_TYPE, 1.0, 1);
    new TnoStochasticVariable(PUMP_POWER_REQUIRED, "kW", KPIOUTPUT_TYPE, 1000.0, 1);
    new TnoStochasticVariable(GEOTHERMAL_POWERS, "MW", KPIOUTPUT_TYPE, 1.0E6, 2);
    new TnoStochasticVariable(COP, "kW/kW", KPIOUTPUT_TYPE, 1.0, 1);

    new TnoStochasticVariable(LIFETIME, "years", KPIOUTPUT_TYPE, 3.1556952E7, 1);
    new TnoStochasticVariable(ENERGY_LIFETIME, "PJ", KPIOUTPUT_TYPE, 1.0E15, 2);

    new TnoStochasticVariable(AQP_PRD, "bar", KPIOUTPUT_TYPE, 100000.0, 2);
    new TnoStochasticVariable(AQP_INJ, "bar", KPIOUTPUT_TYPE, 100000.0, 2);
    new TnoStochasticVariable(DP_PRD, "bar", KPIOUTPUT_TYPE, 100000.0, 2);
    new TnoStochasticVariable(DP_INJ, "bar", KPIOUTPUT_TYPE, 100000.0, 2);
    new TnoStochasticVariable(AQT_PRD, "°C", KPIOUTPUT_TYPE, 1.0, 2);
    new TnoStochasticVariable(T_HE, "°C", KPIOUTPUT_TYPE, 1.0, 2);
    new TnoStochasticVariable(P_HE, "bar", KPIOUTPUT_TYPE, 100000.0, 2);

    new TnoStochasticVariable(ROCK_HEAT_CAPACITY_RES, "J/Kg/K", KPIOUTPUT_TYPE, 1.0, 1);

    // Pumpcase Only
    new TnoStochasticVariable(PUMPCASE_PUMP_POWER_REQUIRED, "kW", KPIOUTPUT_TYPE, 1000.0, 1);
    new TnoStochasticVariable(PUMPCASE_PUMP_QVOL, "m³/h", KPIOUTPUT_TYPE, 2.77777778E-4, 1);
    new TnoStochasticVariable(PUMPCASE_GEOTHERMAL_POWERS, "MW", KPIOUTPUT_TYPE, 1.0E6, 2);
    new TnoStochasticVariable(PUMPCASE_PUMP_PRESSUREDIFFERENCE, "bar", KPIOUTPUT_TYPE, 100000.0, 1);
    new TnoStochasticVariable(PUMPCASE_COP, "kW/kW", KPIOUTPUT_TYPE, 1.0, 1);
    new TnoStochasticVariable(PUMPCASE_LIFETIME, "years", KPIOUTPUT_TYPE, 3.1556952E7, 1);
    new TnoStochasticVariable(PUMPCASE_ENERGY_LIFETIME, "PJ", KPIOUTPUT_TYPE, 1.0E15, 2);
  }

}
