/*
 * The program's start: shows the input window, from which every other window is opened. NAME
 * and VERSION head the window titles and exported files, STYLEPATH and ICONPATH are classpath
 * resources, and the class name keys the user preferences of the window models.
 */
package tno.geoenergy.doubletcalc;

import javafx.application.Application;
import javafx.stage.Stage;

import tno.geoenergy.doubletcalc.gui.InputWindow;

public class DoubletCalc extends Application {

	public static final String NAME = "Doublet Calculator";
	public static final String VERSION = "1.5";
	public static final String STYLEPATH = "tno/geoenergy/doubletcalc/doubletcalc.css";
	public static final String ICONPATH = "tno/geoenergy/doubletcalc/icon.png";

	@Override
	public void start(Stage primaryStage) {
		new InputWindow(primaryStage);
	}

	public static void main(String[] args) {
		launch(args);
	}
}
