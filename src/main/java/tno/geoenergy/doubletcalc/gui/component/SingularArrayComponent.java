/*
 * Per-segment numeric input: a label bound to the model's label above a one-column ControlsFX
 * SpreadsheetView editing the model's grid. The constructor creates a SingularArrayComponentModel,
 * registers its current-size property in an InputWindowModel group, and maps the model's valid and
 * inactive flags onto pseudo-classes. Header() instead fills an empty instance with a read-only
 * column numbered 1 to SEGMENTSCOUNT, sized like the data columns so the rows line up. The
 * setValidatorRule overloads add numeric, order or cross-field rules to this model's validator,
 * while setInverseValidatorRule adds a rule to the other field.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.controlsfx.control.spreadsheet.GridBase;
import org.controlsfx.control.spreadsheet.SpreadsheetCell;
import org.controlsfx.control.spreadsheet.SpreadsheetCellType;
import org.controlsfx.control.spreadsheet.SpreadsheetView;

import tno.geoenergy.doubletcalc.gui.InputWindow;
import tno.geoenergy.doubletcalc.gui.model.ComponentModel;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.SingularArrayComponentModel;
import tno.geoenergy.doubletcalc.gui.model.SingularComponentModel;
import tno.geoenergy.doubletcalc.gui.model.StochasticComponentModel;

/**
 * This class builds an “Array of Scalar Value” input by combining 
 * a label with a single column spreadsheet. 
 * The label can be modified through external interactions with a property.
 */
public class SingularArrayComponent extends VBox implements Component{
    Label nameValue;
    
    /**
     * This is null on instances made with the empty constructor, so only Header() may be used on
     * those.
     */
    SingularArrayComponentModel cmodel;
    
    /* empty construction */
    public SingularArrayComponent() {}
    
    /**
     * Build a SingularArrayComponent
     * @param propertyId    identifier of the text field
     * @param model         reference to the data model 
     * @param group         group the array size is added to
     */
    public SingularArrayComponent(String propertyId, InputWindowModel model, int group) {
        // bind field model to component
        this.cmodel = new SingularArrayComponentModel(propertyId, model);
        model.addToGroup(group,this.cmodel.currentSizeProperty());
        // build label
        nameValue = new Label();
        nameValue.textProperty().bind(this.cmodel.labelProperty());
        // The label is three label-heights tall, the same as the header's "Segment" label, so the
        // columns align.
        nameValue.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT*3);
        getChildren().add(nameValue);
        // build spreadsheet
        SpreadsheetView spv = new SpreadsheetView();
        // The grid belongs to the model, so cell edits go straight into the model's values.
        spv.setGrid(this.cmodel.grid);
        spv.setShowColumnHeader(false);
        spv.setShowRowHeader(false);
        spv.setEditable(true);
        spv.getColumns().get(0).setFixed(true);
        spv.getColumns().get(0).setPrefWidth(InputWindow.TFWIDTH - 2);
        // This removes the entry at index 2 of the default context menu, so it depends on that
        // menu's item order.
        spv.getContextMenu().getItems().remove(2);
        // Multiplication binds first, so 4 is taken off the whole height; for example, LHEIGHT 25
        // with 10 segments gives 246.
        spv.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT*SingularArrayComponentModel.SEGMENTSCOUNT-4);
        getChildren().add(spv);
        // style
        getStyleClass().add("component");
        // bind field model to component
        this.cmodel.validProperty().addListener(( observable, oldValue, newValue) ->
            pseudoClassStateChanged(INVALID_CLASS, !newValue)
        );
        // These listeners fire only on change, so a model that starts invalid or inactive shows no
        // pseudo-class until its flag next flips.
        this.cmodel.inactiveProperty().addListener(( observable, oldValue, newValue) ->
            pseudoClassStateChanged(INACTIVE_CLASS, newValue)
        );
    }

    /**
     * Builds the header Segment
     * @return corresponding SingularArrayComponent
     */
    public SingularArrayComponent Header() {
        // Name Label
        Label name = new Label("Segment");
        name.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT*3);
        getChildren().add(name);
        // build spreadsheet
        GridBase grid = new GridBase(SingularArrayComponentModel.SEGMENTSCOUNT, 1);
        ObservableList<ObservableList<SpreadsheetCell>> rows = FXCollections.observableArrayList();
        for (int row = 0; row < grid.getRowCount(); ++row) {
            final ObservableList<SpreadsheetCell> list = FXCollections.observableArrayList();
            // row+1 is added as integers before the string is appended, so row 0 shows "1".
            final SpreadsheetCell cell = SpreadsheetCellType.STRING.createCell(row, 0, 1, 1, row+1+"");
            cell.getStyleClass().add("header");
            list.add(cell);
            rows.add(list);
        }
        grid.setRows(rows);
        SpreadsheetView spv = new SpreadsheetView();
        spv.setGrid(grid);
        spv.setShowColumnHeader(false);
        spv.setShowRowHeader(false);
        spv.setEditable(false);
        spv.getColumns().get(0).setFixed(true);
        spv.getColumns().get(0).setPrefWidth(InputWindow.TFWIDTH - 2);
        // Removing the menu, together with setEditable(false), leaves the numbering fixed.
        spv.setContextMenu(null);
        spv.setPrefSize(InputWindow.TFWIDTH, InputWindow.LHEIGHT*SingularArrayComponentModel.SEGMENTSCOUNT-4);
        getChildren().add(spv);
        // style
        getStyleClass().add("component");
        // Returning this allows chaining, as in new SingularArrayComponent().Header().
        return this;
    }

    @Override
    public void setValidatorType(String validatorType) { }

    public void setValidatorRule(int operator, double number) {
        // Adds a rule comparing each value with a fixed number using the given operator code.
        cmodel.validator.addNumericPattern(operator, number);
    }
    
    public void setValidatorRule(int order) {
        cmodel.validator.addOrderPattern(order);
    }
    
    /**
     * The field gains this model as a coupled component, and the value compared against depends on
     * the field's model type.
     */
    public void setValidatorRule(int operator, ComponentModel field) {
        field.coupledComponents.add(cmodel);
        if (field instanceof SingularArrayComponentModel) {
            cmodel.validator.addNumericPattern(operator, ((SingularArrayComponentModel) field).valuesProperty());
        } else if (field instanceof StochasticComponentModel) {
            cmodel.validator.addNumericPattern(operator, ((StochasticComponentModel) field).valueMeanProperty());
        } else {
            // Any model type other than the two above is cast to SingularComponentModel, which
            // throws ClassCastException for other types.
            cmodel.validator.addNumericPattern(operator, ((SingularComponentModel) field).valueProperty());
        }
    }
    
    public void setInverseValidatorRule(int operator, ComponentModel field) {
        // This is the reverse of the rule above: the other field is validated against this array's
        // values, and it is this model that records the coupling.
        cmodel.coupledComponents.add(field);
        field.validator.addNumericPattern(operator, cmodel.valuesProperty(), true);
    }
}
