/*
 * Shared contract for input components: four CSS pseudo-classes they toggle for state, plus a
 * setter for a validator type.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.css.PseudoClass;

public interface Component {
    PseudoClass INVALID_CLASS   = PseudoClass.getPseudoClass("invalid");
    PseudoClass OPTIONAL_CLASS  = PseudoClass.getPseudoClass("optional");
    PseudoClass READONLY_CLASS  = PseudoClass.getPseudoClass("readonly");
    PseudoClass INACTIVE_CLASS  = PseudoClass.getPseudoClass("inactive");
    
    void setValidatorType(String validatorType);
}
