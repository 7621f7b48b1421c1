/*
 * Computes water or brine density in kg/m3, dynamic viscosity in Pa·s and heat capacity in J/kg/K
 * from pressure in Pa, temperature in degrees Celsius and salinity as a mass fraction. Each
 * correlation first clamps its inputs and then converts units before evaluating a fixed polynomial
 * or exponential fit. Viscosity picks one of two correlations from a static flag, so changing that
 * flag changes the result for every later caller.
 */
package tno.geoenergy.doubletcalc.calc;

public class TnoWaterProperties {

	/**
	 * Global mutable switch that Viscosity reads on each call; with the default false,
	 * ViscosityBatzleWang is used.
	 */
	public static boolean useKestinCorrelation = false;

	/*
	 * P = pressure [Pa] T = temperature [deg Celcius] S = salinity [mass
	 * fractie]
	 */
	public static double Density(double P, double T, double S) {
		// Clamps inputs to P >= 1 Pa, T >= 0 and S >= 0, so out-of-range inputs are evaluated at
		// the boundary rather than fed into the polynomial.
		P = Math.max(1., P);
		T = Math.max(0., T);
		S = Math.max(0., S);

		double RHO0; // Density of pure water
		double RHO1; // Correction term for salinity
		double res;

		P = P * 1e-6; // P in MPa

		// Compute density of pure water
		RHO0 = 1
				+ 1e-6
				* (-80 * T - 3.3 * T * T + 0.00175 * T * T * T + 489 * P - 2
						* T * P + 0.016 * T * T * P - 1.3e-5 * T * T * T * P
						- 0.333 * P * P - 0.002 * T * P * P);

		// Correction term for salinity
		RHO1 = S
				* (0.668 + 0.44 * S + 1e-6
						* (300 * P - 2400 * P * S + T * (80 + 3 * T - 3300 * S - 13 * P + 47 * P * S)));

		// RHO0 + RHO1 is relative to 1000 kg/m3; with T = 0, S = 0 and P clamped to 1 Pa, almost
		// every term vanishes and the result is about 1000 kg/m3.
		res = RHO0 + RHO1;
		res = res * 1000;
		return res;
	}

	/*
	 * P = pressure [Pa] T = temperature [deg Celcius] S = salinity / mass
	 * fractie]
	 */
	public static double Viscosity(double P, double T, double S) {
		return useKestinCorrelation ? ViscosityKestin(P, T, S)
				: ViscosityBatzleWang(P, T, S);
	}

	public static double ViscosityBatzleWang(double P, double T, double S) {
		P = Math.max(1., P);
		T = Math.max(0., T);
		S = Math.max(0., S);

		// P is clamped but never enters this formula, so the result depends only on T and S; at T
		// = 0 and S = 0 it is 0.1 + 1.65 = 1.75, scaled below to 0.00175 Pa·s.
		double viscosity = (0.1 + 0.333 * S + (1.65 + 91.9 * S * S * S)
				* Math.exp(-(0.42 * Math.pow((Math.pow(S, 0.8) - 0.17), 2) + 0.045)
						* Math.pow(T, 0.8)));
		viscosity = (0.001 * viscosity);
		return viscosity;
	}

	public static double ViscosityKestin(double P, double T, double S) {
		P = Math.max(1., P);
		T = Math.max(0., T);
		S = Math.max(0., S);

		double S_m = S / 0.05844; // from mass fraction to molality
		double A = 0.03324 * S_m + 0.003624 * Math.pow(S_m, 2) - 0.0001879
				* Math.pow(S_m, 3);
		double B = -0.0396 * S_m + 0.0102 * Math.pow(S_m, 2) - 0.000702
				* Math.pow(S_m, 3);
		P = P * 1e-6; // from Pa to MPa

		// Viscosity of fresh water at P=0.1 MPa
		double log_mu0 = (1.2378 * (20 - T) - 0.001303 * Math.pow((20 - T), 2) + 0.00000306 * Math.pow(
				(20 - T), 3)
				+ 0.0000000255 * Math.pow((20 - T), 4))
				/ (96 + T);

		// Viscosity at 20 degC at P=0.1 MPa
		double mu_20_p0 = 0.001002;
		double mu_w_p0 = Math.pow(10, (log_mu0 + Math.log10(mu_20_p0)));

		// Viscosity of brine at P = 0.1 MPa
		double mu_p0 = Math.pow(10, (A + B * log_mu0)) * mu_w_p0;

		// Apply correlation to account for P and S
		double beta_w = -1.2970 + 0.05740 * T - 0.000697 * Math.pow(T, 2)
				+ 0.00000447 * Math.pow(T, 3) - 0.0000000105 * Math.pow(T, 4);
		double beta_E = 0.54500 + 0.00280 * T - beta_w;
		double beta_star = 2.5 * S - 2 * Math.pow(S, 2) + 0.5 * Math.pow(S, 3);
		double beta = beta_E * beta_star + beta_w;
		// The pressure correction is linear in P in MPa; when beta is 0 the brine value at 0.1 MPa
		// is returned unchanged.
		double viscosity = mu_p0 * (1 + 0.001 * beta * P);

		return viscosity;
	}

	/*
	 * P = pressure [Pa]
	 * T = temperature [deg Celcius]
	 * S = salinity [mass fractie]
	 * J/kg/K
	 */
	public static double HeatCapacity(double P, double T, double S) {
		P = Math.max(1., P);
		T = Math.max(0., T);
		S = Math.max(0., S);

		T = T + 273.15; // Convert temperaltuur from deg Celcius to K
		S = S * 1000; // Convert to ppt (brine salinity per 1000)

		// Worked example: S = 0 and T = 20 degC (293.15 K) give about 5.328 - 2.027 + 0.825 +
		// 0.063 = 4.189, which becomes about 4189 J/kg/K after the factor 1000.
		double res = 5.328
				+ (-0.0976) * S
				+ 0.000404 * S * S
				+ (-0.006913000000000001 + 0.0007351 * S - 0.00000315 * S * S)
				* T
				+ (0.0000096 - 0.000001927 * S + 0.00000000823 * S * S) * T
				* T
				+ (0.0000000025 + 0.000000001666 * S - 0.000000000007125 * S
						* S) * T * T * T;
		res = res * 1000;
		return res;
	}

	/**
	 * Prints Kestin viscosity in mPa·s for 20 to 180 degC at 1e7 Pa with fresh water, then for
	 * salinity 0 to 0.30 at 3e7 Pa and 120 degC; i / 100. forces floating-point division.
	 */
	public static void main(String[] args) {
		for (int i = 20; i <= 180; i += 20)
			System.out.println(i + "," + 1e3
					* ViscosityKestin(1e7, i, 0));
		for (int i = 0; i <= 30; i += 5)
			System.out.println(i + "," + 1e3
					* ViscosityKestin(3e7, 120, i / 100.));
	}
}
