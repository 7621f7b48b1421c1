/*
 * Saves and loads the input window's component values as an XML scenario, and converts scenarios
 * in an older flat format to the current one. Each component becomes one child element of a
 * doublet root. The element is named after the component id, with spaces turned into underscores
 * and slashes into hyphens, and it carries value, arrayvalue, minvalue, maxvalue or logdist
 * attributes according to the component subtype. readXML reverses the name mapping, matches ids
 * case-insensitively and sets the model properties. When an element matches no component, it
 * warns, runs convertXML to write a converted copy and reads that copy. Read and write failures
 * are reported through readWriteErrorMessage rather than thrown.
 */
package tno.geoenergy.doubletcalc.gui.io;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tno.geoenergy.doubletcalc.gui.model.ComponentModel;
import tno.geoenergy.doubletcalc.gui.model.InputWindowModel;
import tno.geoenergy.doubletcalc.gui.model.SingularArrayComponentModel;
import tno.geoenergy.doubletcalc.gui.model.SingularComponentModel;
import tno.geoenergy.doubletcalc.gui.model.StochasticComponentModel;

public class PropertyXmlFile {

	/**
	 * Source of the components for writing and target for the values read; readXML changes this
	 * live model directly.
	 */
	InputWindowModel model;

	public PropertyXmlFile(InputWindowModel model) {
		this.model = model;
	}

	public void writeXML(File file) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;

			docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("doublet");
			doc.appendChild(rootElement);

			// Elements are written in the order returned by model.getComponents().
			for (ComponentModel c : model.getComponents()) {
				// XML names:
				// letters A-Z or a-z
				// numbers 0-9
				// underscore, hyphen, period
				// XML spaces are not allowed
				String tag = c.id.replace(" ", "_");
				tag = tag.replace("/", "-");
				// Prints each element name to standard output.
				System.out.println(tag);
				// Only spaces and slashes are mapped, so any other character that XML names forbid
				// makes createElement throw, which lands in the catch below.
				Element node1 = doc.createElement(tag);
				// Components of any other subtype are written as elements with no attributes.
				if (c instanceof SingularComponentModel) {
					// set attribute
					Attr attr = doc.createAttribute("value");
					attr.setValue(((SingularComponentModel) c).getValue());
					node1.setAttributeNode(attr);
				} else if (c instanceof SingularArrayComponentModel) {
					Attr attr = doc.createAttribute("arrayvalue");
					attr.setValue(((SingularArrayComponentModel) c).arrayAsString());
					node1.setAttributeNode(attr);
				} else if (c instanceof StochasticComponentModel) {
					// set attribute
					Attr attr = doc.createAttribute("value");
					attr.setValue(((StochasticComponentModel) c).getValueMean());
					node1.setAttributeNode(attr);
					// set min attribute
					Attr attrmin = doc.createAttribute("minvalue");
					attrmin.setValue(((StochasticComponentModel) c).getValueMin());
					node1.setAttributeNode(attrmin);
					// set max attribute
					Attr attrmax = doc.createAttribute("maxvalue");
					attrmax.setValue(((StochasticComponentModel) c).getValueMax());
					node1.setAttributeNode(attrmax);
					// logdist is written only when it is true; readXML clears the model's flag when
					// the attribute is absent.
					if (((StochasticComponentModel) c).valueLogDist().get()) {
						// set logdist attribute
						Attr attrLog = doc.createAttribute("logdist");
						attrLog.setValue("true");
						node1.setAttributeNode(attrLog);
					}
				}
				rootElement.appendChild(node1);
			}

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// Indentation adds whitespace text nodes, which readXML skips by checking the node
			// type.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
		} catch (Exception e) {
			readWriteErrorMessage(e, file, MessageType.write);
		}
	}

	/**
	 * Returns the file whose values were applied: the argument itself, or the converted copy when
	 * conversion ran.
	 */
	public File readXML(File xmlFile) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(xmlFile);
			Element root = doc.getDocumentElement();

			NodeList nList = root.getChildNodes();

			for (int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);
				// gives textNode line breaks and spaces too..
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					// Reverses writeXML's mapping for every underscore and hyphen in the name;
					// e.g. "aquifer_kh-kv_ratio" becomes "aquifer kh/kv ratio".
					String tag = nNode.getNodeName().replace("_", " ");
					tag = tag.replace("-", "/");
					
					// This flag is set whenever a component id matches, even when the component is
					// read-only and nothing is assigned.
					boolean tagfound = false;
					// find tag in model, set value
					for (ComponentModel c : model.getComponents()) {
						// The match ignores case, and every matching component is updated, not
						// only the first one.
						if (c.id.equalsIgnoreCase(tag)) {
							tagfound = true;
							// Read-only singular and stochastic components keep their values;
							// array components are set regardless of that flag.
							if (c instanceof SingularComponentModel && !c.isReadonly()) {
								String v = ((Element) nNode).getAttribute("value");
								((SingularComponentModel) c).valueProperty().set(v);
							}  else if (c instanceof SingularArrayComponentModel) {
								String v = ((Element) nNode).getAttribute("arrayvalue");
								((SingularArrayComponentModel) c).setArrayFromString(v);
							} else if (c instanceof StochasticComponentModel && !c.isReadonly()) {
								String v = ((Element) nNode).getAttribute("value");
								((StochasticComponentModel) c).valueMeanProperty().set(v);
								// Min and max are loaded only when the component allows editing
								// them, while the mean is still loaded.
								if (!((StochasticComponentModel) c).isMinMaxReadonly()) {
									String vmin = ((Element) nNode).getAttribute("minvalue");
									((StochasticComponentModel) c).valueMinProperty().set(vmin);
									String vmax = ((Element) nNode).getAttribute("maxvalue");
									((StochasticComponentModel) c).valueMaxProperty().set(vmax);
								}
								// Only "true", in any case, sets the flag; any other value, or none,
								// clears it.
								if (((Element) nNode).hasAttribute("logdist")) {
									String l = ((Element) nNode).getAttribute("logdist");
									((StochasticComponentModel) c).valueLogDist().set(l.equalsIgnoreCase("true"));
								} else {
									((StochasticComponentModel) c).valueLogDist().set(false);
								}
							}
						}
					}
					// When this throws, elements before the unknown one have already been applied
					// to the model, and the rest are skipped.
					if (!tagfound) throw new ScenarioReadException();
				}
			}
		} catch (ScenarioReadException se) {
			// warn
			Alert alert = new Alert(Alert.AlertType.WARNING);
			alert.setTitle("Warning");
			alert.setHeaderText("Could not parse scenario data");
			alert.setContentText("If it is a DoubletCalc 1.4 fileformat, the data will be automatically converted to DoubletCalc 1.5 fileformat\nnew file: "+convertedFile(xmlFile).getName());
			alert.showAndWait();
			// The converted copy sits beside the original, e.g. case.xml gives
			// case[converted].xml; reading it again applies its values to the model.
			xmlFile = convertXML(xmlFile);
			readXML(xmlFile);
		} catch (Exception e) {
			readWriteErrorMessage(e, xmlFile, MessageType.read);
		}
		return xmlFile;
	}
	
	/**
	 * Converts a saved file from <v1.5 to v1.5. 
	 * Saves it with [converted] appended to the name of the xml file.
	 * @param xmlFileDc14 the file in the old format
	 * @return the converted file
	 */
	static public File convertXML(File xmlFileDc14) {
		// Prints progress to standard output.
		System.out.println("start converting");
		// Maps each old base name to {likely, max, min} values; insertion order fixes the order of
		// the elements in the converted file.
		Map<String, String[]> old = new LinkedHashMap<String, String[]>();
		// Maps old element base names to new element names, given in the underscore form that
		// readXML maps back to component ids.
		Map<String, String> translate = new HashMap<String, String>() {{ 
			put("permeability", "aquifer_permeability");
			put("thickness", "aquifer_gross_thickness");
			put("pressinjtop", "initial_aquifer_pressure_at_injector");
			put("pressprodtop", "initial_aquifer_pressure_at_producer");
			put("temptop", "mid_aquifer_temperature_producer");
			put("salinity", "aquifer_water_salinity");
			put("geothermgradient", "geothermal_gradient");
			put("surfacetemp", "surface_temperature");
			put("injecttopreservoirdepth", "aquifer_top_at_injector");
			put("prodtopreservoirdepth", "aquifer_top_at_producer");
			put("welldistance", "distance_wells_at_aquifer_level");
			put("pumpefficiency", "pump_system_efficiency");
			put("welldiameterinjector", "pipe_inner_diameter.i.");
			put("welldiameterproducer", "pipe_inner_diameter.p.");
			put("nettogross", "aquifer_net_to_gross");
			put("runs", "number_of_simulation_runs");
			put("segmentlength", "calculation_length_subdivision");
			put("maxdifference", "pump_pressure_difference");
			put("skinproduct", "skin_producer");
			put("skininject", "skin_injector");
			put("tempinjectwater", "exit_temperature_heat_exchanger");
			put("segmentsproducertvd", "pipe_segment_depth.p.");
			put("segmentsinjectortvd", "pipe_segment_depth.i.");
			put("outerdiameterinj", "outer_diameter_injector");
			put("outerdiameterprd", "outer_diameter_producer");
			put("pumpdepth", "production_pump_depth");
			put("roughnessinjector", "pipe_roughness.i.");
			put("roughnessproducer", "pipe_roughness.p.");
			put("khkvratio", "aquifer_kh-kv_ratio");
			put("injectionangle", "penetration_angle_injector");
			put("productionangle", "penetration_angle_producer");
			put("segmentsinjector", "pipe_segment_sections.i.");
			put("segmentsproducer", "pipe_segment_sections.p.");
		}
		};
		
		File xmlFileDc15 = convertedFile(xmlFileDc14);
		// read old file
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(xmlFileDc14);
			Element root = doc.getDocumentElement();

			NodeList nList = root.getChildNodes();

			for (int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);
				// gives textNode line breaks and spaces too..
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					String tag = nNode.getNodeName();
					// Suffixes are checked in the order max, min, likely; e.g. "permeabilitymax"
					// fills slot 1 of "permeability", "permeabilitymin" fills slot 2 and
					// "permeabilitylikely" fills slot 0, whatever order the elements appear in.
					if (tag.endsWith("max")) {
						tag = tag.substring(0, tag.length()-3);
						if (old.containsKey(tag)) {
							old.get(tag)[1]=((Element) nNode).getAttribute("val");
						} else {
							String[] val = new String[3];
							val[1]=((Element) nNode).getAttribute("val");
							old.put(tag, val);
						}
					} else if (tag.endsWith("min")) {
						tag = tag.substring(0, tag.length()-3);
						if (old.containsKey(tag)) {
							old.get(tag)[2]=((Element) nNode).getAttribute("val");
						} else {
							String[] val = new String[3];
							val[2]=((Element) nNode).getAttribute("val");
							old.put(tag, val);
						}						
					} else if (tag.endsWith("likely")) {
						tag = tag.substring(0, tag.length()-6);
						if (old.containsKey(tag)) {
							old.get(tag)[0]=((Element) nNode).getAttribute("val");
						} else {
							String[] val = new String[3];
							val[0]=((Element) nNode).getAttribute("val");
							old.put(tag, val);
						}						
					} else {
						// A tag without those suffixes gets a fresh array holding only slot 0,
						// which replaces any earlier entry of the same name.
						String[] val = new String[3];
						val[0]=((Element) nNode).getAttribute("val");
						old.put(tag, val);
					}
				}
			}
		} catch (Exception e) {
			readWriteErrorMessage(e, xmlFileDc14, MessageType.read);
		}
		// write xml 15
		try {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;

		docBuilder = docFactory.newDocumentBuilder();

		Document doc = docBuilder.newDocument();
		Element rootElement = doc.createElement("doublet");
		doc.appendChild(rootElement);

		for (Map.Entry<String, String[]> kv : old.entrySet()) {
			// A base name missing from translate gives a null tag; createElement then fails, and
			// the catch below reports it before any file is written.
			String tag = translate.get(kv.getKey());
			System.out.println(tag);
			Element node1 = doc.createElement(tag);
			String[] v = kv.getValue();
			// Max and min are written only when a max value was read.
			if (v[1]!=null) {
				Attr attrmax = doc.createAttribute("maxvalue");
				attrmax.setValue(kv.getValue()[1]);
				node1.setAttributeNode(attrmax);
				
				Attr attrmin = doc.createAttribute("minvalue");
				attrmin.setValue(kv.getValue()[2]);
				node1.setAttributeNode(attrmin);
			}
			
 			// Names starting with "pipe" belong to array components, which readXML loads from the
 			// arrayvalue attribute.
 			if (tag.startsWith("pipe")) {
				Attr attr = doc.createAttribute("arrayvalue");
				attr.setValue(kv.getValue()[0]);
				node1.setAttributeNode(attr);
			} else {
				Attr attr = doc.createAttribute("value");
				attr.setValue(kv.getValue()[0]);
				node1.setAttributeNode(attr);
			}
			rootElement.appendChild(node1);
		}

		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(xmlFileDc15);
		transformer.transform(source, result);
		} catch (Exception e) {
			readWriteErrorMessage(e, xmlFileDc15, MessageType.read);
		}
		// The converted file is returned even when writing it failed.
		return xmlFileDc15;
	}
	
	/**
	 * The converted copy sits beside the original, its name's extension, in any case or none,
	 * replaced: case.XML gives case[converted].xml.
	 */
	static File convertedFile(File xmlFileDc14) {
		String name = xmlFileDc14.getName();
		int dot = name.lastIndexOf('.');
		return new File(xmlFileDc14.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "[converted].xml");
	}

	/**
	 * Shows a modal error alert naming the file, with the exception's simple class name and
	 * message in an expandable, read-only, wrapping text area; the name of type is inserted into
	 * both texts.
	 */
	public static void readWriteErrorMessage(Exception e, File xmlFile, MessageType type) {
		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("Error");
		alert.setHeaderText("Could not "+type+" read data");
		alert.setContentText("Could not "+type+" datafile:\n" + xmlFile.getName());

		// Create expandable Exception.
		String exceptionText = e.getMessage();
		Label label = new Label(e.getClass().getSimpleName()+" details:");
		TextArea textArea = new TextArea(exceptionText);
		textArea.setEditable(false);
		textArea.setWrapText(true);
		textArea.setMaxWidth(Double.MAX_VALUE);
		textArea.setMaxHeight(Double.MAX_VALUE);
		// These grow priorities let the text area fill the expanded pane.
		GridPane.setVgrow(textArea, Priority.ALWAYS);
		GridPane.setHgrow(textArea, Priority.ALWAYS);

		GridPane expContent = new GridPane();
		expContent.setMaxWidth(Double.MAX_VALUE);
		expContent.add(label, 0, 0);
		expContent.add(textArea, 0, 1);
		// Set expandable Exception into the dialog pane.
		alert.getDialogPane().setExpandableContent(expContent);
		alert.showAndWait();
	}

	/**
	 * The lower-case constant names print as "read" and "write" in the alert texts.
	 */
	public enum MessageType { read, write };
}
