/*
 * HBox holding a ProgressBar that starts at 0 next to a text Label, both public fields that
 * callers update directly.
 */
package tno.geoenergy.doubletcalc.gui.component;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;

public class SimpleProgressIndicator extends HBox {

	public Label text;
	public ProgressBar bar;

	public SimpleProgressIndicator(){
		bar = new ProgressBar(0);
		text = new Label();
		getChildren().addAll(bar, text);
		getStyleClass().add("progress-indicator");
	}
}
