/*
 * The readout beside the plots' vertical line: a value on the curve, blank off it.
 */
package tno.geoenergy.doubletcalc.gui.component;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.chart.XYChart;

import org.junit.jupiter.api.Test;

class ValueIndicatorTest {

	@Test
	void readoutInterpolatesOnTheCurveAndIsBlankOffIt() {
		XYChart.Series<Number, Number> series = new XYChart.Series<>();
		series.getData().add(new XYChart.Data<>(0, 0));
		series.getData().add(new XYChart.Data<>(10, 100));
		ValueIndicator<Number, Number> indicator = new ValueIndicator<>(series);
		indicator.updateIndicator(5, true);
		assertEquals("50", indicator.valueString.get());
		indicator.updateIndicator(-1, true);
		assertTrue(indicator.isOutSideRange.get());
		assertEquals("", indicator.valueString.get());
	}
}
