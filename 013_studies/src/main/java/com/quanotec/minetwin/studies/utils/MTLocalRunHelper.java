/*
 * Bundles a model creator and a result generator so that local runs can be built from just a
 * scenario and a series number, reusing the same two collaborators for every run.
 */
package com.quanotec.minetwin.studies.utils;

import com.quanotec.engine.Model;
import com.quanotec.studies.core.LocalRun;
import com.quanotec.studies.core.ModelCreator;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.result.SimulationRunResult;

import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public class MTLocalRunHelper<S extends EObject, M extends Model> {
	private final ModelCreator<S, M> modelCreator;
	private final Function<M, SimulationRunResult> resultGenerator;

	public MTLocalRunHelper(ModelCreator<S, M> modelCreator, Function<M, SimulationRunResult> resultGenerator) {
		this.modelCreator = modelCreator;
		this.resultGenerator = resultGenerator;
	}

	/**
	 * Builds a raw LocalRun with unchecked conversion suppressed; each call returns a new run that
	 * shares this helper's creator and generator instances.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Run<?> createLocalRun(EObject scenario, int series) {
		return new LocalRun(scenario, series, modelCreator, resultGenerator);
	}
}
