/*
 * The rules the calculation rests on, on a doublet loaded from the default inputs.
 */
package tno.geoenergy.doubletcalc.calc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tno.geoenergy.doubletcalc.properties.DoubletCalcProperties;

class TnoDoubletTest {

	TnoDoublet doublet = new TnoDoublet();

	@BeforeEach
	void load() {
		// Properties are rebuilt before each test; the containers' find returns the newest
		// variable of a name, so each load reads this fresh set.
		DoubletCalcProperties.initialize();
		doublet.LoadDataFromInput();
	}

	@Test
	void staticPressureIsTheWeightOfTheWaterColumn() {
		// With no given aquifer pressure, the static pressure is expected to be one bar plus the
		// column weight: at a 2000 m top, 1e5 + 1000 * 9.81 * 2000 ≈ 1.97e7 Pa, within ten
		// percent.
		doublet.aquiferProductTopPressure = 0;
		doublet.Build();
		double column = 1e5 + 1000 * 9.81 * doublet.aquiferTopDepthAtProd;
		assertEquals(column, doublet.aquiferStaticPresProd, 0.1 * column);
		assertTrue(doublet.producer.hydrostaticTubing.pressureNode[doublet.producer.wellTubing.NodesCount - 1] > 1e5);
	}

	@Test
	void givenAquiferPressureIsKeptByClone() {
		doublet.aquiferProductTopPressure = 2.5e7;
		// The copy is taken before any Build, so the given pressure must survive both Clone and
		// the copy's own Build.
		TnoDoublet copy = doublet.Clone();
		copy.Build();
		assertEquals(2.5e7, copy.aquiferStaticPresProd);
	}

	@Test
	void rateClosesTheLoopAndFeedsPowerAndLifetime() {
		doublet.Build();
		// The flag is static and shared, and CalcMassRate only ever sets it, so it is cleared
		// first.
		TnoGeoThermalProject.notConverging = false;
		double rate = doublet.CalcMassRate(doublet.pumpPressureDrawDown);
		doublet.CalcLifeTime();
		doublet.CalcPowerData();
		assertFalse(TnoGeoThermalProject.notConverging);
		assertTrue(rate > 0);
		// Station 2 of the loop is the heat exchanger inlet, the value TnoGeoThermalProject
		// reports as T_HE.
		assertTrue(doublet.tempAlongDoublet[2] > doublet.exitTempHeatExchanger, "producer delivers warm water");
		assertTrue(doublet.geoThermalPower > 0 && doublet.coP > 1 && doublet.lifeTime > 0);
	}
}
