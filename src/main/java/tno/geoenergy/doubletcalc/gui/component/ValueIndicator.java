/*
 * Reads a chart series into parallel float lists and, for a given x, looks up or interpolates the
 * y value and publishes it as a formatted string, flagging when x lies outside the series. The x
 * values must be in ascending order for the binary search in updateIndicator to work.
 */
package tno.geoenergy.doubletcalc.gui.component;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.chart.XYChart;

public class ValueIndicator <X, Y> {

	String label;
	StringProperty valueString = new SimpleStringProperty();
	BooleanProperty isOutSideRange = new SimpleBooleanProperty(true);
	
	List<Float> xValues = new ArrayList<>();
	List<Float> yValues = new ArrayList<>();
	
	public ValueIndicator(XYChart.Series<X, Y> dataserie) {
		label = dataserie.getName();
		
		for(XYChart.Data<X, Y> values : dataserie.getData()) {
			xValues.add(((Number) values.getXValue()).floatValue());
			yValues.add(((Number) values.getYValue()).floatValue());
		}		
	}
	
	public void updateIndicator(float xValue, boolean linear) {
		
		float yValue = 0.0f;
		isOutSideRange.set(false);
		
		// A negative result is -(insertion point) - 1. For x values [0, 10, 20] and xValue 5 it is
		// -2, giving upperIndex 1 and lowerIndex 0. A result of -1 means x is below the first
		// point, and -(size+1) means it is above the last.
		int index = Collections.binarySearch(xValues, xValue);
		
		if( index >= 0) {  /* xValue found in the list */
			yValue = yValues.get(index);			
		} 
		else if( index == -1 || index == -(xValues.size()+1) ) { /* xValue outside the range */
			isOutSideRange.set(true);
			valueString.set("");
			return;
		}
		else { /* xValue inside the range between two points*/			
			int upperIndex = -(index +1);
			int lowerIndex = -(index +2);
			
			/* interpolate */
			float scale = (xValue - xValues.get(lowerIndex))/(xValues.get(upperIndex) - xValues.get(lowerIndex));
			if(linear)
			    yValue = scale*(yValues.get(upperIndex) - yValues.get(lowerIndex)) + yValues.get(lowerIndex);
			else {
			    // Without linear mode the nearer point wins; at scale exactly 0.5 the lower point
			    // is taken.
			    yValue = scale > 0.5 ? yValues.get(upperIndex) : yValues.get(lowerIndex);
			}
		}
		
		valueString.set(format(2, yValue));		
	}
	
	/**
	 * The UK locale gives a point as the decimal separator; with grouping off and round 2,
	 * 1234.5678 becomes "1234.57".
	 */
	public static String format(int round, Number value)
	{
		DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(Locale.UK);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(round);
	
		return nf.format(value);
	}
	
}
