/*
 * Collects base-case results from a ResultSet into six column sections and writes them as one
 * Excel workbook or one CSV file. The constructor runs getData, which builds, in order:
 * hydrostatic producer and injector pipe tables, full producer and injector pipe tables, a doublet
 * node table and a result table. Each section is a ColDataFile with a header row, optional
 * row-header columns and numeric columns. Values are converted to display units while copying, and
 * the two write methods differ only in how each section gets its file header.
 */
package tno.geoenergy.doubletcalc.gui.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.util.Pair;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import tno.geoenergy.doubletcalc.calc.ResultSet;
import tno.geoenergy.doubletcalc.calc.TnoPipe;
import tno.geoenergy.doubletcalc.gui.ComponentSet;
import tno.geoenergy.doubletcalc.stochastic.TnoSingularContainer;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticContainerVar;
import tno.geoenergy.doubletcalc.stochastic.TnoStochasticVariable;

public class BaseCaseDataFile extends DataFile {

	ResultSet rs;
	List<ColDataFile> alldata = new ArrayList<>();
	
	public BaseCaseDataFile(String filetype, String title, ResultSet rs) {
		super();
		
		this.filetype = filetype;
		this.rs = rs;
		setHeader(title);
		getData();
	}

	/**
	 * fill alldata with the pipe, node and result data sections
	 */
	private void getData() {
		
		String[] titlesh = {"HYDROSTATIC@PRODUCER", "HYDROSTATIC@INJECTOR"};
		String[] titles = {"PRODUCER", "INJECTOR"};
		
		final TnoPipe[] pipesh = {rs.hydrostaticProducer, rs.hydrostaticInjector};
		final TnoPipe[] pipes = {rs.baseCaseProducerPipe, rs.baseCaseInjectorPipe};
		
		// Hydrostatic sections use the short node-only table, while base-case pipes use the full
		// node-and-segment table.
		for(int i=0; i<2; i++) {
			final ColDataFile dfh = new ColDataFile(titlesh[i]);
			Pair<List<String>, List<List<Double>>> res = getPipeData(pipesh[i]);
			dfh.setData(res.getKey(), res.getValue());
			alldata.add(dfh);
		}
		
		for(int i=0; i<2; i++) {
			final ColDataFile df = new ColDataFile(titles[i]);
			Pair<List<String>, List<List<Double>>> res = getFullPipeData(pipes[i]);
			df.setData(res.getKey(), res.getValue());
			alldata.add(df);
		}

		final ColDataFile dfn = new ColDataFile("DOUBLET NODES");
		Pair<List<String>, List<List<Double>>> resn = getNodeData();
		List<List<String>> rowheader = new ArrayList<>();
		List<String> col1 = new ArrayList<>();
		List<String> col2 = new ArrayList<>();
		rowheader.add(col1);
		rowheader.add(col2);
		// Each node label must contain ", ". The part before it fills the first row-header column
		// and the part after it fills the second, matching the "Node" and empty header titles.
		for(String s : rs.doubletNodes) {
			String[] ss = s.split(", ");
			col1.add(ss[0]);
			col2.add(ss[1]);
		}
		dfn.setData(resn.getKey(), rowheader, resn.getValue());
		alldata.add(dfn);
		
		final ColDataFile dfr = new ColDataFile("DOUBLET RESULTS");
		Pair<List<String>, List<List<Double>>> resr = getResultData();
		List<List<String>> rowheader2 = new ArrayList<>();
		List<String> col3 = new ArrayList<>();
		rowheader2.add(col3);
		// Row titles follow the same order that getResultData uses for its values: geological
		// outputs first, then well properties.
		for(String identifier : ComponentSet.getBaseGeoOutputProperties())
			col3.add(TnoSingularContainer.find(identifier).getTitle());
		for(String identifier : ComponentSet.getBaseCaseWellProperties())
			col3.add(TnoSingularContainer.find(identifier).getTitle());
		dfr.setData(resr.getKey(), rowheader2, resr.getValue());
		alldata.add(dfr);
	}

	private Pair<List<String>, List<List<Double>>> getPipeData(TnoPipe pipe) {
		
		List<String> pipeheader = Arrays.asList("Z(m)",  "P(bar)",  "T(degC)", "S(ppm)", "Density(kg/m3)", "Viscosity(Pa s)");
		
		List<List<Double>> pipedata = new ArrayList<>();
		pipedata.add(toDoubleList(pipe.zNode, false));
		// Scale 1e-5 converts Pa to bar, so 2.0e7 becomes 200; the salinity scale of 1e6 gives the
		// ppm column.
		pipedata.add(toDoubleList(pipe.pressureNode, 1e-5, false));
		pipedata.add(toDoubleList(pipe.temperatureNode, false));
		pipedata.add(toDoubleList(pipe.salinityNode, 1e6, false));
		pipedata.add(toDoubleList(pipe.densityNode, false));
		pipedata.add(toDoubleList(pipe.viscosityNode, false));
		
		return new Pair<>(pipeheader, pipedata);
	}

	/**
	 * With isSegmentData a leading 0.0 is inserted, so segment values start one row below node
	 * values and the first row holds no segment value.
	 */
	private static List<Double> toDoubleList(double[] array, boolean isSegmentData) {
		List<Double> list = new ArrayList<>();		
		if(isSegmentData) list.add(0.0);
		for (double d : array)
			list.add(d);
		return list;
	}	
	
	private static List<Double> toDoubleList(double[] array, double scale, boolean isSegmentData) {
		List<Double> list = new ArrayList<>();
		if(isSegmentData) list.add(0.0);
		for (double d : array)
			list.add(d*scale);
		return list;
	}	
	
	private Pair<List<String>, List<List<Double>>> getFullPipeData(TnoPipe pipe) {
		
		List<String> pipeheader = Arrays.asList("iN","Segment",  "L(m)",  "Z(m)", "Angle (deg)",
				"Inner diameter(inch)", "Roughness(milli-inch)", "P(bar)",  "T(degC)", "S(ppm)",
				"Density(kg/m3)", "Viscosity(Pa s)", "Qvol(m3/h)", "dPGrav(bar)", "dPVisc(bar)", "dPpump(bar)");
		
		List<List<Double>> pipedata = new ArrayList<>();
		List<Double> counter = new ArrayList<>();
		// The iN column numbers the rows from 0 to lNode.length - 1.
		for(int n=0; n<pipe.lNode.length; n++)
			counter.add((double) n);
		pipedata.add(counter);
		pipedata.add(toDoubleList(pipe.SegmentIndex, true));
		pipedata.add(toDoubleList(pipe.lNode, false));
		pipedata.add(toDoubleList(pipe.zNode, false));
		// Converts radians to degrees. Dividing metres by 0.0254 gives inches, so 0.2 m is about
		// 7.87 inch, and roughness times 1e3/0.0254 gives milli-inch. Flow times 3600 turns per
		// second into per hour.
		pipedata.add(toDoubleList(pipe.SegmentAngle, 180/Math.PI, true));
		pipedata.add(toDoubleList(pipe.InnerDiameterSegment, 1.0/0.0254, true));
		pipedata.add(toDoubleList(pipe.RoughnessSegment, 1e3/0.0254, true));
		pipedata.add(toDoubleList(pipe.pressureNode,1e-5, false));
		pipedata.add(toDoubleList(pipe.temperatureNode, false));
		pipedata.add(toDoubleList(pipe.salinityNode, 1e6, false));
		pipedata.add(toDoubleList(pipe.densityNode, false));
		pipedata.add(toDoubleList(pipe.viscosityNode, false));
		pipedata.add(toDoubleList(pipe.qVolNode, 3600, false));
		pipedata.add(toDoubleList(pipe.dPgravSegment, 1e-5, true));
		pipedata.add(toDoubleList(pipe.dPviscSegment, 1e-5, true));
		pipedata.add(toDoubleList(pipe.dPpumpSegment, 1e-5, true));
		
		return new Pair<>(pipeheader, pipedata);
	}	
	
	private Pair<List<String>, List<List<Double>>> getNodeData() {

		List<String> header = Arrays.asList("Node", "", "P(bar)",  "T(degC)");
		
		List<List<Double>> data = new ArrayList<>();
		// Node data comes from static ResultSet fields, not from rs.
		data.add(toDoubleList(ResultSet.baseCasePressureAlongDoublet, 1e-5, false));
		data.add(toDoubleList(ResultSet.baseCaseTemperatureAlongDoublet, false));

		return new Pair<>(header, data);
	}

	private Pair<List<String>, List<List<Double>>> getResultData() {

		List<String> header = Arrays.asList ("", "BaseCase", "P90",  "P50",  "P10");
		
		List<List<Double>> data = new ArrayList<>();
		
		List<Double> col = new ArrayList<>();
		// First data column: base-case values of the geological outputs followed by the well
		// properties, each looked up by identifier.
		for(int i=0; i<ComponentSet.getBaseGeoOutputProperties().length; i++) {
		    String identifier = ComponentSet.getBaseGeoOutputProperties()[i];
		    col.add(TnoSingularContainer.find(identifier).getValue());
		}
		for(int i=0; i<ComponentSet.getBaseCaseWellProperties().length; i++) {
		    String identifier = ComponentSet.getBaseCaseWellProperties()[i];
		    col.add(TnoSingularContainer.find(identifier).getValue());
		}
		data.add(col);
		
		// Runs for p = 90, 50 and 10, since the next step to -30 ends the loop; these match the
		// P90, P50 and P10 header columns.
		for(int p=90; p>=10; p-=40) {
            col = new ArrayList<>();
	    for(int i=0; i<ComponentSet.getBaseGeoOutputProperties().length; i++) {
		// Loop bounds come from the base-case arrays while identifiers come from the stochastic
		// arrays, so both must have equal lengths and matching order.
		String identifier = ComponentSet.getStochGeoOutputProperties()[i];
		TnoStochasticVariable var = TnoStochasticContainerVar.find(identifier);
		col.add(var.calcPValue(p));				  
	    }
    	    for(int i=0; i<ComponentSet.getBaseCaseWellProperties().length; i++) {
                String identifier = ComponentSet.getStochWellProperties()[i];
		TnoStochasticVariable var = TnoStochasticContainerVar.find(identifier);
		col.add(var.calcPValue(p));		
	    }
	    data.add(col);		
	}
		
		return new Pair<>(header, data);
	}	
	
	@Override
	public void writeXlsx(File file) throws FileNotFoundException, IOException {
		
		Workbook workbook = new XSSFWorkbook();
		
		// Every section shares the header set by setHeader and adds its own sheet to the same
		// workbook.
		for(ColDataFile subset : alldata) {
			subset.fileheader = fileheader;
			subset.addXlsxSheet(workbook);
		}
		
		// Both are closed, stream first, whether or not the write succeeds.
		try (workbook; FileOutputStream fileOut = new FileOutputStream(file)) {
			workbook.write(fileOut);
		}
				
	}
	
	  @Override
	  public void writeCSV(File file) throws FileNotFoundException, IOException {
	    
	    StringBuffer Strbuf = new StringBuffer();
	    
	    for(ColDataFile subset : alldata) {
	      // In CSV all sections go into one buffer, so each gets a fresh header of an empty entry
	      // and its own title instead of the shared file header.
	      subset.fileheader = new ArrayList<>();
	      subset.fileheader.add("");
	      subset.fileheader.add(subset.title);
	      subset.addCSVSection(Strbuf);
	    }

            // getBytes encodes with the platform default charset.
            byte[] byteDataOut = Strbuf.toString().getBytes();
            
            try (FileOutputStream StreamOut = new FileOutputStream(file)) {
                StreamOut.write(byteDataOut);
            }
	    
	  }	
	
}
