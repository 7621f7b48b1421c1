/*
 * Supplies fixed, ordered lists of property names for the calculator windows. Each static method
 * builds a new String array literal on every call, so a caller can change its copy without
 * affecting other callers. The same quantity can appear under different keys, told apart by
 * suffixes such as ".p.", ".i." and ".pc.". The entry "pump pressure difference" is the same text
 * that FingerprintWindow passes to TnoSingularContainer.find.
 */
package tno.geoenergy.doubletcalc.gui;

/**
 * Helper class for creating sets of graphical elements in doublet calculator windows
 *
 */
public class ComponentSet {

	/**
	 * Eight stochastic aquifer inputs; callers receive them in this order.
	 */
	public static String[] getStochGeoInputPropertiesA() {
		final String[] list = {	"aquifer permeability", "aquifer porosity", "aquifer net to gross", "aquifer gross thickness", 
								"aquifer top at producer", "aquifer top at injector", "aquifer water salinity", "aquifer net transmissivity" };
		return list;
	}
	/**
	 * Eleven single-valued inputs; the last one names the viscosity correlation switch.
	 */
	public static String[] getSingularGeoInputPropertiesA() {		
		final String[] list = {	"aquifer kh/kv ratio", "surface temperature", "geothermal gradient", "mid aquifer temperature producer", "initial aquifer pressure at producer",
								"initial aquifer pressure at injector", "heat capacity rock matrix at 20 C", "density rock matrix", "thermal conductivity rock matrix",
								"thermal diffusivity rock matrix", "use Kestin viscosity correlation" };
		return list;
	}
	public static String[] getSingularGeoInputPropertiesB() {
		final String[] list = {	"exit temperature heat exchanger", "distance wells at aquifer level", "pump system efficiency", "production pump depth",
								"pump pressure difference", "cooling as fraction of initial dT", "yearly full operational hours" };
		return list;
	}
	public static String[] getProducerWellProperties() {
		// The trailing comma is legal in a Java array initializer and adds no element, so this
		// list has four entries, as do the injector and skin lists below.
		final String[] list = {	"pipe segment sections.p.", "pipe segment depth.p.", "pipe inner diameter.p.", "pipe roughness.p.",	};
		return list;
	}
	public static String[] getInjectorWellProperties() {
		final String[] list = { "pipe segment sections.i.", "pipe segment depth.i.", "pipe inner diameter.i.", "pipe roughness.i.", };
		return list;
	}
	public static String[] getProducerProperties() {
		final String[] list = { "outer diameter producer", "skin producer", "penetration angle producer", "skin due to penetration angle.p.", 
								"total skin producer", };
		return list;
	}
	public static String[] getInjectorProperties() {
		final String[] list = { "outer diameter injector", "skin injector", "penetration angle injector", "skin due to penetration angle.i.", 
								"total skin injector", };
		return list;
	}
	/**
	 * Combined list that starts with "number of simulation runs" and moves "cooling as fraction of
	 * initial dT" ahead of the B list's other entries. It leaves out the thermal conductivity and
	 * diffusivity of the rock matrix, "yearly full operational hours", both penetration angles and
	 * both total skins, all of which the separate lists include.
	 */
	public static String[] getSingularGeoInputProperties() {
		final String[] list = { "number of simulation runs", "aquifer kh/kv ratio", "surface temperature", "geothermal gradient", "mid aquifer temperature producer", "initial aquifer pressure at producer",
				"initial aquifer pressure at injector", "heat capacity rock matrix at 20 C", "density rock matrix", "use Kestin viscosity correlation", "cooling as fraction of initial dT",
				"exit temperature heat exchanger", "distance wells at aquifer level", "pump system efficiency", "production pump depth", "pump pressure difference", 
				"outer diameter producer", "skin producer", "skin due to penetration angle.p.", "pipe segment sections.p.", "pipe segment depth.p.", "pipe inner diameter.p.", "pipe roughness.p.",
				"outer diameter injector", "skin injector", "skin due to penetration angle.i.", "pipe segment sections.i.", "pipe segment depth.i.", "pipe inner diameter.i.", "pipe roughness.i.", };
		return list;
	}	
	/**
	 * The same nine names in the same order as getBaseGeoOutputProperties, returned as a separate
	 * array.
	 */
	public static String[] getStochGeoOutputProperties() {
		final String[] list = { "aquifer kH net", "mass flow", "pump volume flow", "required pump power", "geothermal power", "COP",
								"doublet life time", "doublet power over life time", "heat capacity rock matrix" };		
		return list;
	}	
	/**
	 * Identical in content and order to getBaseCaseWellProperties; the trailing "*" is part of the
	 * key text.
	 */
	public static String[] getStochWellProperties() {
		final String[] list = { "aquifer pressure at producer", "aquifer pressure at injector", 
								"pressure difference at producer", "pressure difference at injector", 
								"aquifer temperature at producer *", "temperature at heat exchanger", "pressure at heat exchanger", };
		return list;
	}
	public static String[] getBaseGeoOutputProperties() {
		final String[] list = { "aquifer kH net", "mass flow", "pump volume flow", "required pump power", "geothermal power", "COP",
								"doublet life time", "doublet power over life time", "heat capacity rock matrix" };		
		return list;
	}	
	public static String[] getBaseCaseWellProperties() {		
		final String[] list = { "aquifer pressure at producer", "aquifer pressure at injector", 
								"pressure difference at producer", "pressure difference at injector", 
								"aquifer temperature at producer *", "temperature at heat exchanger", "pressure at heat exchanger", };
		return list;
	}
	/**
	 * Every name carries the ".pc." suffix, so these keys differ from the plain names above.
	 */
	public static String[] getFingerprintProperties() {		
		final String[] list = { "pump pressure difference.pc.", "pump volume flow.pc.", "required pump power.pc.",
								"geothermal power.pc.", "COP.pc.", "doublet life time.pc." };
		return list;
	}
}
