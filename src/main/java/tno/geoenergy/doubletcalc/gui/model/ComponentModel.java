/*
 * Abstract base for the input components shown in the input window. It holds an observable label,
 * a tooltip and four boolean flags that views can bind to, plus two replaceable Validator objects
 * and lists of coupled components. Subclasses supply validate, updateActive, save and clear.
 * InputWindowModel looks components up by id, calls save on every one before a calculation, and
 * calls clear on every one when the input is reset.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public abstract class ComponentModel {
	
	private final StringProperty label = new SimpleStringProperty("");
	
	private final StringProperty tooltip = new SimpleStringProperty("");
	
	/**
	 * The flags start as valid = true and optional, readonly, inactive = false, so a new component
	 * counts as valid, required, editable and active until something changes them.
	 */
	final BooleanProperty valid = new SimpleBooleanProperty(true);
	
	final BooleanProperty optional = new SimpleBooleanProperty(false);
	
	final BooleanProperty readonly = new SimpleBooleanProperty(false);
	
	final BooleanProperty inactive = new SimpleBooleanProperty(false);
	
	/**
	 * Both validators are public and non-final, so a subclass or caller can swap the rule a
	 * component is checked with.
	 */
	public Validator validator = new Validator(Validator.NUMBER);

	public Validator inactivator = new Validator(Validator.NUMBER_NZ);
	
	/**
	 * Public, mutable and empty at construction; nothing in this class fills or reads it.
	 */
	public List<ComponentModel> coupledComponents = new ArrayList<ComponentModel>();
	
	public List<ComponentModel> coupledInactiveComponents = new ArrayList<ComponentModel>();
	
	/**
	 * InputWindowModel matches this with c.id.equals(varId) for every component it scans, so a
	 * component left with a null id makes those lookups throw NullPointerException.
	 */
	public String id;

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid.get();
	}

	/**
	 * @return the valid
	 */
	public BooleanProperty validProperty() {
		return valid;
	}

	/**
	 * @return the optional
	 */
	public boolean isOptional() {
		return optional.get();
	}

	/**
	 * @return the optional
	 */
	public BooleanProperty optionalProperty() {
		return optional;
	}

	/**
	 * @return the readonly
	 */
	public boolean isReadonly() {
		return readonly.get();
	}

	/**
	 * @return the readonly
	 */
	public BooleanProperty readonlyProperty() {
		return readonly;
	}

	/**
	 * @return the inactive
	 */
	public boolean isInactive() {
		return inactive.get();
	}

	/**
	 * @return the inactive
	 */
	public BooleanProperty inactiveProperty() {
		return inactive;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label.get();
	}

	/**
	 * @return the label
	 */
	public StringProperty labelProperty() {
		return label;
	}

	/**
	 * @return the tooltip
	 */
	public String getTooltip() {
		return tooltip.get();
	}

	/**
	 * @return the tooltip
	 */
	public StringProperty tooltipProperty() {
		return tooltip;
	}
	
	/**
	 * These are package-private, so only classes in this package can implement or call them.
	 */
	abstract boolean validate();
	abstract void updateActive();
	abstract void save();
	abstract void clear();
	
	

}
