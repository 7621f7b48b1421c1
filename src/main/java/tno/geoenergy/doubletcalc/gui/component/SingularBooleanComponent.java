/*
 * Yes/no input: a label bound to the model's label beside a ControlsFX ToggleSwitch that is kept
 * in two-way sync with the model value. When the model turns read-only, the component gets the
 * readonly pseudo-class and the switch is disabled.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.beans.binding.Bindings;
import javafx.scene.control.Label;

import org.controlsfx.control.ToggleSwitch;

import tno.geoenergy.doubletcalc.gui.InputWindow;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.SingularComponentModel;

/**
 * This class builds an “Boolean Value” input by combining a label with 
 * a ToggleSwitch.
 */
public class SingularBooleanComponent extends SingularComponent {
    ToggleSwitch boolValue;
    
    /**
     * Build a SingularBooleanComponent
     * @param propertyId    identifier of the toggle switch
     * @param model         reference to the data model 
     */
    public SingularBooleanComponent(String propertyId, InputWindowModel model) {
        // bind singular model to component
        this.cmodel = new SingularComponentModel(propertyId, model);
        // build label
        nameValue = new Label();
        nameValue.textProperty().bind(this.cmodel.labelProperty());
        // This uses LWIDTH and a single LHEIGHT, unlike the taller array components.
        nameValue.setPrefSize(InputWindow.LWIDTH, InputWindow.LHEIGHT);
        // build switch
        boolValue = new ToggleSwitch();
        // This Bindings overload takes a String property first, so the model value is held as text
        // and converted to and from the switch's boolean.
        Bindings.bindBidirectional(
                cmodel.valueProperty(), 
                boolValue.selectedProperty(),
                SingularComponentModel.booleanConverter);
        getChildren().addAll(nameValue, boolValue);
        // style
        getStyleClass().add("component");
        // The listener fires only on change, so a model that is already read-only when this is
        // built leaves the switch enabled until the flag changes.
        cmodel.readonlyProperty().addListener(( observable, oldValue, newValue) -> {
            pseudoClassStateChanged(READONLY_CLASS, newValue);
            boolValue.setDisable(newValue);
        });
    }
}
