/*
 * Supplies data for the probabilistic plot window. plotset lists the stochastic output ids from
 * ComponentSet, and selected holds the id the view has chosen. The series getters look that id up
 * in TnoStochasticContainerVar, so selected must be set before they are called. getCurrentSeries
 * builds a percentage curve over the sorted realisations. getPvalueSeries and getPvalueLabelSeries
 * mark the P10, P50 and P90 points. exportData writes one index column plus one column per output
 * variable through ColDataFile.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.stage.FileChooser;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.calc.ResultSet;
import tno.geoenergy.doubletcalc.gui.ComponentSet;
import tno.geoenergy.doubletcalc.gui.PlotWindow;
import tno.geoenergy.doubletcalc.gui.io.ColDataFile;
import tno.geoenergy.doubletcalc.gui.io.DataFile;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

public class PlotWindowModel {

	ResultSet result;
	public ObservableList<String> plotset = FXCollections.observableArrayList();
	public StringProperty selected = new SimpleStringProperty();

	public PlotWindowModel(ResultSet result) {
		this.result = result;

		Collections.addAll(plotset, ComponentSet.getStochGeoOutputProperties());

	}

	private List<List<Double>> getExportData() {
		List<List<Double>> exportdata = new ArrayList<List<Double>>();
		// The row count is the number of realisations the first output variable holds, so a run
		// setting changed after the calculation does not change it.
		int n = TnoStochasticContainerVar.find(ComponentSet.getStochGeoOutputProperties()[0]).getRealisations().length;

		// The first column is the simulation index 0…n-1, matching the "iS" header added first in
		// getExportHeader.
		List<Double> col = new ArrayList<Double>();
		for (int i = 0; i < n; i++) {
			col.add(Double.valueOf(i));
		}
		exportdata.add(col);

		for (int i = 0; i < ComponentSet.getStochGeoOutputProperties().length; i++) {
			TnoStochasticVariable data = TnoStochasticContainerVar
					.find(ComponentSet.getStochGeoOutputProperties()[i]);
			col = new ArrayList<Double>();
			double coldata[] = data.getRealisations();
			for (int j = 0; j < n; j++) {
				col.add(coldata[j]);
			}
			exportdata.add(col);

		}
		return exportdata;
	}

	private List<String> getExportHeader() {
		List<String> exportheader = new ArrayList<String>();
		exportheader.add("iS"); // simulation index column
		for (int i = 0; i < ComponentSet.getStochGeoOutputProperties().length; i++) {
			TnoStochasticVariable data = TnoStochasticContainerVar
					.find(ComponentSet.getStochGeoOutputProperties()[i]);
			exportheader.add(data.getTitle());
		}
		return exportheader;
	}

	public void exportData() throws FileNotFoundException, IOException {
		// open save dialog
		FileChooser fc = new FileChooser();
		fc.setTitle("Save Probabilistic dataset");
		fc.getExtensionFilters().addAll(DataFile.EXCEL, DataFile.CSV);
		Preferences prefs = Preferences.userRoot().node(
				DoubletCalc.class.getName());
		File fpref = new File(prefs.get("LAST_DIR", ""));
		if (fpref.exists() && fpref.isDirectory()) {
			fc.setInitialDirectory(fpref);
		}
		File file = fc.showSaveDialog(null);
		// dialog cancelled
		if (file == null) {
			return;
		}
		String filetype = fc.getSelectedExtensionFilter().getDescription();
		ColDataFile exportfile = new ColDataFile(filetype, "Probabilistic Results");
		exportfile.setData(getExportHeader(), getExportData());
		// Here LAST_DIR is stored only after the export data has been assembled.
		prefs.put("LAST_DIR", file.getParentFile().getAbsolutePath());
			if (file != null) {
				exportfile.write(file);
			}

	}

	public XYChart.Series<Number, Number> getCurrentSeries() {

		TnoStochasticVariable data = TnoStochasticContainerVar.find(selected
				.getValue());

		float[] xdata = data.getSortedRealisationsAsFloat();
		int n = xdata.length;
		float[] ydata = new float[n];

		for (int i = 0; i < n; i++) {
			// y runs from 100 at the first sorted value down to 0 at the last. For n = 5 it gives
			// 100, 75, 50, 25, 0. With n = 1 the division is 0/0, giving NaN.
			ydata[i] = (float) (100 * (1 - i / (double) (n - 1)));
		}

		Series<Number, Number> series = new Series<Number, Number>();
		series.setName("P");
		for (int i = 0; i < n; i++) {

			series.getData().add(
					new Data<Number, Number>(xdata[i], ydata[i]));
		}
		return series;

	}

	// P10, 50 and 90 series
	public XYChart.Series<Number, Number> getPvalueSeries() {
		TnoStochasticVariable data = TnoStochasticContainerVar.find(selected
				.getValue());

		Series<Number, Number> series = new Series<Number, Number>();
		// The x value is the variable's P-value and the y value is the percentage itself, so the
		// points sit on the same 0–100 axis as the curve from getCurrentSeries.
		series.getData().add( new Data<Number, Number>(data.calcPValue(10), 10));
		series.getData().add( new Data<Number, Number>(data.calcPValue(50), 50));
		series.getData().add( new Data<Number, Number>(data.calcPValue(90), 90));
		series.setName("P10-P50-P90");

		return series;
	}
	
	public ObservableList<Data<Number, Number>> getPvalueLabelSeries() {
		TnoStochasticVariable data = TnoStochasticContainerVar.find(selected
				.getValue());

		ObservableList<Data<Number, Number>> series = FXCollections.observableArrayList();
		// The step of 40 yields p = 10, 50 and 90; 130 ends the loop. Each point gets a label node
		// from PlotWindow.createDataNode using the variable's rounding.
		for (int p = 10; p<100; p = p+40) {
		Data<Number, Number> seriedata = new Data<Number, Number>(data.calcPValue(p), p);
		seriedata.setNode(PlotWindow.createDataNode(data.getRound(), seriedata));
		series.add(seriedata);
		}
		return series;
	}

}
