/*
 * Experiment over an underground scenario, handing scenario, model creator, statistics flag and
 * seed to the shared base class, and exposing the model's current schedule after a run.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

public class Experiment extends AbstractExperiment {

	public Experiment(UndergroundScenario scenario, IModelCreator modelCreator,
			boolean runWithDetailedStatistics, int randomSeed) {
		super(scenario, modelCreator, runWithDetailedStatistics, randomSeed);
	}

	public void doScheduling(int calculationTimeLimitSeconds) {
		// A stop is scheduled at simulated time 0.1 before running, so the engine halts almost
		// immediately after start.
		engine.scheduleAbsolute(0.1, () -> engine.stop());
		engine.run(true);
	}

	public BasicSchedule<?> getSchedule() {
		return model.getCurrentSchedule();
	}
}
