/*
 * Line chart that draws a vertical cursor line following the mouse, plus a pane listing the x
 * value under the cursor and one value per labelled series. Every change to the data list rebuilds
 * that pane and its ValueIndicators. Each mouse move turns the pixel position into an axis value,
 * writes it to the readout and the indicators, and then mirrors it onto any coupled charts. The
 * plot-area group that moveLine measures against is found in layoutPlotChildren, so it stays null
 * until a layout pass has seen at least one plot child.
 */
package tno.geoenergy.doubletcalc.gui.component;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ListChangeListener;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;

/**
 * An extension XYLineChart that provides a plot with a vertical line indicating
 * values of opposite axes.
 * 
 * @param <X>
 * @param <Y>
 */
public class IndicatorLineChart<X,Y> extends LineChart<X, Y>{
    // Tick size on plotArea
    static double TICKSIZE = 5;

    // Part of a scene that is the actual chart plotArea
    Group plotArea;

    // Indicator of axes values
    Pane valueIndicator;
    // -- vertical line
    Line vLine;
    /**
     * This is the x-axis value last placed under the cursor, and coupled charts receive it as
     * well.
     */
    double vLineValue;
    /**
     * The x label in the readout pane is bound to this text.
     */
    StringProperty vLineString = new SimpleStringProperty();
    BooleanProperty showVLine = new SimpleBooleanProperty(true);
    // -- horizontal lines
    // FIXME: this should map one to one to series
    List<ValueIndicator<X,Y>> seriesIndicator = new ArrayList<>();
    BooleanProperty showValueIndicator = new SimpleBooleanProperty(true);

    // Plots whose vertical line can be coupled
    List<IndicatorLineChart<Number, Number>> coupledPlots = new ArrayList<>();

    public IndicatorLineChart(Axis<X> xAxis, Axis<Y> yAxis) {
        super(xAxis, yAxis);
        // Initial linkage between startX and endX
        vLine = new Line();
        // Binding endX to startX keeps the line vertical, so only startX ever needs to move.
        vLine.endXProperty().bind(vLine.startXProperty());
        vLine.visibleProperty().bind(showVLine);

        // @TODO: Fix looks of value indicator
        valueIndicator = new Pane();
        // The readout can be hidden through showValueIndicator without being rebuilt.
        valueIndicator.visibleProperty().bind(showValueIndicator);

        // Build the value indicator for each series on modification
        getData().addListener((ListChangeListener.Change<? extends Series<X, Y>> c) -> {
            // The listener runs on any change, including clear, so a clear followed by two adds
            // rebuilds the readout three times.
            buildValueIndicator();
        });

        // add listener to update cursor value
        setOnMouseMoved(e -> moveLines(e) );
    }

    // -----------------------------------------------------------------------------------------------------------------------------------
    // -- Update of value
    private void buildValueIndicator() {
        HBox hb = new HBox();
        // The axis label is read once at build time, so changing it later does not update this
        // title; a null label shows as "null: ".
        Label title = new Label(getXAxis().getLabel() + ": ");
        Label xlabel = new Label();
        xlabel.textProperty().bind(vLineString);
        hb.getChildren().addAll( title , xlabel );
        VBox vb = new VBox(hb);
        // The indicators are rebuilt from scratch, and only series whose ValueIndicator has a
        // non-null label get a row and receive cursor updates.
        seriesIndicator.clear();
        for (XYChart.Series<X, Y> s : getData()){
            ValueIndicator<X,Y> vi = new ValueIndicator<>(s);
            HBox hb2 = new HBox();
            if (vi.label != null) {
                Label title2 = new Label(vi.label + ": ");
                Label ylabel = new Label();
                ylabel.textProperty().bind(vi.valueString);
                hb2.getChildren().addAll( title2 , ylabel );
                vb.getChildren().add(hb2);
                seriesIndicator.add(vi);
            }
        }
        valueIndicator.getChildren().clear();
        valueIndicator.getChildren().add(vb);
    }

    // -----------------------------------------------------------------------------------------------------------------------------------
    // --- movement of the vertical line upon hovering mouse

    public void moveLines(MouseEvent e) {
        // This chart moves first, so vLineValue is fresh before it is passed on to the coupled
        // charts.
        moveLine(e);
        for (IndicatorLineChart<Number, Number> p: coupledPlots) {
            moveCoupledLine(p, vLineValue);
        }
    }

    public void setShowVLine(boolean b) {
        this.showVLine.set(b);
    }

    public void setShowValueIndicator(boolean b) {
        this.showValueIndicator.set(b);
    }

    public void moveLine(MouseEvent e) {
        Bounds b = plotArea.getBoundsInLocal();
        // This converts the mouse x from chart coordinates into plot-area coordinates; for
        // example, a mouse x of 120 with a plot-area minX of 40 gives 120 - 40 - 5 = 75.
        double pos = e.getX() - b.getMinX() - TICKSIZE;
        vLine.setStartX(pos);

        // @TODO: Fix value string format
        vLineValue = (double) this.getXAxis().getValueForDisplay(pos);
        // The value is formatted with format(2, …) for the readout.
        vLineString.set(ValueIndicator.format(2, vLineValue));

        // Every labelled series indicator receives the same x value, narrowed to float.
        for (ValueIndicator<X, Y> vi : seriesIndicator){
            // @TODO: put the line at the correct point
            vi.updateIndicator((float)vLineValue, true);
        }
    }

    /**
     * Only p itself is updated; p's own coupled charts are not visited, so coupling does not chain
     * and a bidirectional pair does not loop.
     */
    public void moveCoupledLine(IndicatorLineChart<Number, Number> p, double v) {
        // @TODO: put the line at the correct point
        p.vLine.setStartX(p.getXAxis().getDisplayPosition(vLineValue));
        p.vLineValue = v;
        p.vLineString.set(ValueIndicator.format(2, v));

        for (ValueIndicator<Number, Number> vi : p.seriesIndicator){
            // @TODO: put the line at the correct point
            vi.updateIndicator((float)v, true);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------------
    // -- overwrite functions

    /**
     *  Locates the plot area and adds the indicator nodes to the plot
     */
    @Override
    protected void layoutPlotChildren() {
        // The superclass lays out the series first, so the plot children exist before their
        // parents are inspected.
        super.layoutPlotChildren();

        // get access to plot area
        if (plotArea == null && !getPlotChildren().isEmpty()) {
            // Plot children sit in a content group whose parent is the plot area; it is looked up
            // once and then cached.
            Group plotContent = (Group) getPlotChildren().get(0).getParent();
            plotArea = (Group) plotContent.getParent();
        }

        // Layout runs repeatedly, so the contains checks keep the line and the readout from being
        // added twice.
        if (!getPlotChildren().contains(vLine)){
            getPlotChildren().add(vLine);
        }
        if (!getPlotChildren().contains(valueIndicator)){
            getPlotChildren().add(valueIndicator);
        }

        vLine.setStartY(0);
        // The line runs from the top of the plot to the full height of the chart.
        vLine.setEndY(getBoundsInLocal().getHeight());
    }


    // -----------------------------------------------------------------------------------------------------------------------------------
    // -- coupling of plots

    /**
     * Couple vertical line with another similar plot
     */
    public void coupleCursor(IndicatorLineChart<Number, Number> chart, boolean bidirectional) {
        // Duplicates are not checked, so coupling the same chart twice moves it twice per mouse
        // move.
        coupledPlots.add(chart);
        if (bidirectional) {
            chart.coupledPlots.add((IndicatorLineChart<Number, Number>) this);
        }
    }
}
