/*
 * Gives core code the openpit Mapping and Model through IModelCreator.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

public class OpenpitModelCreator implements IModelCreator {

	@Override
	public Mapping createMapping() {
		return new Mapping();
	}

	@Override
	public Model createModel(Scenario scenario, Engine engine, com.quanotec.minetwin.core.Mapping mapping,
			boolean disableDetailedStatistics, int randomSeed) {
		// Both casts need an OpenpitScenario and a Mapping from createMapping. Any other types
		// throw ClassCastException.
		return new Model((OpenpitScenario) scenario, engine, (Mapping) mapping, disableDetailedStatistics, randomSeed);
	}

}
