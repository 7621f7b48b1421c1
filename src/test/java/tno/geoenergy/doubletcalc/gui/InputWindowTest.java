/*
 * Drives the program as DoubletCalc joins it: an InputWindow with its model, the calculation on
 * its worker thread, the output window's follow-up views, scenario files and data exports.
 * Needs a display (run under xvfb-run where none is set).
 */
package tno.geoenergy.doubletcalc.gui;

import static org.junit.jupiter.api.Assertions.*;
import static tno.geoenergy.doubletcalc.properties.DoubletCalcProperties.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tno.geoenergy.doubletcalc.calc.ResultSet;
import tno.geoenergy.doubletcalc.calc.TnoGeoThermalProject;
import tno.geoenergy.doubletcalc.gui.component.SimpleProgressIndicator;
import tno.geoenergy.doubletcalc.gui.io.BaseCaseDataFile;
import tno.geoenergy.doubletcalc.gui.io.ColDataFile;
import tno.geoenergy.doubletcalc.gui.io.PropertyXmlFile;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.OutputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.SingularArrayComponentModel;
import tno.geoenergy.doubletcalc.gui.model.SingularComponentModel;
import tno.geoenergy.doubletcalc.gui.model.StochasticComponentModel;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

/**
 * Each test gets a fresh InputWindow and model, and every call that touches the model or its
 * windows goes through fx, so it runs on the JavaFX application thread while the test thread
 * blocks or polls.
 */
class InputWindowTest {

	/**
	 * JUnit supplies a new temporary directory for each test; all scenario and export files are
	 * written there.
	 */
	@TempDir
	Path dir;
	/**
	 * Replaced before every test by the model of the newly opened window.
	 */
	InputWindowModel model;

	@BeforeAll
	static void startToolkit() {
		// Platform.startup may run only once per JVM, since a second call throws
		// IllegalStateException, so it sits in a static @BeforeAll.
		Platform.startup(() -> {});
	}

	@BeforeEach
	void openInputWindow() throws Exception {
		// The Stage has to be built on the FX thread, so the window is created inside fx and only
		// its model is kept.
		model = fx(() -> new InputWindow(new Stage()).model);
		// Tests start from 50 runs; a test that checks realisation counts sets its own value.
		fx(() -> { runs().valueProperty().set("50"); return null; });
	}

	/**
	 * Queues the call on the FX thread and waits up to 30 s. An exception thrown inside the call
	 * comes back as an ExecutionException, and a timeout as a TimeoutException, so either one
	 * fails the test. It must not be called from the FX thread itself, or it would wait on its own
	 * queued task until the timeout.
	 */
	static <T> T fx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Throws ClassCastException if the key maps to a different kind of component model.
	 */
	SingularComponentModel runs() {
		return (SingularComponentModel) model.find(SIMULATION_RUNS);
	}

	StochasticComponentModel permeability() {
		return (StochasticComponentModel) model.find(AQUIFER_PERMEABILITY);
	}

	/** Calculates as the Calculate button does and waits for the output window it opens. */
	double calculate() throws Exception {
		// The output window is only detected as a rise in the window count, so the count is taken
		// before starting.
		int windows = fx(() -> Window.getWindows().size());
		fx(() -> { model.calculate(new SimpleProgressIndicator()); return null; });
		// Polls every 100 ms for at most 600 tries (about 60 s) and stops as soon as the count
		// changes.
		for (int i = 0; i < 600 && fx(() -> Window.getWindows().size()) == windows; i++)
			Thread.sleep(100);
		// Fails on a timeout and also if more than one window appeared.
		assertEquals(windows + 1, fx(() -> Window.getWindows().size()), "output window opened");
		// Read from the static container that the calculation fills, so two calls can be compared.
		return TnoSingularContainer.find(QMASS).getValue();
	}

	@Test
	void calculationFillsBaseCaseMonteCarloAndFingerprint() throws Exception {
		// With 1000 runs the arrays below have indices 0 to 999.
		fx(() -> { runs().valueProperty().set("1000"); return null; });
		assertTrue(fx(() -> model.validProperty().get()));
		assertTrue(calculate() > 0);
		assertFalse(TnoGeoThermalProject.notConverging, "every run on the default inputs converges");
		assertTrue(TnoSingularContainer.find(GEOTHERMAL_POWERS).getValue() > 0);
		TnoStochasticVariable power = TnoStochasticContainerVar.find(GEOTHERMAL_POWERS);
		assertEquals(1000, power.getRealisations().length);
		assertTrue(power.calcPValue(90) < power.calcPValue(10), "Monte Carlo spread");
		TnoStochasticVariable drawn = TnoStochasticContainerVar.find(AQUIFER_PERMEABILITY);
		StochasticComponentModel input = permeability();
		// Every drawn permeability must lie within the entered min and max, bounds included.
		for (double k : drawn.getRealisations()) {
			assertTrue(k >= Double.parseDouble(input.getValueMin()) && k <= Double.parseDouble(input.getValueMax()));
		}
		double[] pump = TnoStochasticContainerVar.find(PUMPCASE_PUMP_PRESSUREDIFFERENCE).getRealisations();
		double[] flow = TnoStochasticContainerVar.find(PUMPCASE_PUMP_QVOL).getRealisations();
		double pressure = TnoSingularContainer.find(PUMP_PRESSUREDIFFERENCE).getValue();
		// The last pump-case realisation equals the base pump pressure, and the first is within 1%
		// of the pressure from half of it.
		assertEquals(pressure, pump[999], 1e-9);
		assertEquals(pressure / 2, pump[0], pressure / 100, "fingerprint from half the pump pressure");
		// Index 999 is drawn at a higher pump pressure than index 500, so the flow there must be
		// larger.
		assertTrue(flow[999] > flow[500], "more pump pressure, more flow");
	}

	@Test
	void higherPermeabilityGivesHigherRate() throws Exception {
		double before = calculate();
		fx(() -> {
			StochasticComponentModel k = permeability();
			// Max is doubled first, then mean, then min. For positive values this keeps min ≤ mean
			// ≤ max after each single set; starting with min could push it above the old mean.
			for (StringProperty p : List.of(k.valueMaxProperty(), k.valueMeanProperty(), k.valueMinProperty()))
				p.set(Double.toString(Double.parseDouble(p.get()) * 2));
			return null;
		});
		assertTrue(calculate() > before);
	}

	@Test
	void outputViewsOpenAndDataExports() throws Exception {
		calculate();
		// A ResultSet is taken from a new project without going through the window, and the views
		// and exports below use it.
		ResultSet rs = new TnoGeoThermalProject().calculate();
		int windows = fx(() -> Window.getWindows().size());
		fx(() -> {
			OutputWindowModel out = new OutputWindowModel(rs);
			out.showPlots();
			out.fingerprint();
			return null;
		});
		// showPlots and fingerprint each open one window, so the count rises by exactly two.
		assertEquals(windows + 2, fx(() -> Window.getWindows().size()));

		File xlsx = dir.resolve("base.xlsx").toFile();
		File csv = dir.resolve("base.csv").toFile();
		new BaseCaseDataFile("Excel", " Base Case Details", rs).write(xlsx);
		new BaseCaseDataFile("CSV", " Base Case Details", rs).write(csv);
		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(xlsx))) {
			// The sheet must have more rows than the producer pipe has nodes.
			assertTrue(book.getSheetAt(0).getPhysicalNumberOfRows() > rs.baseCaseProducerPipe.NodesCount);
		}
		assertTrue(Files.readString(csv.toPath()).contains("DOUBLET RESULTS"));

		ColDataFile table = new ColDataFile("CSV", "Fingerprint Results");
		table.setData(List.of("a", "b"), List.of(List.of(1.0, 2.0), List.of(3.0, 4.0)));
		File cols = dir.resolve("cols.csv").toFile();
		table.write(cols);
		// Each list becomes one column: [1.0, 2.0] and [3.0, 4.0] under a,b give rows 1.0,3.0 and
		// 2.0,4.0. endsWith allows for any lines written before the header.
		assertTrue(Files.readString(cols.toPath()).endsWith("a,b\n1.0,3.0\n2.0,4.0\n"), "one column per list");
	}

	@Test
	void savedScenarioOpensWithItsValues() throws Exception {
		File file = dir.resolve("case.xml").toFile();
		// Saved before log distribution is switched on, so reading it back shows whether reading
		// also clears the flag.
		File plain = dir.resolve("plain.xml").toFile();
		SingularArrayComponentModel depths = (SingularArrayComponentModel) model.find(PRD_TUBING_SEGMENTS_TVD);
		String mean = permeability().getValueMean();
		// Captured before saving so the values read back can be compared with them.
		String array = depths.arrayAsString();
		fx(() -> {
			new PropertyXmlFile(model).writeXML(plain);
			permeability().valueLogDist().set(true);
			new PropertyXmlFile(model).writeXML(file);
			model.clearInput();
			return null;
		});
		// After clearInput the model must be invalid, so the later valid state comes from the file
		// alone.
		assertFalse(fx(() -> model.validProperty().get()), "cleared input cannot be calculated");
		fx(() -> new PropertyXmlFile(model).readXML(file));
		assertEquals(mean, permeability().getValueMean());
		assertEquals(array, depths.arrayAsString());
		// The last array value is the text after the final comma, e.g. "100,200,300" gives "300".
		assertEquals(array.substring(array.lastIndexOf(',') + 1), depths.getLastArrayValue());
		assertTrue(permeability().valueLogDist().get());
		assertTrue(fx(() -> model.validProperty().get()));
		fx(() -> new PropertyXmlFile(model).readXML(plain));
		// Reading the plain file turns the flag off, so readXML sets it rather than leaving it as
		// it was.
		assertFalse(permeability().valueLogDist().get(), "saved without log distribution");
	}

	@Test
	void oldScenarioFormatIsConverted() throws Exception {
		File old = dir.resolve("old.xml").toFile();
		// An old-format file stores values as val attributes on elements such as
		// permeabilitylikely.
		Files.writeString(old.toPath(), "<doublet><permeabilitylikely val=\"300\"/><permeabilitymin val=\"100\"/>"
				+ "<permeabilitymax val=\"900\"/><runs val=\"20\"/></doublet>");
		File converted = PropertyXmlFile.convertXML(old);
		assertEquals("old[converted].xml", converted.getName());
		fx(() -> new PropertyXmlFile(model).readXML(converted));
		// The old "likely" value becomes the mean.
		assertEquals("300", permeability().getValueMean());
		assertEquals("100", permeability().getValueMin());
		assertEquals("900", permeability().getValueMax());
		assertEquals("20", runs().getValue());

		File upper = dir.resolve("OLD.XML").toFile();
		Files.copy(old.toPath(), upper.toPath());
		// "[converted]" goes before the extension, which comes out lower case: OLD.XML gives
		// OLD[converted].xml.
		assertEquals("OLD[converted].xml", PropertyXmlFile.convertXML(upper).getName());
		// Conversion writes a new file and leaves the old one as it was.
		assertTrue(Files.readString(upper.toPath()).contains("permeabilitylikely"), "original kept");
	}
}
