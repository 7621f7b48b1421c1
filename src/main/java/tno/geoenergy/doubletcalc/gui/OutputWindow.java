/*
 * Shows a read-only results window in its own stage, built when start() is called. The left column
 * lists the input values and the right column lists probabilistic and base-case outputs. All
 * values are read once, at build time, from the static containers TnoSingularContainer and
 * TnoStochasticContainerVar. The labels are not bound, so later changes to those containers are
 * not reflected. The buttons hand plotting, fingerprinting and base-case export to the
 * OutputWindowModel passed to the constructor.
 */
package tno.geoenergy.doubletcalc.gui;

import java.io.IOException;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.gui.component.SingularComponent;
import tno.geoenergy.doubletcalc.gui.component.StochasticComponent;
import tno.geoenergy.doubletcalc.gui.io.DataFile;
import tno.geoenergy.doubletcalc.gui.model.OutputWindowModel;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularVariable;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

/**
 * <p>
 * The OutputWindow is a graphical user interface for viewing output results. It
 * shows the input values and the probabilistic calculation results.
 * </p>
 * 
 */
public class OutputWindow extends Application {
	/**
	 * VSPACE is the height of the spacers between row groups, and BSPACE is the gap between the
	 * two columns. The row widgets are sized with InputWindow's widths instead.
	 */
	public static int VSPACE = 10;
	public static int BSPACE = 20;
	public static int LWIDTH = 225;
	public static int TFWIDTH = 72;
	public static int LHEIGHT = 25;

	// properties and functions the Gui needs but doesn't own.
	OutputWindowModel model;

	// controls that can change after initiation of the gui
	Stage stage;
	Label currentScenario;

	/**
	 * Only stores the model; nothing is built until start() is called.
	 */
	public OutputWindow(OutputWindowModel model) {
		this.model = model;
	}

	/**
	 * <p>
	 * Builds the output window in a new stage and shows it.
	 * </p>
	 */
	public void start() {
		// A new Stage is created on each call, so calling start() twice opens two independent
		// windows.
		stage = new Stage();

		ScrollPane sp = new ScrollPane();
		BorderPane root = new BorderPane();
		sp.setContent(root);

		Scene scene = new Scene(sp, 940, 1015);
		scene.getStylesheets().add(DoubletCalc.STYLEPATH);

		root.setTop(createButtonBar());
		root.setCenter(createForm());

		stage.setScene(scene);
		stage.setTitle("Doublet Calculator " + DoubletCalc.VERSION);
		stage.getIcons().add(new Image(DoubletCalc.ICONPATH));

		stage.show();
	}

	/**
	 * <p>
	 * Create the menubar that is on the top of the screen.
	 * </p>
	 * 
	 * @return returns the Node that contains all the menus.
	 */
	private Node createButtonBar() {
		VBox vb = new VBox();
		vb.getStyleClass().add("form");

		HBox hb1 = new HBox();

		vb.getChildren().add(hb1);

		// The text is copied once from model.saveFileName and does not follow later changes.
		currentScenario = new Label(model.saveFileName);

		Button plots = new Button("Probabilistic plots");
		plots.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				model.showPlots();
			}
		});

		Button fingerprint = new Button("fingerprinting");
		fingerprint.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				model.fingerprint();
			}
		});

		Button export = new Button("Export base case details");
		export.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// An IOException from the export is printed to the error stream and shown in an
				// error dialog; the window stays open.
				try {
					model.exportBaseCase();
				} catch (IOException e) {
					e.printStackTrace();
					DataFile.showIOError();
				}
			}
		});

		// vb has both the form and menubar style classes. The scenario label is added after hb1,
		// so it appears below the buttons.
		vb.getStyleClass().add("menubar");
		vb.getChildren().add(currentScenario);
		hb1.getChildren().addAll(plots, fingerprint, export);
		hb1.getStyleClass().add("menubar");

		return vb;
	}

	/**
	 * <p>
	 * Creates the main output form on the center of the gui. This shows the input
	 * values of the properties (see ComponentSet), the calculated results and the
	 * labels and formatting around them.
	 * </p>
	 * 
	 * @return a Node containing the whole form.
	 */
	private Node createForm() {
		HBox hb = new HBox();

		hb.getStyleClass().add("form");
		// Left part of the main form.
		VBox vbsub1 = new VBox();
		vbsub1.getStyleClass().add("form");

		// Separates the stochastic input rows from the singular input rows in the left column.
		Region spacer = new Region();
		spacer.setPrefHeight(VSPACE);

		// Right part of the main form.
		VBox vbsub2 = new VBox();
		vbsub2.getStyleClass().add("form");

		hb.getChildren().addAll(vbsub1, vbsub2);
		hb.setSpacing(BSPACE);

		Label inputlabel = new Label("Geotechnical input");
		inputlabel.setId("h1");
		vbsub1.getChildren().add(inputlabel);

		vbsub1.getChildren().add(new StochasticComponent().Header());

		for (String id : ComponentSet.getStochGeoInputPropertiesA()) {
			vbsub1.getChildren().add(outputComponentStoch(id));
		}

		vbsub1.getChildren().add(spacer);
		vbsub1.getChildren().add(new SingularComponent().Header());

		// Uses the full singular input list, not the A list that the input window splits into
		// sections.
		for (String id : ComponentSet.getSingularGeoInputProperties()) {
			vbsub1.getChildren().add(outputComponent(id));
		}

		Label outputlabel = new Label("Geotechnical output");
		outputlabel.setId("h1");
		vbsub2.getChildren().add(outputlabel);

		// The output header uses HeaderOutput for the percentile columns built by
		// outputComponentStochProb.
		vbsub2.getChildren().add(new StochasticComponent().HeaderOutput());

		for (String id : ComponentSet.getStochGeoOutputProperties()) {
			vbsub2.getChildren().add(outputComponentStochProb(id));
		}

		Region spacer1 = new Region();
		spacer1.setPrefHeight(VSPACE);
		vbsub2.getChildren().add(spacer1);

		for (String id : ComponentSet.getStochWellProperties()) {
			vbsub2.getChildren().add(outputComponentStochProb(id));
		}

		Region spacer2 = new Region();
		spacer2.setPrefHeight(VSPACE);
		vbsub2.getChildren().add(spacer2);

		vbsub2.getChildren().add(new SingularComponent().Header("base case (median value input)"));

		for (String id : ComponentSet.getBaseGeoOutputProperties()) {
			vbsub2.getChildren().add(outputComponent(id));
		}

		Region spacer3 = new Region();
		spacer3.setPrefHeight(VSPACE);
		vbsub2.getChildren().add(spacer3);

		for (String id : ComponentSet.getBaseCaseWellProperties()) {
			vbsub2.getChildren().add(outputComponent(id));
		}

		Label annotation = new Label("* @ mid aquifer depth");
		vbsub2.getChildren().add(annotation);

		return hb;
	}

	/**
	 * returns a HBox containing the widget that handles a specific property. The
	 * widget consists of a Label containing the name of the property and a Label
	 * containing the property's value.
	 * 
	 * Called by createForm().
	 * 
	 * @param propertyId
	 *            String identifying a property.
	 * @return a HBox containing the widget that handles the property specified.
	 */
	private HBox outputComponent(String propertyId) {
		TnoSingularVariable var = TnoSingularContainer.find(propertyId);

		HBox hb = new HBox();

		Label name = new Label(var.getTitle());
		name.setPrefWidth(InputWindow.LWIDTH);

		Label value = new Label(var.getStrValue());
		value.setPrefWidth(InputWindow.TFWIDTH);

		// For example, a three-element array gets a width of 3 * 72 + 8 = 224 instead of 72.
		if (var.getArray() != null && var.getArray().length > 1) {
			value.setPrefWidth(3 * InputWindow.TFWIDTH + 8); // Adjust widths so that the value of
															// the geoinput singular arrays' single
															// value is long as in the maximum case
		}

		hb.getChildren().addAll(name, value);
		hb.getStyleClass().add("component");

		return hb;
	}

	private HBox outputComponentStoch(String propertyId) {
		TnoStochasticVariable var = TnoStochasticContainerVar.find(propertyId);
		HBox hb = new HBox();

		Label name = new Label(var.getTitle());
		name.setPrefWidth(InputWindow.LWIDTH);

		// The median, minimum and maximum are taken from the variable's distribution and formatted
		// by getStrValue.
		Label value = new Label(var.getStrValue(var.getDistribution().getMedian()));
		value.setPrefWidth(InputWindow.TFWIDTH);

		Label min = new Label(var.getStrValue(var.getDistribution().getMin()));
		min.setPrefWidth(InputWindow.TFWIDTH);

		Label max = new Label(var.getStrValue(var.getDistribution().getMax()));
		max.setPrefWidth(InputWindow.TFWIDTH);

		// Columns run name, min, median, max, matching the stochastic header above the rows.
		hb.getChildren().addAll(name, min, value, max);
		hb.getStyleClass().add("component");
		return hb;
	}

	private HBox outputComponentStochProb(String propertyId) {
		TnoStochasticVariable var = TnoStochasticContainerVar.find(propertyId);
		HBox hb = new HBox();

		Label name = new Label(var.getTitle());
		name.setPrefWidth(InputWindow.LWIDTH);

		// P50 fills the middle column.
		Label value = new Label(var.calcPStrValue(50));
		value.setPrefWidth(InputWindow.TFWIDTH);

		// P90 is shown as the low value, P10 as the high value
		Label min = new Label(var.calcPStrValue(90));
		min.setPrefWidth(InputWindow.TFWIDTH);

		Label max = new Label(var.calcPStrValue(10));
		max.setPrefWidth(InputWindow.TFWIDTH);

		// The same column order as the input rows, so min, median and max line up with P90, P50
		// and P10.
		hb.getChildren().addAll(name, min, value, max);
		hb.getStyleClass().add("component");
		return hb;
	}

	/**
	 * This override satisfies Application's abstract method but does nothing; the window is built
	 * through the no-argument start().
	 */
	public void start(Stage primaryStage) throws Exception {
	}
}
