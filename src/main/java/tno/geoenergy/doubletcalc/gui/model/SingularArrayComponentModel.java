/*
 * Keeps up to SEGMENTSCOUNT string entries of an array-valued singular variable in an observable
 * list and shows them as a one-column spreadsheet grid. The list is first filled from the
 * variable's array and padded with null. After that, each grid edit writes into the list. Each
 * list change then recounts the filled entries and validates this and its coupled components; when
 * the result is valid, the parsed numbers are written back to the variable.
 */
package tno.geoenergy.doubletcalc.gui.model;

import java.util.ArrayList;
import java.util.Collections;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;

import org.controlsfx.control.spreadsheet.GridBase;
import org.controlsfx.control.spreadsheet.GridChange;
import org.controlsfx.control.spreadsheet.SpreadsheetCell;
import org.controlsfx.control.spreadsheet.SpreadsheetCellType;

import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularVariable;

public class SingularArrayComponentModel extends ComponentModel {

	/**
	 * Sets both the padding length in update() and the grid's row count, so every row index the
	 * grid reports has a matching slot in the list.
	 */
	public static int SEGMENTSCOUNT = 8;
	
	public WindowModel model;	
	TnoSingularVariable var;
	public GridBase grid;
	final ListProperty<String> values = new SimpleListProperty<String>(FXCollections.observableList(new ArrayList<String>(SEGMENTSCOUNT)));
	/**
	 * Count of non-null entries, kept in step by the list listener, update() and
	 * setArrayFromString.
	 */
	IntegerProperty currentSize = new SimpleIntegerProperty();
	
	public SingularArrayComponentModel(String varid, InputWindowModel wmodel) {
		model=wmodel;
		model.addComponent(this);
		id=varid;
		var = TnoSingularContainer.find(id);
		labelProperty().set(var.getTitle());
		
		// Must run before the grid is built, because updateGrid reads values.get(row) for every
		// row and the list is empty until this call fills it; the listeners are attached later, so
		// loading does not save back.
		this.update();
		grid = new GridBase(SEGMENTSCOUNT,1);
		updateGrid();
				
		grid.addEventHandler(GridChange.GRID_CHANGE_EVENT, new EventHandler<GridChange>() {
		          @Override
		          public void handle(GridChange event) {
		        	  // The edited row index is used directly as the list index, and the set fires
		        	  // the list listener below.
		        	  values.set(event.getRow(), (String)event.getNewValue());	
		          }
		        });
		
		// recount the filled entries and persist whenever the list changes
		values.addListener((ListChangeListener<String>) change -> {
			currentSize.set(getActualSize());
			if (validate()) {
				save();
			}			
		});	
		
	}
	
	private void updateGrid() {		
		ObservableList<ObservableList<SpreadsheetCell>> rows = FXCollections.observableArrayList();
		for (int row = 0; row < grid.getRowCount(); row++) {
			final ObservableList<SpreadsheetCell> list = FXCollections.observableArrayList();
			SpreadsheetCell cell = SpreadsheetCellType.STRING.createCell(row, 0, 1, 1, values.get(row));
			list.add(cell);
			rows.add(list);
		}
		grid.setRows(rows);
	}

	private void update() {
			for(int i = 0; i<SEGMENTSCOUNT; i++) {
				if (i<var.getArray().length) {
					String value = String.valueOf(var.getArray()[i]);
					values.add(value);
				}	
				else {
					values.add(null);
				}			
			}
			
			currentSize.set(getActualSize());
	}

	@Override
	boolean validate() {	
		for(ComponentModel c: coupledComponents) {
			c.validate();
		}
		valid.set(validator.validate(values));
		System.out.println(this.getLabel() +"->"+validProperty().toString());
		System.out.println(values.toString());
		model.setValidProperty();
		return valid.get();
	}

	@Override
	void save() {
		// Only the first getActualSize() entries are parsed, so the filled entries are expected at
		// the front; for example ["2.5","3",null,...] gives {2.5, 3.0}.
		double[] dvalues = new double[getActualSize()];
		for(int i = 0; i<dvalues.length; i++) {	
			dvalues[i]=Double.parseDouble(values.get(i));
		}
		
		var.setArray(dvalues);
	}
	
	@Override
	void clear() {
		for(int i = 0; i<grid.getRowCount(); i++) {			
			grid.setCellValue(i,0,"");
		}
	}

	@Override
	void updateActive() {
	}
	
	public String arrayAsString() {
		String s ="";
		for(int i = 0; i<values.size(); i++) {
			String v = values.get(i);
			if(v!=null)
				s+=v+",";
		}
		// Null entries are skipped and the trailing comma is dropped: ["1","2",null] gives "1,2",
		// and an all-null list gives an empty string.
		if (s.isEmpty())
			return s;
		return s.substring(0, s.length()-1);
	}
	
	public void setArrayFromString(String str) {
		String[] parts = str.split(",");
		// Every slot is nulled first so entries from a longer earlier array do not survive; the
		// grid is rebuilt afterwards because setting list entries does not change the existing
		// cells.
		for(int i = 0; i<values.size(); i++) {
			values.set(i, null);
		}
		for(int i = 0; i<parts.length; i++) {
			values.set(i, parts[i]);
		}
		currentSize.set(parts.length);
		updateGrid();
	}
	
	public int getActualSize() {
		// Counts on a copy, so removing the nulls leaves the backing list and its padding
		// untouched.
		ArrayList<String> actvalues = new ArrayList<String>(values);
		actvalues.removeAll(Collections.singleton(null));
		return actvalues.size();
	}

	public ListProperty<String> valuesProperty() {
		return values;
	}
	
	public String getLastArrayValue() {
		return values.get(getActualSize() - 1);
	}

	public IntegerProperty currentSizeProperty() {
		return currentSize;
	}
	
	
}
