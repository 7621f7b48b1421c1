/*
 * Opens a separate window that shows one probabilistic plot at a time from a PlotWindowModel. A
 * combo box lists model.plotset and its selection is bound into model.selected. Each selection
 * change calls updateGraph, which relabels the x axis from the TnoStochasticContainerVar matching
 * that name and replaces the chart data with the model's current series plus its P-value label
 * series. An export button hands the data to model.exportData. createDataNode is a static helper
 * that builds a small circular marker labelled "P<y> : <x>".
 */
package tno.geoenergy.doubletcalc.gui;

import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.gui.component.IndicatorLineChart;
import tno.geoenergy.doubletcalc.gui.component.ValueIndicator;
import tno.geoenergy.doubletcalc.gui.io.DataFile;
import tno.geoenergy.doubletcalc.gui.model.PlotWindowModel;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;

/**
 * This class implements display of results of probabilistic plots
 * 
 *
 */
public class PlotWindow {
    PlotWindowModel model;

    LineChart<Number, Number> chart;
    NumberAxis xAxis;

    public PlotWindow(PlotWindowModel model) {
        this.model = model;
    }

    public void start() {
        // -- stage
        Stage stage = new Stage();
        // -- scroll pane
        ScrollPane sp = new ScrollPane();
        // -- root
        BorderPane root = new BorderPane();
        sp.setContent(root);
        // -- scene
        Scene scene = new Scene(sp, 540, 440);
        // The shared stylesheet supplies the "menubar" and "probabilistic-plots" style classes
        // used below.
        scene.getStylesheets().add(DoubletCalc.STYLEPATH);

        root.setTop(createButtonBar());
        root.setCenter(createGraph());

        // This runs only after createGraph, because updateGraph writes to xAxis and chart, which
        // are null until then.
        updateGraph();

        // -- stage
        stage.setScene(scene);
        stage.setTitle("Doublet Calculator " + DoubletCalc.VERSION + " Probabilistic Plots");
        stage.getIcons().add(new Image(DoubletCalc.ICONPATH));
        stage.show();
    }

    private Node createButtonBar() {
        HBox hb = new HBox();
        ComboBox<String> plotselector = new ComboBox<String>(model.plotset);
        // The fifth entry of plotset is preselected before the action handler is attached, so this
        // selection does not reach updateGraph while the chart is still null.
        plotselector.getSelectionModel().select(4);
        // add listener to perform operations when combobox selection is changed
        model.selected.bind(plotselector.getSelectionModel().selectedItemProperty());
        plotselector.setOnAction((evt) -> {
            updateGraph();

        });
        Button export = new Button("Export dataset");
        export.setOnAction((evt) -> {
            try {
                model.exportData();
            } catch (IOException e) {
                // A failed export is printed and shown in an error dialog, and the window stays
                // as it was.
                e.printStackTrace();
                DataFile.showIOError();
            }
        });
        hb.getChildren().addAll(plotselector, export);
        hb.getStyleClass().add("menubar");
        return hb;
    }

    private Node createGraph() {
        xAxis = new NumberAxis();
        xAxis.setAutoRanging(true);
        // The x range fits the data, so values far from zero are not squeezed against an axis that
        // starts at zero.
        xAxis.setForceZeroInRange(false);
        // The y axis is fixed from 0 to 100 in steps of 10, because the values are probabilities
        // in percent.
        NumberAxis yAxis = new NumberAxis(0, 100, 10);
        yAxis.setLabel("probability (%)");
        // IndicatorLineChart adds the mouse-following vertical line and value readout on top of a
        // plain LineChart.
        chart = new IndicatorLineChart<>(xAxis, yAxis);
        chart.setLegendVisible(false);
        chart.getStyleClass().add("probabilistic-plots");
        return chart;
    }

    private void updateGraph() {
        // If find returns null for the selected name, this line throws before the data is
        // replaced.
        xAxis.setLabel(TnoStochasticContainerVar.find(model.selected.getValue()).getTitle());
        // Clearing first keeps exactly two series on the chart, and each change to the data list
        // makes IndicatorLineChart rebuild its readout.
        chart.getData().clear();
        chart.getData().add(model.getCurrentSeries());
        // The label points are wrapped in a fresh Series each time, so nothing from the previous
        // plot stays attached.
        chart.getData().add(new XYChart.Series<Number, Number>(model.getPvalueLabelSeries()));
    }

    // --------------------------------------------------------------------------------------------------------------------------
    // -- creation of the label

    public static Node createDataNode(int round, XYChart.Data<Number, Number> value) {
        // For example, a point with y 10 gives the text "P10 : " followed by x as formatted by
        // ValueIndicator.format using the given round.
        Label label = new Label();
        String labelvalue = "P" + value.getYValue() + " : " + ValueIndicator.format(round, value.getXValue());
        label.textProperty().setValue(labelvalue);

        Pane pane = new Pane(label);
        pane.setShape(new Circle(6.0));
        // The pane is clipped to a fixed 6-pixel circle instead of a circle stretched to the
        // pane's size.
        pane.setScaleShape(false);
        // The offsets are bound to the label's size, so the text stays beside the marker as its
        // width changes.
        label.translateXProperty().bind(label.widthProperty().divide(1.3));
        label.translateYProperty().bind(label.heightProperty().divide(4));
        return pane;
    }

}
