/*
 * Holds a finished ResultSet and opens follow-up views on it. showPlots and fingerprint each build
 * a fresh model and window for the same result. exportBaseCase writes the base-case details to an
 * Excel or CSV file chosen in a save dialog. saveFileName is set by InputWindowModel before the
 * output window starts.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.prefs.Preferences;

import javafx.stage.FileChooser;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.calc.ResultSet;
import tno.geoenergy.doubletcalc.gui.FingerprintWindow;
import tno.geoenergy.doubletcalc.gui.PlotWindow;
import tno.geoenergy.doubletcalc.gui.io.BaseCaseDataFile;
import tno.geoenergy.doubletcalc.gui.io.DataFile;

public class OutputWindowModel {

	ResultSet result;
	public String saveFileName;

	public OutputWindowModel(ResultSet result) {
		this.result = result;
	}

	public void showPlots() {
		PlotWindowModel model = new PlotWindowModel(result);
		PlotWindow plot = new PlotWindow(model);
		plot.start();
	}
	
	public void fingerprint() {

		FingerprintWindowModel model = new FingerprintWindowModel(result);
		FingerprintWindow out = new FingerprintWindow(model);
		out.start();
	}

	
	
	public void exportBaseCase() throws FileNotFoundException, IOException {
		// open save dialog
		FileChooser fc = new FileChooser();
		fc.setTitle("Save Base Case dataset");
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
		// LAST_DIR is only updated after a file is chosen, so cancelling keeps the previous
		// folder.
		prefs.put("LAST_DIR", file.getParentFile().getAbsolutePath());
		String filetype = fc.getSelectedExtensionFilter().getDescription();
		// The whole ResultSet goes to BaseCaseDataFile, which builds the exported content from it.
		BaseCaseDataFile exportfile = new BaseCaseDataFile(filetype, " Base Case Details", result);

			if (file != null) {
				exportfile.write(file);
			}

	}


}
