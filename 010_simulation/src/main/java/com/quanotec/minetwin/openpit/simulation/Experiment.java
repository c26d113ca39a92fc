/*
 * Open-pit experiment that only passes its scenario, model creator, detailed-statistics flag and
 * random seed to the AbstractExperiment constructor, adding no behaviour of its own.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

public class Experiment extends AbstractExperiment {

	public Experiment(OpenpitScenario scenario, IModelCreator modelCreator, boolean runWithDetailedStatistics,
			int randomSeed) {
		super(scenario, modelCreator, runWithDetailedStatistics, randomSeed);
	}

}
