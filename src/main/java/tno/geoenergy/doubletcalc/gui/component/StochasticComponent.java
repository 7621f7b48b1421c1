/*
 * Builds one input row for a stochastic parameter: a label and three text fields for minimum,
 * median and maximum, each bound both ways to a StochasticComponentModel, plus an optional
 * log-distribution checkbox. Listeners turn the model's validity, read-only and inactive flags
 * into CSS pseudo-classes on the row. The Header and HeaderOutput variants fill a no-argument
 * instance with column titles in the same order as the fields (min, median, max), so a header
 * placed above component rows lines up with them. cmodel is null in such header instances.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

import tno.geoenergy.doubletcalc.gui.InputWindow;
import tno.geoenergy.doubletcalc.gui.model.ComponentModel;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.StochasticComponentModel;

public class StochasticComponent extends HBox implements Component {
	
	TextField textValue;
	TextField textValueMin;
	TextField textValueMax;
	Label nameValue;
	CheckBox useLogDist;
	StochasticComponentModel cmodel;

	public StochasticComponent() {
		super();
	}	
	
	public StochasticComponent(String propertyId, InputWindowModel model) {
		super();

		cmodel = new StochasticComponentModel(propertyId, model);

		nameValue = new Label();
		nameValue.textProperty().bind(cmodel.labelProperty());
		nameValue.setPrefSize(InputWindow.LWIDTH, InputWindow.LHEIGHT);
		
		textValue = new TextField();
		// The middle field edits the model's mean property, which appears under the "median"
		// column title.
		textValue.textProperty().bindBidirectional(cmodel.valueMeanProperty());
		textValue.setPrefWidth(InputWindow.TFWIDTH);
		
		textValueMin = new TextField();
    textValueMin.textProperty().bindBidirectional(cmodel.valueMinProperty());
    textValueMin.setPrefWidth(InputWindow.TFWIDTH);
    
    textValueMax = new TextField();
    textValueMax.textProperty().bindBidirectional(cmodel.valueMaxProperty());
    textValueMax.setPrefWidth(InputWindow.TFWIDTH);		

		// The child order min, median, max must match the Header label order so that the columns
		// align.
		getChildren().addAll(nameValue, textValueMin, textValue, textValueMax);
		getStyleClass().add("component");

                cmodel.validProperty().addListener((observable, oldValue, newValue) ->
                pseudoClassStateChanged(INVALID_CLASS, !newValue));

                // Unlike the singular row, read-only here only changes styling; the fields'
                // editability is not bound to it.
                cmodel.readonlyProperty().addListener((observable, oldValue, newValue) ->
		pseudoClassStateChanged(READONLY_CLASS, newValue));

		cmodel.inactiveProperty().addListener((observable, oldValue, newValue) ->
		pseudoClassStateChanged(INACTIVE_CLASS, newValue));
		
		// style class for optional components
		pseudoClassStateChanged(OPTIONAL_CLASS, cmodel.isOptional());
	}

  /**
   * Lets the model fix min and max from the given percentage, then locks both fields and styles
   * each one read-only, leaving the median field editable.
   */
  public void setReadOnlyMinMax(double percentage) {
    
          cmodel.setFixedMinMax(percentage);
	  textValueMin.setEditable(false);
	  textValueMin.pseudoClassStateChanged(READONLY_CLASS, true);
	  textValueMax.setEditable(false);
	  textValueMax.pseudoClassStateChanged(READONLY_CLASS, true);
  }
  
	public StochasticComponent Header() {
		
		Label name = new Label("Property");
	    name.setPrefWidth(InputWindow.LWIDTH);		
	    name.setId("title");
		Label median = new Label("median");
	    median.setPrefWidth(InputWindow.TFWIDTH);
		Label min = new Label("min");
	    min.setPrefWidth(InputWindow.TFWIDTH);
		Label max = new Label("max");
	    max.setPrefWidth(InputWindow.TFWIDTH);
	    getChildren().addAll(name, min, median, max);
	    getStyleClass().addAll("component", "component-header");
	    
	    return this;
	}
	
	/**
	 * Output title row: P90 sits in the min column and P10 in the max column, following the
	 * low-to-high order of the input fields.
	 */
	public StochasticComponent HeaderOutput() {
	    
          Label name = new Label("Monte Carlo cases");
	  name.setPrefWidth(InputWindow.LWIDTH);              
          name.setId("title");
	  Label median = new Label("P50");
          median.setPrefWidth(InputWindow.TFWIDTH);
	  Label min = new Label("P90");
          min.setPrefWidth(InputWindow.TFWIDTH);
	  Label max = new Label("P10");
          max.setPrefWidth(InputWindow.TFWIDTH);
          getChildren().addAll(name, min, median, max);
          getStyleClass().addAll("component", "component-header");
		    
          return this;
        }	
	
  @Override
  public void setValidatorType(String v) {
    cmodel.validator.setStringPattern(v);
  }
	  
  /**
   * Appends a Log checkbox at the end of the row, bound both ways to the model's log-distribution
   * flag; each call adds another checkbox.
   */
  public void setUseOptionalLogDist() {
	    
    useLogDist = new CheckBox("Log");
    useLogDist.selectedProperty().bindBidirectional(cmodel.valueLogDist());
	  
    getChildren().add(useLogDist);
  }	

  /**
    * declare that the other component overrules (inactivates) this component if active
    */
   public void setInactivatorRule(ComponentModel field) {
     
     cmodel.coupledInactiveComponents.add(field);
     
   }  
	
}
