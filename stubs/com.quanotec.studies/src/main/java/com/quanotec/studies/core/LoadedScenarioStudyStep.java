// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import org.eclipse.emf.ecore.EObject;

/**
 * A scenario opened from a file.
 */
public class LoadedScenarioStudyStep extends ScenarioStudyStep {
	private final EObject scenario;
	private final String filePath;

	/** The step still has to be added to its parent (addChild). */
	public LoadedScenarioStudyStep(StudyStep parent, EObject scenario, String filePath, int replicationsCount) {
		super(replicationsCount);
		this.scenario = scenario;
		this.filePath = filePath;
	}

	@Override
	public EObject scenario() {
		return scenario;
	}

	public String filePath() {
		return filePath;
	}

	@Override
	public LoadedScenarioStudyStep copy(StudyStep parent) {
		LoadedScenarioStudyStep result = new LoadedScenarioStudyStep(parent, scenario, filePath, 0);
		result.ownReplicationsCount(replicationsCount());
		parent.addChild(result);
		copyChildren(result);
		return result;
	}
}
