/*
 * Binds one scalar singular variable to a string property that the view edits. Once loaded, each
 * change to the value is validated together with the coupled components. A valid value is parsed
 * and stored, with an empty string stored as 0, and it also sets the inactive flag of the coupled
 * components. On inactivation the text is parked and replaced by "0", and it is restored on
 * reactivation.
 */
package tno.geoenergy.doubletcalc.gui.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.util.StringConverter;

import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularVariable;

public class SingularComponentModel extends ComponentModel {

	public TnoSingularVariable var;	
	WindowModel model;
	final StringProperty value = new SimpleStringProperty();
	final StringProperty inactiveValue = new SimpleStringProperty();

	/**
	 * Turns numeric text into a flag: anything above zero, such as "0.5", gives true, while "0" or
	 * "-1" gives false; the flags print back as "1" and "0".
	 */
	public static StringConverter<Boolean> booleanConverter = new StringConverter<Boolean>() {
		@Override
		public Boolean fromString(String string) {
			if (Double.parseDouble(string)>0)
				return true;
			else
				return false;			
		}

		@Override
		public String toString(Boolean object) {
			return (object)?"1":"0";
		}		 
	};	
	
	public SingularComponentModel(String varid, WindowModel wmodel) {
		model=wmodel;
		model.addComponent(this);
		id=varid;
		var = TnoSingularContainer.find(id);
		labelProperty().set(var.getTitle());
		optionalProperty().set(var.isOptional());	
		if (this.isOptional()) {
			validator.setStringPattern(Validator.NUMBER_OPTIONAL);
		}
		// Runs before the listener is attached, so loading the stored value does not trigger a
		// save.
		update();
				
		value.addListener((observable, oldvalue, newvalue) -> {
			if (validate()) {
				save();
			}
		});
		
		inactiveProperty().addListener((observable, oldvalue, newvalue) -> {
			if(isInactive()) {
				inactiveValue.setValue(value.getValue());
				// Setting "0" fires the value listener, so validation and saving run here too;
				// valid is then forced to true whatever that result was.
				value.setValue("0");
				validProperty().set(true);
			}
			else {
				value.setValue(inactiveValue.getValue());
			}
		});
	}
	
	private void update() {
		value.set(var.getStrValue());
	}

	@Override
	boolean validate() {	
		for(ComponentModel c: coupledComponents) {
			c.validate();
		}
		valid.set(validator.validate(value.get()));
		System.out.println(this.getLabel() +"->"+validProperty().toString());	
		model.setValidProperty();
		if (valid.get())
			updateActive();
		return valid.get();	
	}

	@Override
	void updateActive() {
		// The inactivator's verdict on the current text becomes the inactive flag of every coupled
		// component.
		boolean active = inactivator.validate(value.get()); 
		for(ComponentModel c: coupledInactiveComponents) {
			c.inactiveProperty().set(active);
		}
	}
	
	@Override
	void save() {
		if (value.get().isEmpty())
			var.setValue(0);
		else
			var.setValue(Double.parseDouble(value.get()));
	}
	
	@Override
	void clear() {
		// Optional fields reset to "0" rather than blank, and read-only non-optional fields keep
		// their value.
		if (isOptional()) {
			value.set("0");
		}
		else if (!isReadonly()) {
			value.set("");
		}		
	}
	
	public String getValue() {
		return value.get();
	}

	public StringProperty valueProperty() {
		return value;
	}
}
