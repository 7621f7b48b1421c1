/*
 * Opens a window with an export button and two stacked line charts plotted against pump pressure
 * difference. The plotted series and the export action both come from the model passed to the
 * constructor. The window is built by the no-argument start, and the Application override is left
 * empty. createGraph stores the first chart in a field, which createGraph2 then passes to the
 * second chart's coupleCursor. That field is null until createGraph has run, so the two must be
 * called in that order.
 */
package tno.geoenergy.doubletcalc.gui;

import java.io.IOException;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.NumberAxis;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import tno.geoenergy.doubletcalc.DoubletCalc;
import tno.geoenergy.doubletcalc.gui.component.IndicatorLineChart;
import tno.geoenergy.doubletcalc.gui.io.DataFile;
import tno.geoenergy.doubletcalc.gui.model.FingerprintWindowModel;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;

public class FingerprintWindow extends Application {

	/**
	 * Supplies the series objects placed on the charts and the exportData action; the window holds
	 * a reference to it.
	 */
	FingerprintWindowModel model;
	IndicatorLineChart<Number, Number> pumpflowChart;
    Label legend = new Label("0");
    Label legend2 = new Label("0");
    
	public FingerprintWindow(FingerprintWindowModel model) {
		this.model = model;
	}
	
    /**
     * Application requires this method, but it does nothing; showing the window depends on calling
     * start() instead.
     */
    @Override
    public void start(Stage primaryStage) throws Exception {    	
    }

    /**
     * Each call creates a new Stage and new charts, so repeated calls open separate windows that
     * use the same model series.
     */
    public void start() { 
    	Stage stage = new Stage();
    	
    	// The BorderPane sits inside a ScrollPane, so content taller or wider than the fixed
    	// 540x840 scene can be scrolled.
    	ScrollPane sp = new ScrollPane();
    	BorderPane root = new BorderPane();
    	sp.setContent(root);
    	
        Scene scene = new Scene(sp, 540, 840);
        
        scene.getStylesheets().add(DoubletCalc.STYLEPATH);
        // The order matters: createGraph must assign the pumpflowChart field before createGraph2
        // reads it.
        root.setTop(createButtonBar());
        root.setCenter(createGraph());
        root.setBottom(createGraph2());
        
        stage.setScene(scene);

        stage.setTitle("Doublet Calculator " + DoubletCalc.VERSION + " Fingerprint Plot (median values)");
        
        stage.getIcons().add(new Image(DoubletCalc.ICONPATH));
        stage.show();
    }
    
    private Node createButtonBar() {
    	HBox hb = new HBox();
   	
    	Button export = new Button("Export dataset");
    	export.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				try {
					// A failed export is printed as a stack trace and shown in an error dialog; the
					// window stays open.
					model.exportData();
				} catch (IOException e) {
					e.printStackTrace();
					DataFile.showIOError();
				}
			}
		});
    	hb.getChildren().add(export);
    	hb.getStyleClass().add("menubar");
    	
        return hb;
    }

    private Node createGraph() {
    	
        NumberAxis xAxis = new NumberAxis();
        xAxis.setAutoRanging(true);
        // With auto-ranging on and zero not forced into range, the x axis fits the span of the
        // data.
        xAxis.setForceZeroInRange(false);
        xAxis.setLabel(TnoSingularContainer.find("pump pressure difference").getTitle()+" (intake - discharge)");
        
        NumberAxis yAxis = new NumberAxis();    	    	
        pumpflowChart = new IndicatorLineChart<Number,Number>(xAxis,yAxis);
        
        // Pump flow, pump power and lifetime all share a single y axis.
        pumpflowChart.getData().add(model.pumpflow);
        pumpflowChart.getData().add(model.pumppower);
        pumpflowChart.getData().add(model.lifetime);
        
        pumpflowChart.setLegendVisible(false);
        pumpflowChart.getStyleClass().add("fingerprint-plot");

        return pumpflowChart;
    }
    
    private Node createGraph2() {
    	
        NumberAxis xAxis = new NumberAxis();
        xAxis.setAutoRanging(true);
        xAxis.setForceZeroInRange(false);
        xAxis.setLabel(TnoSingularContainer.find("pump pressure difference").getTitle()+" (intake - discharge)");
        
        NumberAxis yAxis = new NumberAxis();    	    	
        IndicatorLineChart<Number,Number> thermalpowerChart = new IndicatorLineChart<Number,Number>(xAxis,yAxis);
        
        thermalpowerChart.getData().add(model.thermalpower);
        thermalpowerChart.getData().add(model.cop);

        thermalpowerChart.setLegendVisible(false);
        // Passes the first chart to coupleCursor on the second, together with the flag true.
        thermalpowerChart.coupleCursor(pumpflowChart, true);        
        thermalpowerChart.getStyleClass().add("fingerprint-plot");

        return thermalpowerChart;
    }
    
}
