/*
 * Binds a stochastic variable's triangular distribution to three editable strings for min, mean
 * and max, plus a log-distribution flag. Any change to one of the strings revalidates the
 * min/mean/max triple and the coupled components. When the triple is valid, a new triangular
 * distribution is built from all three and stored; toggling the log flag does the same.
 * Inactivation parks the strings and sets them to "0", and reactivation restores them.
 * setFixedMinMax can tie min and max to the mean.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.util.Locale;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import tno.geoenergy.doubletcalc.stochastic.TnoDistributionVarTriangular;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

public class StochasticComponentModel extends ComponentModel {
		
	WindowModel model;	
	TnoStochasticVariable var;
	
	/**
	 * Loaded from the distribution's median, and passed as the middle argument when the
	 * distribution is rebuilt.
	 */
	final StringProperty valueMean = new SimpleStringProperty();
	final StringProperty valueMin = new SimpleStringProperty();
	final StringProperty valueMax = new SimpleStringProperty();
	final BooleanProperty valueLogDist = new SimpleBooleanProperty(false);
	
	/**
	 * Hold the user's entries while the component is inactive so they can be put back on
	 * reactivation.
	 */
	final StringProperty inactiveValueMean = new SimpleStringProperty();
	final StringProperty inactiveValueMin = new SimpleStringProperty();
	final StringProperty inactiveValueMax = new SimpleStringProperty();
	
	/**
	 * Set only by setFixedMinMax; clear() checks it because min and max are then bound to the
	 * mean.
	 */
	final BooleanProperty minmaxreadonly = new SimpleBooleanProperty(false);
	
	
	public StochasticComponentModel(String varid, WindowModel model) {
		this.model=model;
		model.addComponent(this);
		id=varid;
		var = TnoStochasticContainerVar.find(id);
		labelProperty().set(var.getTitle());
		optionalProperty().set(var.isOptional());
		// Fills the fields before any listener exists, so loading does not write back to the
		// variable.
		update();
			
		valueMin.addListener((observable, oldvalue, newvalue) -> {
			if (validate()) {
				save();
			}
		});
		
		valueMean.addListener((observable, oldvalue, newvalue) -> {
			if (validate()) {
				save();
			}
		});
		
		valueMax.addListener((observable, oldvalue, newvalue) -> {
			if (validate()) {
				save();
			}
		});
		
		valueLogDist.addListener((observable, oldvalue, newvalue) -> {
			if (validate()) {
				save();
			}
		});		
		inactiveProperty().addListener((observable, oldvalue, newvalue) -> {
			if(isInactive()) {
				inactiveValueMin.setValue(valueMin.getValue());
				inactiveValueMean.setValue(valueMean.getValue());
				inactiveValueMax.setValue(valueMax.getValue());
				// Each set fires that field's listener, so validation and saving run once per
				// field before valid is forced to true.
				valueMin.setValue("0");
				valueMean.setValue("0");
				valueMax.setValue("0");
				validProperty().set(true);
			}
			else {
				valueMin.setValue(inactiveValueMin.getValue());
				valueMean.setValue(inactiveValueMean.getValue());
				valueMax.setValue(inactiveValueMax.getValue());
			}
		});	
	}

	public void setFixedMinMax(double range) {
		minmaxreadonly.set(true);
		DoubleProperty max = new ReadOnlyDoubleWrapper();
		DoubleProperty min = new ReadOnlyDoubleWrapper();
		DoubleProperty mean = new ReadOnlyDoubleWrapper();
		// The binding depends on valueMean, so every edit to the mean recomputes min and max.
		mean.bind(Bindings.createDoubleBinding(() -> Double.parseDouble(valueMean.get()),valueMean));
		// min and max follow the mean at +/- range percent
		max.bind(mean.multiply(1.0 + range / 100.0));
		min.bind(mean.multiply(1.0 - range / 100.0));
		// With range 10 and mean "50", max is 55.0 and min is 45.0, formatted with one decimal and
		// a dot as "55.0" and "45.0"; the bound strings then fire their listeners, so the
		// distribution is rebuilt with the derived bounds.
		valueMax.bind(Bindings.createStringBinding(() -> String.format(Locale.US,"%.1f",max.get()),max));
		valueMin.bind(Bindings.createStringBinding(() -> String.format(Locale.US,"%.1f",min.get()),min));
	}
	
	private void update() {
		valueMean.set(String.valueOf(var.getDistribution().getMedian()));
		valueMin.set(String.valueOf(var.getDistribution().getMin()));
		valueMax.set(String.valueOf(var.getDistribution().getMax()));
	}

	@Override
	boolean validate() {	
		for(ComponentModel c: coupledComponents) {
			c.validate();
		}
		// The three strings are checked as one triple, so a field that would pass on its own is
		// not enough.
		valid.set(validator.validateMinMeanMax(valueMin.get(),valueMean.get(),valueMax.get()));
		System.out.println(this.getLabel() +"->"+validProperty().toString());
		model.setValidProperty();
		if (valid.get())
			updateActive();
		return valid.get();		
	}

	@Override
	void save() {		
		// Reached only after validation passes.
		double savevalue = Double.parseDouble(valueMean.get());
		double savevaluemin = Double.parseDouble(valueMin.get());
		double savevaluemax = Double.parseDouble(valueMax.get());
		
		// A fresh distribution object replaces the variable's current one on every save.
		TnoDistributionVarTriangular dist = new TnoDistributionVarTriangular(savevaluemin, savevalue, savevaluemax, valueLogDist.get());
		var.setDistribution(dist);
	}
	
	@Override
	void clear() {
		// Optional fields reset to "0". When min and max are fixed, only the mean is cleared,
		// because min and max are bound and follow it.
		if (isOptional()) {
			valueMean.set("0");
			valueMin.set("0");
			valueMax.set("0");
		}
		else if (isMinMaxReadonly()) {
			valueMean.set("");
		}
		else {
			valueMean.set("");
			valueMin.set("");
			valueMax.set("");
		}		
	}
	
	
	public String getValueMean() {
		return valueMean.get();
	}

	public StringProperty valueMeanProperty() {
		return valueMean;
	}
	
	public String getValueMin() {
		return valueMin.get();
	}

	public StringProperty valueMinProperty() {
		return valueMin;
	}
	
	public String getValueMax() {
		return valueMax.get();
	}

	public StringProperty valueMaxProperty() {
		return valueMax;
	}
	
	public BooleanProperty valueLogDist() {
		return valueLogDist;
	}

	public boolean isMinMaxReadonly() {
		return minmaxreadonly.get();
	}

	@Override
	void updateActive() {
		// The coupled components are flagged when any one of min, mean or max passes the
		// inactivator.
		boolean active = inactivator.validate(valueMin.get())||inactivator.validate(valueMean.get())||inactivator.validate(valueMax.get()); 
		for(ComponentModel c: coupledInactiveComponents) {
			c.inactiveProperty().set(active);
		}
	}
}
