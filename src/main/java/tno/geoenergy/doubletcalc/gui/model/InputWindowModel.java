/*
 * Backs the input window. It holds the component models inherited from WindowModel and wires the
 * derived skin values as live JavaFX bindings. It runs the calculation on a background thread and
 * then opens the output window, and it saves and loads scenarios as XML through PropertyXmlFile.
 * initSkinCalcBinding binds the angle-skin fields to calcSkin. initTotalSkinCalcBinding binds the
 * total-skin fields to the entered skin plus that angle skin. The static fileProperty carries the
 * current scenario path, which is copied into the output model when a calculation succeeds.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Task;
import javafx.stage.FileChooser;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.calc.ResultSet;
import tno.geoenergy.doubletcalc.calc.TnoGeoThermalProject;
import tno.geoenergy.doubletcalc.gui.OutputWindow;
import tno.geoenergy.doubletcalc.gui.component.SimpleProgressIndicator;
import tno.geoenergy.doubletcalc.gui.io.PropertyXmlFile;
import tno.geoenergy.doubletcalc.properties.DoubletCalcProperties;

public class InputWindowModel extends WindowModel {

	/**
	 * Static, so all instances and any view bound to it share one current-scenario path. It is
	 * always set through clipString.
	 */
	public static StringProperty fileProperty = new SimpleStringProperty();
	public int segmentCount = 8;
	
	/**
	 * Maps a group id to the size properties registered under it by addToGroup.
	 */
	HashMap<Integer, ArrayList<IntegerProperty>> group = new HashMap<Integer, ArrayList<IntegerProperty>>();

	ResultSet result;

	Preferences prefs = Preferences.userRoot().node(
			DoubletCalc.class.getName());

	public InputWindowModel() {
		DoubletCalcProperties.initialize();
	}

	public void clearInput() {
		components.forEach(ComponentModel::clear);
	}
	
	public void initSkinCalcBinding() {
		DoubleProperty angle_p = get_component_value("penetration angle producer");
		DoubleProperty angle_i = get_component_value("penetration angle injector");
		DoubleProperty kvkh = get_component_value("aquifer kh/kv ratio");
		DoubleProperty thick = get_component_value("aquifer gross thickness");
		DoubleProperty diam_p = get_component_value("outer diameter producer");
		DoubleProperty diam_i = get_component_value("outer diameter injector");
		
		// The casts require both ids to belong to SingularComponentModel instances; any other type
		// throws ClassCastException.
		SingularComponentModel s_inj = (SingularComponentModel) find("skin due to penetration angle.i.");
		SingularComponentModel s_prd = (SingularComponentModel) find("skin due to penetration angle.p.");
		
		DoubleProperty skin_i = calcSkin(angle_i, kvkh, thick, diam_i);
		DoubleProperty skin_p = calcSkin(angle_p, kvkh, thick, diam_p);
		
		// The text value becomes bound to the computed skin. JavaFX rejects set() on a bound
		// property, so these fields can only change by changing angle, kh/kv, thickness or
		// diameter.
		s_inj.value.bind(Bindings.createStringBinding(() -> Double.toString(skin_i.get()), skin_i));
		s_prd.value.bind(Bindings.createStringBinding(() -> Double.toString(skin_p.get()), skin_p));
		
		
	}
	
	public void initTotalSkinCalcBinding() {
	
		DoubleProperty angle_skin_i = get_component_value("skin due to penetration angle.i.");
		DoubleProperty angle_skin_p = get_component_value("skin due to penetration angle.p.");
		
		DoubleProperty skin_p = get_component_value("skin producer");
		DoubleProperty skin_i = get_component_value("skin injector");
		
		SingularComponentModel s_inj = (SingularComponentModel) find("total skin injector");
		SingularComponentModel s_prd = (SingularComponentModel) find("total skin producer");
		
		DoubleProperty total_skin_i = new SimpleDoubleProperty();
		// Total skin is the entered skin plus the angle skin and follows both. For example, 2.0
		// and -0.35 give 1.65.
		total_skin_i.bind(Bindings.createDoubleBinding(() -> skin_i.get() + angle_skin_i.get(), skin_i, angle_skin_i));

		DoubleProperty total_skin_p = new SimpleDoubleProperty();
		total_skin_p.bind(Bindings.createDoubleBinding(() -> skin_p.get() + angle_skin_p.get(), skin_p, angle_skin_p));
		
		s_inj.value.bind(Bindings.createStringBinding(() -> Double.toString(total_skin_i.get()), total_skin_i));
		s_prd.value.bind(Bindings.createStringBinding(() -> Double.toString(total_skin_p.get()), total_skin_p));
		

	}
	
	/**
	 * Optional.get() throws NoSuchElementException when no component has this id. With duplicate
	 * ids, the first one in the list wins.
	 */
	public ComponentModel find(String varId) {
		return components.stream().filter(c -> c.id.equals(varId)).findFirst().get();
	}
	
	public double find_value(String varId) {
		ComponentModel cm = components.stream().filter(c -> c.id.equals(varId)).findFirst().get();
		double res;
		// A stochastic component contributes its mean, and any other component is cast to
		// singular. Non-numeric text throws NumberFormatException from parseDouble.
		if (cm instanceof StochasticComponentModel)
			res = Double.parseDouble(((StochasticComponentModel) cm).getValueMean());
		else
			res = Double.parseDouble(((SingularComponentModel) cm).getValue());
		return res;
	}
	
	public DoubleProperty get_component_value(String varId) {
		ComponentModel cm = components.stream().filter(c -> c.id.equals(varId)).findFirst().get();
		
		DoubleProperty dprop = new SimpleDoubleProperty();
		
		StringProperty prop;
		if (cm instanceof StochasticComponentModel)
			prop = ((StochasticComponentModel) cm).valueMean;
		else
			prop = ((SingularComponentModel) cm).value;
			
		// The returned property is a live view that re-parses the component's text on every
		// change. This lets skin bindings follow user edits without extra listeners.
		dprop.bind(Bindings.createDoubleBinding(() -> Double.parseDouble(prop.get()), prop));
		
		return dprop;
		
	}
	
	public void calculate(SimpleProgressIndicator progress) {
		// Each component's save runs before the project is built and the worker thread starts.
		save();
		// create project with inputs
		TnoGeoThermalProject project = new TnoGeoThermalProject();

		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				// run project in other thread
				result = project.calculate();
				return null;
			}
		};

		progress.bar.progressProperty().unbind();
		// The progress bar and text are re-bound to the new project's progress on each run.
		progress.bar.progressProperty().bind(project.progress.progressProperty());
		progress.text.textProperty().bind(project.progress.messageProperty());
		
		// Task runs these handlers on the JavaFX application thread, so the output window is
		// created there. A failed calculation opens no window; its error is printed and shown in
		// the progress text.
		task.setOnSucceeded(event -> {
			progress.bar.progressProperty().unbind();
			OutputWindowModel model = new OutputWindowModel(result);
			model.saveFileName  = fileProperty.get();
			OutputWindow out = new OutputWindow(model);
			out.start();
		});
		task.setOnFailed(event -> {
			progress.bar.progressProperty().unbind();
			progress.text.textProperty().unbind();
			progress.text.setText("calculation failed: " + task.getException());
			task.getException().printStackTrace();
		});

		Thread t = new Thread(task);
		t.start();
			
	}

	// Skin due to penetration angle

	static DoubleProperty calcSkin(DoubleProperty angle, DoubleProperty khkv, DoubleProperty thickness, DoubleProperty outerDiameter) {
		DoubleProperty S_angle = new SimpleDoubleProperty();
		
		S_angle.bind(Bindings.createDoubleBinding(() -> {
		
			// hd = (thickness / radius)^0.152, where radius = outer diameter × 0.0254 / 2,
			// converting the diameter from inches to metres. Example: thickness 100, diameter 10,
			// kh/kv 1 and angle 90° give radius 0.127. hd is then about 2.756 and I = 1, so skin
			// is about -2.48 × 2.756 = -6.834, which rounds to -6.83. An angle of 0 gives sin 0,
			// so the skin is 0.
			double hd = Math.pow(thickness.get() / (outerDiameter.get() * 0.0254 / 2), 0.152);
			double I = Math.pow(Math.sqrt(khkv.get()), 0.964);
			double sin_angle = Math.pow(Math.sin(Math.toRadians(angle.get())), 5.87);
			double skin = -2.48 * sin_angle * hd / I;
			// Scaling by 100, rounding with Math.round and dividing by 100.0 keeps two decimals,
			// e.g. -6.834 becomes -683.4, then -683, then -6.83.
			skin = skin * 100;
			skin = Math.round(skin);
			skin = skin/100.0;
			return skin;
		}, angle, khkv, thickness, outerDiameter));
		
		return S_angle;
	}
		
	private void save() {
		components.forEach(ComponentModel::save);
	}

	public void saveScenario() {
		FileChooser fc = new FileChooser();
		File fpref = new File(prefs.get("LAST_DIR", ""));
		if (fpref.exists() && fpref.isDirectory()) {
			fc.setInitialDirectory(fpref);
		}

		fc.setTitle("Save Scenario");
		fc.getExtensionFilters().add(
				new FileChooser.ExtensionFilter("XML", "*.xml"));

		File file = fc.showSaveDialog(null);

		// The XML helper is built before the cancel check. It only writes, and the path and
		// LAST_DIR only update, when a file was chosen.
		PropertyXmlFile xml = new PropertyXmlFile(this);

		if (file != null) {
			prefs.put("LAST_DIR", file.getParentFile().getAbsolutePath());

			xml.writeXML(file);

			fileProperty.set(clipString(file.getPath()));
		}
	}

	public void openScenario() {

		FileChooser fc = new FileChooser();
		File fpref = new File(prefs.get("LAST_DIR", ""));
		if (fpref.exists() && fpref.isDirectory()) {
			fc.setInitialDirectory(fpref);
		}

		fc.setTitle("Open Scenario");
		fc.getExtensionFilters().add(
				new FileChooser.ExtensionFilter("XML", "*.xml"));

		File file = fc.showOpenDialog(null);

		PropertyXmlFile xml = new PropertyXmlFile(this);

		if (file != null) {
			prefs.put("LAST_DIR", file.getParentFile().getAbsolutePath());

			// The path shown comes from the File returned by readXML, not from the dialog's
			// choice.
			File newfile = xml.readXML(file);
			fileProperty.set(clipString(newfile.getPath()));
		}

	}

	public void exit() {
	}

	/**
	 * Paths longer than 80 characters keep only their last 80, prefixed with " ...". For example,
	 * a 100-character path becomes 84 characters.
	 */
	private String clipString(String s) {
		int MAXLENGTH = 80;
		String newstring;
		if (s.length() > MAXLENGTH) {
			newstring = " ..." + s.substring(s.length() - MAXLENGTH);
		} else
			newstring = s;
		return newstring;
	}

	/**
	 * Creates the list for a group id on first use and appends on later calls, so the same
	 * property can be registered twice.
	 */
	public void addToGroup(int group_id, IntegerProperty currentSizeProperty) {
		if (group.containsKey(group_id)) {
			
			group.get(group_id).add(currentSizeProperty);
			
		}
		else {
			
			ArrayList<IntegerProperty> group_list = new ArrayList<IntegerProperty>();
			group_list.add(currentSizeProperty);
			
			group.put(group_id, group_list);
		}
	}


}
