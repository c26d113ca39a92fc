// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import com.quanotec.engine.Model;

/**
 * Result of one simulation run. The model must have run to the time being reported; subclasses
 * add their elements in their constructors.
 */
public abstract class SimulationRunResult extends Result {
	public static final String SIMULATED_TIME = "Simulated time";

	protected SimulationRunResult(Model model) {
		element(SIMULATED_TIME, model.time(), DoubleFormats.NO_DECIMALS);
	}
}
