/*
 * Gathers a window's component models and keeps one valid flag that is true only while every
 * component reports valid.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * Holds the component models of a window and tracks whether all of them are valid.
 */
public class WindowModel {

	protected List<ComponentModel> components = new ArrayList<ComponentModel>();

	private BooleanProperty valid = new SimpleBooleanProperty(true);

	protected void addComponent(ComponentModel component){
		// Recomputes the window flag each time a component's own flag changes.
		component.validProperty().addListener((observable, oldValue, newValue) -> setValidProperty());
		components.add(component);
		setValidProperty();
	}

	public List<ComponentModel> getComponents() {
		return components;
	}

	void setValidProperty() {
		// allMatch is true for an empty list, so a window without components counts as valid.
		valid.setValue(components.stream().map(ComponentModel::isValid).allMatch(i -> i.booleanValue()));
	}

	public BooleanProperty validProperty() {
		return valid;
	}
}
