/*
 * Builds the main input window: the constructor wraps a BorderPane in a ScrollPane, puts the
 * button bar on top and the property form in the centre, then shows the stage. Every widget is
 * constructed with the same InputWindowModel, so the buttons and input components read and write
 * one shared model. Clear, open and save hand their work to that model. Calculate is enabled only
 * while the model reports valid input, and it passes the progress indicator to the model.
 * createForm sets the model's skin bindings only after all of its components exist, and closing
 * the stage calls model.exit().
 */
package tno.geoenergy.doubletcalc.gui;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.gui.component.SimpleProgressIndicator;
import tno.geoenergy.doubletcalc.gui.component.SingularArrayComponent;
import tno.geoenergy.doubletcalc.gui.component.SingularBooleanComponent;
import tno.geoenergy.doubletcalc.gui.component.SingularComponent;
import tno.geoenergy.doubletcalc.gui.component.StochasticComponent;
import tno.geoenergy.doubletcalc.gui.model.ComponentModel;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.Validator;

/**
 * <p>
 * The InputWindow is graphical user interface for the user to enter input data.
 * </p>
 * 
 */
public class InputWindow {
	/**
	 * Layout sizes shared with OutputWindow, which sizes its name and value labels with LWIDTH and
	 * TFWIDTH. They are static and not final, so changing one affects every window built
	 * afterwards.
	 */
	public static int BSPACE = 20;
	public static int LWIDTH = 225;
	public static int TFWIDTH = 72;
	public static int LHEIGHT = 25;

	// properties and functions the Gui needs but doesn't own.
	InputWindowModel model = new InputWindowModel();

	// controls that can change after initiation of the gui
	Stage stage;
	/**
	 * Its text is bound to the static InputWindowModel.fileProperty, so it follows that property
	 * and cannot be set directly while bound.
	 */
	Label currentScenario;
	/**
	 * Assigned in createButtonBar and read by the calculate handler only when the button is
	 * clicked.
	 */
	SimpleProgressIndicator progressbar;

	/**
	 * <p>
	 * Constructor of the main window.
	 * </p>
	 * 
	 * @param mainStage
	 */
	public InputWindow(Stage mainStage) {
		stage = mainStage;

		// The ScrollPane lets the form scroll when the stage is smaller than the 846 by 1025
		// scene.
		ScrollPane sp = new ScrollPane();
		BorderPane root = new BorderPane();
		sp.setContent(root);

		Scene scene = new Scene(sp, 846, 1025);
		scene.getStylesheets().add(DoubletCalc.STYLEPATH);

		root.setTop(createButtonBar());
		root.setCenter(createForm());

		stage.setScene(scene);
		stage.setTitle("Doublet Calculator " + DoubletCalc.VERSION);
		stage.getIcons().add(new Image(DoubletCalc.ICONPATH));

		// The handler only calls model.exit() and does not consume the event.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				model.exit();
			}
		});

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
		HBox hb2 = new HBox();
		vb.getChildren().addAll(hb1, hb2);

		// With Hgrow ALWAYS this empty region takes all spare width in hb1, so the scenario label
		// stays on the left and clear, open and save are pushed to the right edge.
		Region spring = new Region();
		HBox.setHgrow(spring, Priority.ALWAYS);

		// Gives a fixed gap of BSPACE (20) between the calculate button and the progress
		// indicator.
		Region spacer = new Region();
		spacer.setPrefWidth(BSPACE);

		currentScenario = new Label();
		currentScenario.textProperty().bind(InputWindowModel.fileProperty);

		Button clear = new Button("Clear values");
		clear.setOnAction((ActionEvent event) -> model.clearInput());

		Button save = new Button("Save Scenario");
		save.setOnAction((ActionEvent event) -> model.saveScenario());

		Button open = new Button("Open Scenario");
		open.setOnAction((ActionEvent event) -> model.openScenario());

		Button calculate = new Button("Calculate!");
		// The lambda reads the progressbar field at click time. That field is assigned further
		// down in this method, before the constructor finishes, so any click sees the indicator.
		calculate.setOnAction((ActionEvent event) -> model.calculate(progressbar));
		// The binding keeps the button disabled whenever validProperty is false and re-enables it
		// when the model becomes valid, with no manual refresh.
		calculate.disableProperty().bind(model.validProperty().not());

		// The number of simulation runs is edited in the button bar, but it is still registered
		// with the same model as the form fields.
		SingularComponent simulations = new SingularComponent("number of simulation runs", model);
		simulations.setValidatorType(Validator.INT_NZ);

		progressbar = new SimpleProgressIndicator();

		hb1.getChildren().addAll(currentScenario, spring, clear, open, save);
		hb1.getStyleClass().add("menubar");
		hb2.getChildren().addAll(simulations, calculate, spacer, progressbar);
		hb2.getStyleClass().add("menubar");

		return vb;
	}

	/**
	 * <p>
	 * Creates the main input form on the center of the gui. This includes all the
	 * input widgets for the properties (see ComponentSet) and the labels and
	 * formatting around them.
	 * </p>
	 * 
	 * @return a Node containing the whole form.
	 */
	private Node createForm() {
		VBox vb = new VBox();
		vb.getStyleClass().add("form");

		Label mainlabel = new Label("Geotechnical input");
		mainlabel.setId("h1");

		// Aquifer properties section, split in a left and a right column
		Label aquiferlabel = new Label("Aquifer properties");
		aquiferlabel.setId("h2");

		VBox vbsub1 = new VBox();
		VBox vbsub2 = new VBox();
		Region vbsubspacer = new Region();

		VBox.setVgrow(vbsubspacer, Priority.ALWAYS);

		HBox hbsub = new HBox();
		hbsub.setSpacing(BSPACE);
		VBox.setVgrow(vbsub1, Priority.ALWAYS);
		hbsub.setAlignment(Pos.TOP_CENTER);
		hbsub.getChildren().addAll(vbsub1, vbsub2);

		vb.getChildren().addAll(mainlabel, aquiferlabel, hbsub);

		// add sub-components to the form:

		vbsub1.getStyleClass().add("component");
		vbsub1.getChildren().add(new StochasticComponent().Header());

		for (String id : ComponentSet.getStochGeoInputPropertiesA()) {
			StochasticComponent item = new StochasticComponent(id, model);
			// Per-id settings: the two aquifer top ids get setReadOnlyMinMax(10), and permeability
			// and transmissivity also offer the optional log distribution.
			if (id == "aquifer top at injector" || id == "aquifer top at producer") {
				item.setReadOnlyMinMax(10);
			}

			if (id == "aquifer permeability") {
				item.setUseOptionalLogDist();
			}

			if (id == "aquifer net transmissivity") {
				item.setUseOptionalLogDist();

				// Transmissivity receives inactivator rules from both the permeability and the net
				// to gross models, which are looked up by id in the shared model.
				ComponentModel field1 = model.find("aquifer permeability");
				ComponentModel field2 = model.find("aquifer net to gross");

				item.setInactivatorRule(field1);
				item.setInactivatorRule(field2);
			}
			vbsub1.getChildren().add(item);
		}

		vbsub2.getStyleClass().add("component");
		vbsub2.getChildren().add(new SingularComponent().Header());

		for (String id : ComponentSet.getSingularGeoInputPropertiesA()) {
			SingularComponent item;
			// The Kestin flag uses the boolean subclass but is held as a SingularComponent, so the
			// rest of the loop treats it like the others.
			if (id == "use Kestin viscosity correlation") {
				item = new SingularBooleanComponent(id, model);
			} else {
				item = new SingularComponent(id, model);
			}

			// The producer temperature field gets an inactivator rule tied to the geothermal
			// gradient model.
			if (id == "mid aquifer temperature producer") {
				ComponentModel field = model.find("geothermal gradient");

				item.setInactivatorRule(field);
			}

			vbsub2.getChildren().add(item);
		}

		// Added after both loops with Vgrow ALWAYS, this region absorbs spare height at the bottom
		// of the left column.
		vbsub1.getChildren().add(vbsubspacer);

		// Doublet and pump properties section
		Label doubletlabel = new Label("Doublet and pump properties");
		doubletlabel.setId("h2");
		vb.getChildren().add(doubletlabel);

		vb.getChildren().add(new SingularComponent().Header());

		for (String id : ComponentSet.getSingularGeoInputPropertiesB()) {
			SingularComponent item = new SingularComponent(id, model);
			// Pump depth is checked with a SMALLER rule against the aquifer top at the producer,
			// with the extra flag set to false.
			if (id == "production pump depth") {
				ComponentModel field = model.find("aquifer top at producer");

				item.setValidatorRule(Validator.SMALLER, field, false);
			}

			vb.getChildren().add(item);
		}

		Label welllabel = new Label("Well properties");
		welllabel.setId("h2");

		// This single field sits above both well columns and is shared by producer and injector.
		SingularComponent segmentlength = new SingularComponent("calculation length subdivision", model);

		VBox vbsub3 = new VBox();
		VBox vbsub4 = new VBox();

		HBox hbsub2 = new HBox();
		hbsub2.setSpacing(BSPACE);
		hbsub2.getChildren().addAll(vbsub3, vbsub4);

		vb.getChildren().addAll(welllabel, segmentlength, hbsub2);

		Label prdlabel = new Label("Producer");
		// The header width is 225 + 72 + 4 = 301, spanning a name label and one value field.
		prdlabel.setPrefSize(LWIDTH + InputWindow.TFWIDTH + 4, InputWindow.LHEIGHT);
		prdlabel.getStyleClass().add("component-header");

		vbsub3.getStyleClass().add("component");
		vbsub3.getChildren().add(prdlabel);

		for (String id : ComponentSet.getProducerProperties()) {
			SingularComponent item = new SingularComponent(id, model);
			// The penetration-angle skin and total skin fields are read-only and validated as
			// NUMBER_REAL; the plain skin field also uses NUMBER_REAL but stays editable.
			if (id == "skin due to penetration angle.p." || id == "total skin producer") {
				item.setReadOnly();

				item.setValidatorType(Validator.NUMBER_REAL);
			}

			if (id == "skin producer") {
				item.setValidatorType(Validator.NUMBER_REAL);
			}

			vbsub3.getChildren().add(item);
		}

		HBox hbsub3 = new HBox();
		hbsub3.getStyleClass().add("component");
		vbsub3.getChildren().add(hbsub3);

		hbsub3.getChildren().add(new SingularArrayComponent().Header());

		for (String id : ComponentSet.getProducerWellProperties()) {
			// The third argument is 0 for producer rows and 1 for the injector rows built below.
			SingularArrayComponent item = new SingularArrayComponent(id, model, 0);

			// Both pipe segment arrays get the ASC rule; depth is also checked SMALLEREQUAL
			// against the sections array.
			if (id == "pipe segment sections.p." || id == "pipe segment depth.p.") {
				item.setValidatorRule(Validator.ASC);
			}

			if (id == "pipe segment depth.p.") {
				ComponentModel field = model.find("pipe segment sections.p.");

				item.setValidatorRule(Validator.SMALLEREQUAL, field);
			}

			hbsub3.getChildren().add(item);
		}

		Label injlabel = new Label("Injector");
		injlabel.setPrefSize(LWIDTH + InputWindow.TFWIDTH + 4, InputWindow.LHEIGHT);
		injlabel.getStyleClass().add("component-header");

		vbsub4.getStyleClass().add("component");
		vbsub4.getChildren().add(injlabel);

		for (String id : ComponentSet.getInjectorProperties()) {
			SingularComponent item = new SingularComponent(id, model);
			if (id == "skin due to penetration angle.i." || id == "total skin injector") {
				item.setReadOnly();
				item.setValidatorType(Validator.NUMBER_REAL);
			}

			if (id == "skin injector") {
				item.setValidatorType(Validator.NUMBER_REAL);
			}
			vbsub4.getChildren().add(item);
		}

		HBox hbsub4 = new HBox();
		hbsub4.getStyleClass().add("component");
		vbsub4.getChildren().add(hbsub4);

		hbsub4.getChildren().add(new SingularArrayComponent().Header());

		for (String id : ComponentSet.getInjectorWellProperties()) {
			SingularArrayComponent item = new SingularArrayComponent(id, model, 1);

			if (id == "pipe segment sections.i." || id == "pipe segment depth.i.") {
				item.setValidatorRule(Validator.ASC);
			}

			if (id == "pipe segment depth.i.") {
				ComponentModel field = model.find("pipe segment sections.i.");

				item.setValidatorRule(Validator.SMALLEREQUAL, field);
			}

			hbsub4.getChildren().add(item);
		}

		// Both skin bindings are set up only after every producer and injector component has been
		// constructed with the model.
		model.initSkinCalcBinding();
		model.initTotalSkinCalcBinding();

		return vb;
	}
}
