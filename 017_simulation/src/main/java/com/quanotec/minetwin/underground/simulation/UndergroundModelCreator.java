/*
 * Plugs the underground model into the core model-creation interface and builds the underground
 * Mapping and Model.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

public class UndergroundModelCreator implements IModelCreator {

	@Override
	public Mapping createMapping() {
		return new Mapping();
	}

	@Override
	public Model createModel(Scenario scenario, Engine engine, com.quanotec.minetwin.core.Mapping mapping, boolean disableDetailedStatistics, int randomSeed) {
		// The scenario must be an UndergroundScenario and the mapping this package's Mapping. The
		// casts throw ClassCastException for any other type.
		return new com.quanotec.minetwin.underground.simulation.Model((UndergroundScenario) scenario, engine, (Mapping) mapping, disableDetailedStatistics, randomSeed);
	}
}
