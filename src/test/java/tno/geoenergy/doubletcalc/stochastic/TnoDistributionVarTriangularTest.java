/*
 * Draws from the triangular distribution come in the units it was given in.
 */
package tno.geoenergy.doubletcalc.stochastic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TnoDistributionVarTriangularTest {

	@Test
	void drawsInLogSpaceComeBackInUserUnits() {
		TnoDistributionVarTriangular dist = new TnoDistributionVarTriangular(10, 100, 1000, true);
		for (int i = 0; i < 100; i++) {
			double v = dist.NextValue();
			assertTrue(v > 9.99 && v < 1000.01, "draw " + v);
		}
	}
}
