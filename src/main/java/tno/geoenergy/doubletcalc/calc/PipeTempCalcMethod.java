/*
 * Scheme for the heat exchange between the flowing water and the rock along a pipe segment:
 * Explicit takes the rock temperature at the segment's start node, Implicit at its end node.
 */
package tno.geoenergy.doubletcalc.calc;

public enum PipeTempCalcMethod {
    Implicit, Explicit
}
