/*
 * Marker checked exception with no fields; readXML throws it for unmatched element names.
 */
package tno.geoenergy.doubletcalc.gui.io;

public class ScenarioReadException extends Exception {

}
