package com.quanotec.minetwin.core.qualityoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.core.qualityoptimizer.QualityOptimizer.SourcePriority;

import org.junit.jupiter.api.Test;

class QualityOptimizerTest {

	/**
	 * 100 at 0.5 first takes B 70, C 10 and A 20: three sources over a cap of two. C, the least
	 * used, is dropped and the target lowered by its 10, so A 22.5 and B 67.5 give 90 at 0.5.
	 */
	@Test
	void sourceCapDropsTheLeastUsedSourceAndOnlyItsShareOfTheTarget() {
		var optimizer = new QualityOptimizer<String>(100, 0.5);
		optimizer.addSource("A", 180, 0.8, SourcePriority.CAN_USE);
		optimizer.addSource("B", 70, 0.4, SourcePriority.MUST_USE);
		optimizer.addSource("C", 90, 0.6, SourcePriority.PREFERRED_USE);
		optimizer.setMaxSourcesCount(2);

		assertTrue(optimizer.solve());
		assertEquals(90, optimizer.getSolution().getActualMass(), 1e-6);
		assertEquals(0.5, optimizer.getSolution().getActuaQuality(), 1e-6);
		assertEquals(22.5, optimizer.getSolution().getSourceQuantity("A"), 1e-6);
	}
}
