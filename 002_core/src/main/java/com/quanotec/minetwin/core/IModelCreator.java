/*
 * Builds a simulation Model and the Mapping it needs.
 */
package com.quanotec.minetwin.core;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.ecore.EObject;

public interface IModelCreator {

	/**
	 * This short path creates a fresh mapping, casts the EObject to Scenario, which throws
	 * ClassCastException for other types, and always turns detailed statistics on.
	 */
	default Model createModel(EObject scenario, int randomSeed, Engine engine) {
		Mapping mapping = createMapping();

		return createModel((Scenario) scenario, engine, mapping, true, randomSeed);
	}

	Model createModel(Scenario scenario, Engine engine, Mapping mapping, boolean runWithDetailedStatistics,
			int randomSeed);

	Mapping createMapping();
}
