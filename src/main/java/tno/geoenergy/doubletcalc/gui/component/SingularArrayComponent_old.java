/*
 * Per-segment input laid out as a label above SEGMENTSCOUNT plain TextFields, with Header() adding
 * a "Segment" label and numbered labels of matching height. Unlike SingularArrayComponent,
 * setValidatorType forwards a string pattern to the model's validator.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import tno.geoenergy.doubletcalc.gui.InputWindow;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.SingularArrayComponentModel;

/**
 * This class builds an “Array of Scalar Value” input by combining 
 * a label with a numeric TextField per segment. 
 * The label can be modified through external interactions with a property.
 */
public class SingularArrayComponent_old extends VBox implements Component{
    Label nameValue;
    
    SingularArrayComponentModel cmodel;
    
    /* empty construction */
    public SingularArrayComponent_old() {}
    
    /**
     * Build a SingularArrayComponent
     * @param propertyId    identifier of the text field
     * @param model         reference to the data model 
     */
    public SingularArrayComponent_old(String propertyId, InputWindowModel model) {
        // bind field model to component
        this.cmodel = new SingularArrayComponentModel(propertyId, model);
        // build label
        nameValue = new Label();
        nameValue.textProperty().bind(this.cmodel.labelProperty());
        // Three label-heights tall, so it lines up with the "Segment" header label.
        nameValue.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT*3);
        getChildren().add(nameValue);
        // build textfields
        for (int i = 0; i < SingularArrayComponentModel.SEGMENTSCOUNT; ++i) {
            // One text field is created per segment, all the same width.
            TextField value = new TextField();
            value.setPrefWidth(InputWindow.TFWIDTH);
            getChildren().add(value);
        }
        // style
        getStyleClass().add("component");
    }

    /**
     * Builds the header Segment
     * @return corresponding SingularArrayComponent
     */
    public SingularArrayComponent_old Header() {
        // Name Label
        Label name = new Label("Segment");
        name.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT*3);
        getChildren().add(name);
        // Build as many labels as Segments
        for (int i = 1; i <= SingularArrayComponentModel.SEGMENTSCOUNT; ++i) {
            // Numbering starts at 1, and each label is one LHEIGHT tall to sit beside one text
            // field.
            Label s = new Label(i+"");
            s.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT);
            getChildren().add(s);
        }
        // style
        getStyleClass().add("component");
        return this;
    }

    @Override
    public void setValidatorType(String validatorType) {
        // cmodel is null on a Header() instance, so this only works on instances built with the
        // model constructor.
        cmodel.validator.setStringPattern(validatorType);
    }
}
