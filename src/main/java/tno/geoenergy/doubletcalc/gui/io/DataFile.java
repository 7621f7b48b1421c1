/*
 * Abstract base for exportable result files that holds the chosen file type and the header lines.
 * write dispatches to the subclass's xlsx or CSV writer by matching filetype against the
 * descriptions of the two chooser filters. Static helpers show write-error dialogs.
 */
package tno.geoenergy.doubletcalc.gui.io;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.JOptionPane;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;

public abstract class DataFile {
	public static FileChooser.ExtensionFilter EXCEL = new FileChooser.ExtensionFilter("Excel", "*.xlsx");
	public static FileChooser.ExtensionFilter CSV = new FileChooser.ExtensionFilter("CSV", "*.csv");
	
	String filetype;
	/**
	 * setHeader builds three lines: program name, version and title; then the project file; then
	 * an empty separator line.
	 */
	List<String> fileheader;
	
	public abstract void writeXlsx(File file) throws FileNotFoundException, IOException;
	
	public abstract void writeCSV(File file) throws FileNotFoundException, IOException;
	
	public void setHeader(String header) {
		fileheader = new ArrayList<String>();
		fileheader.add(DoubletCalc.NAME+" "+DoubletCalc.VERSION+" "+header);
		fileheader.add("Project: "+InputWindowModel.fileProperty.getValue());
		fileheader.add("");
	}
	
	/**
	 * filetype must equal "Excel" or "CSV"; any other value writes nothing, and a null filetype
	 * throws NullPointerException.
	 */
	public final void write(File file) throws FileNotFoundException, IOException {
		if (filetype.equals(EXCEL.getDescription())) {
			writeXlsx(file);
		}
		if (filetype.equals(CSV.getDescription())) {
			writeCSV(file);
		}
	}
	
	public static void showNotFoundError() {
		 Frame f = new Frame();
		 JOptionPane.showMessageDialog(f, "Error writing file. File is probably used by another process.", "Error", JOptionPane.WARNING_MESSAGE);
		 f.dispose();
	}
	
	public static void showIOError() {
		 Frame f = new Frame();
		 JOptionPane.showMessageDialog(f, "Error writing file.", "Error", JOptionPane.WARNING_MESSAGE);
		 f.dispose();
	}
}
