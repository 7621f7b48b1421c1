/*
 * Direction in which TnoPipe.CalcPressuresAlongPipe marches from the node where pressure and
 * temperature are given: from the first node (the well head) down, or from the last node up.
 */
package tno.geoenergy.doubletcalc.calc;

public enum PipeCalcDirection {
    EndToBegin, BeginToEnd
}
