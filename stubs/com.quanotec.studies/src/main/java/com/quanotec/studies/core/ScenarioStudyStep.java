// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import org.eclipse.emf.ecore.EObject;

/**
 * A step holding a scenario, run as many times as its replications count (one replication per
 * random seed).
 */
public abstract class ScenarioStudyStep extends StudyStep {

	protected ScenarioStudyStep(int replicationsCount) {
		super(replicationsCount);
		for (int seed = 1; seed <= replicationsCount; seed++) addChild(new ReplicationStudyStep(seed));
	}

	public abstract EObject scenario();

	/** Adds replications for the missing seeds, or drops the last ones that have not run. */
	@Override
	public void changeReplicationsCount(int count) {
		super.changeReplicationsCount(count);
		var replications = replications();
		for (int seed = replications.size() + 1; seed <= count; seed++) addChild(new ReplicationStudyStep(seed));
		for (int i = replications.size() - 1; i >= count; i--) {
			if (replications.get(i).results().isEmpty()) removeChild(replications.get(i));
		}
	}
}
