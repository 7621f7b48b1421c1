/*
 * Builds the chart series and export table for the fingerprint window from calculated stochastic
 * results. The constructor pairs the realisations of the pump pressure difference variable (x)
 * with five other output variables (y), index by index, into JavaFX XYChart series. exportData
 * opens a save dialog, remembers the chosen directory in user preferences and writes one column
 * per fingerprint property listed by ComponentSet. The ResultSet is only stored. The series and
 * columns are read from TnoStochasticContainerVar by id, so that container must already hold the
 * realisations when this model is built or exported.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.scene.chart.XYChart;
import javafx.stage.FileChooser;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.calc.ResultSet;
import tno.geoenergy.doubletcalc.gui.ComponentSet;
import tno.geoenergy.doubletcalc.gui.io.ColDataFile;
import tno.geoenergy.doubletcalc.gui.io.DataFile;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

public class FingerprintWindowModel {

	ResultSet result;

	public XYChart.Series<Number, Number> pumpflow;
	public XYChart.Series<Number, Number> pumppower;
	public XYChart.Series<Number, Number> thermalpower;
	public XYChart.Series<Number, Number> cop;
	public XYChart.Series<Number, Number> lifetime;

	public FingerprintWindowModel(ResultSet result) {
		this.result = result;
		generateFingerprint();
	}

	/**
	 * Every series shares the same x variable, so all five charts use the pressure difference as
	 * the horizontal axis and differ only in the y variable.
	 */
	private void generateFingerprint() {
		TnoStochasticVariable pressureDrawdowns = TnoStochasticContainerVar
				.find("pump pressure difference.pc.");
		pumpflow = fillSeries(pressureDrawdowns, TnoStochasticContainerVar
				.find("pump volume flow.pc."));
		pumppower = fillSeries(pressureDrawdowns, TnoStochasticContainerVar
				.find("required pump power.pc."));
		thermalpower = fillSeries(pressureDrawdowns, TnoStochasticContainerVar
				.find("geothermal power.pc."));
		cop = fillSeries(pressureDrawdowns, TnoStochasticContainerVar
				.find("COP.pc."));
		lifetime = fillSeries(pressureDrawdowns, TnoStochasticContainerVar
				.find("doublet life time.pc."));
		
	}
	
	private List<List<Double>> getExportData() {
		List<List<Double>> exportdata = new ArrayList<List<Double>>();
		// The row count n comes from the first fingerprint property alone and is used for every
		// column. Each listed property must therefore have at least n realisations, or coldata[j]
		// throws ArrayIndexOutOfBoundsException.
		int n = TnoStochasticContainerVar.find(ComponentSet.getFingerprintProperties()[0]).getRealisations().length;

		List<Double> col = new ArrayList<Double>();
		
				
		for (int i =0; i < ComponentSet.getFingerprintProperties().length; i++) {
			TnoStochasticVariable data = TnoStochasticContainerVar.find(ComponentSet.getFingerprintProperties()[i]);
			// A fresh list per property keeps each column separate in exportdata.
			col = new ArrayList<Double>();
			double coldata[] = data.getRealisations();
			for (int j = 0; j < n; j++){
				col.add(coldata[j]);	
			}
			exportdata.add(col);
			
		}
		return exportdata;
	}
	
	/**
	 * Iterates the same property array, in the same order, as getExportData, so header i names
	 * data column i.
	 */
	private List<String> getExportHeader() {
		List<String> exportheader = new ArrayList<String>();
		for (int i =0; i < ComponentSet.getFingerprintProperties().length; i++) {
			TnoStochasticVariable data = TnoStochasticContainerVar.find(ComponentSet.getFingerprintProperties()[i]);
			exportheader.add(data.getTitle());
		}
		return exportheader;
	}

	/**
	 * Point i is (x[i], y[i]), and the series is named after y's title. For example, x = [1.0,
	 * 2.0] and y = [10.0, 20.0] give the points (1, 10) and (2, 20). y needs at least as many
	 * realisations as x.
	 */
	private XYChart.Series<Number, Number> fillSeries(TnoStochasticVariable x, TnoStochasticVariable y) {
		XYChart.Series<Number, Number> series = new XYChart.Series<Number, Number>();
		series.setName(y.getTitle());
		for (int i = 0; i < x.getRealisations().length; i++) {
			series.getData()
					.add(new XYChart.Data<Number, Number>(
							x.getRealisations()[i], y
									.getRealisations()[i]));
		}
		return series;
	}
	
	public void exportData() throws FileNotFoundException, IOException {
		// open save dialog
		FileChooser fc = new FileChooser();
		fc.setTitle("Save Fingerprint dataset");
		fc.getExtensionFilters().addAll(DataFile.EXCEL, DataFile.CSV);
		// This node, keyed on the DoubletCalc class name, is also used by InputWindowModel,
		// OutputWindowModel and PlotWindowModel, so LAST_DIR is one shared "last folder" across
		// all their dialogs.
		Preferences prefs = Preferences.userRoot().node(DoubletCalc.class.getName());
		File fpref = new File(prefs.get("LAST_DIR",""));
		// The stored directory is only applied when it still exists as a directory; otherwise the
		// chooser keeps its own default start folder.
		if (fpref.exists() && fpref.isDirectory()) {
			fc.setInitialDirectory(fpref);
		}
		File file = fc.showSaveDialog(null);
		// dialog cancelled
		if (file == null) {
			return;
		}
		// The description of the chosen filter (Excel or CSV) is handed to ColDataFile as the file
		// type.
		String filetype = fc.getSelectedExtensionFilter().getDescription();
		prefs.put("LAST_DIR", file.getParentFile().getAbsolutePath());
		ColDataFile exportfile = new ColDataFile(filetype, "Fingerprint Results");
		
		
		exportfile.setData(getExportHeader(), getExportData());
		if (file != null)
		{
			exportfile.write(file);
		}

	}
	
}
