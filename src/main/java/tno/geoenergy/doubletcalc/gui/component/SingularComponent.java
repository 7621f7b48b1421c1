/*
 * Builds one input row of a JavaFX form: a label and a text field wired to a
 * SingularComponentModel, whose label, value, read-only, valid and inactive properties drive the
 * row's text, editability and CSS pseudo-classes. The two-argument constructor creates the model,
 * and it must be used for any method that touches cmodel. The Header variants instead fill a
 * no-argument instance with static column titles. Validator and inactivator rules are passed to
 * the model, and cross-field rules also register this model with the other field.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

import tno.geoenergy.doubletcalc.gui.InputWindow;
import tno.geoenergy.doubletcalc.gui.model.ComponentModel;
import tno.geoenergy.doubletcalc.gui.model.SingularComponentModel;
import tno.geoenergy.doubletcalc.gui.model.StochasticComponentModel;
import tno.geoenergy.doubletcalc.gui.model.WindowModel;

public class SingularComponent extends HBox implements Component{
	
	TextField textValue;
	Label nameValue;
	SingularComponentModel cmodel;
	
	public SingularComponent() {
		super();
	}
	
	public SingularComponent(String propertyId, WindowModel model) {
		super();	

		cmodel = new SingularComponentModel(propertyId, model);

		nameValue = new Label();
		nameValue.textProperty().bind(cmodel.labelProperty());
		nameValue.setPrefSize(InputWindow.LWIDTH, InputWindow.LHEIGHT);
		
		textValue = new TextField();
		// The binding runs both ways, so typing updates the model value and model changes,
		// including those from coupled rules, show in the field.
		textValue.textProperty().bindBidirectional(cmodel.valueProperty());
		// Editability follows the read-only flag through this binding, so setReadOnly never needs
		// to touch the field itself.
		textValue.editableProperty().bind(cmodel.readonlyProperty().not());
		textValue.setPrefWidth(InputWindow.TFWIDTH);

		getChildren().addAll(nameValue, textValue);
		getStyleClass().add("component");
		
		// These listeners react only to changes. Optional status is read once below, so it is set
		// directly.
		cmodel.validProperty().addListener((observable, oldValue, newValue) ->
	    pseudoClassStateChanged(INVALID_CLASS, !newValue));

		cmodel.readonlyProperty().addListener((observable, oldValue, newValue) ->
	    pseudoClassStateChanged(READONLY_CLASS, newValue));

		cmodel.inactiveProperty().addListener((observable, oldValue, newValue) ->
	    pseudoClassStateChanged(INACTIVE_CLASS, newValue));
	
		// style class for optional components
        pseudoClassStateChanged(OPTIONAL_CLASS, cmodel.isOptional());		
	}

	@Override
	public void setValidatorType(String v) {
	  cmodel.validator.setStringPattern(v);
	}

  public void setReadOnly() {
    cmodel.readonlyProperty().set(true);
  }

  public void setReadOnly(boolean b) {
    cmodel.readonlyProperty().set(b);
  }  
  
	/**
	 * Title row for a column of singular components; cmodel stays null in such an instance.
	 */
	public SingularComponent Header() {
		
		Label name = new Label("Property");
	    name.setPrefWidth(InputWindow.LWIDTH);		
	    name.setId("title");
	    Label value = new Label("value");
	    value.setPrefWidth(InputWindow.TFWIDTH);
	    getChildren().addAll(name, value);
      getStyleClass().addAll("component", "component-header");
      
      return this;
	}
  
  public SingularComponent Header(String text) {
    
    Label name = new Label(text);
      name.setPrefWidth(InputWindow.LWIDTH);      
      name.setId("title");
    Label value = new Label("value");
    value.setPrefWidth(InputWindow.TFWIDTH);
    getChildren().addAll(name, value);
    getStyleClass().addAll("component", "component-header");
   
    return this;
  }	
	
  public void setValidatorRule(int operator, double number) {
    
    cmodel.validator.addNumericPattern(operator, number);
    
  }
	  
  /**
   * declare that the other component overrules (inactivates) this component if active
   */
  public void setInactivatorRule(ComponentModel field) {
    
    cmodel.coupledInactiveComponents.add(field);
    
  }
	
	/**
	 * Adds this model to the other field's coupled list and checks this value against the other
	 * field's value, or against its mean when that field is stochastic. Any other ComponentModel
	 * subtype fails the cast. With bidirectional set, the other field also gets the mirrored rule,
	 * using the negated operator against this value.
	 */
	public void setValidatorRule(int operator, ComponentModel field, boolean bidirectional) {
		
		field.coupledComponents.add(cmodel);
		
		if(field instanceof StochasticComponentModel)
    	cmodel.validator.addNumericPattern(operator, ((StochasticComponentModel) field).valueMeanProperty());
		else
			cmodel.validator.addNumericPattern(operator, ((SingularComponentModel) field).valueProperty());
		
		if(bidirectional)
		   field.validator.addNumericPattern(-operator, cmodel.valueProperty());
			
	}

}
