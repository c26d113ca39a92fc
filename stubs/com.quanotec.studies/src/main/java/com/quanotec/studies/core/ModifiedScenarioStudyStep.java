// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import org.eclipse.emf.ecore.EObject;

/**
 * The scenario of a base step changed by a modification. The modified scenario is made when first
 * needed.
 */
public class ModifiedScenarioStudyStep extends ScenarioStudyStep {
	private final StudyStep base;
	private final Modification modification;
	private EObject scenario;

	/** The step still has to be added to its parent (addChild). */
	public ModifiedScenarioStudyStep(StudyStep base, Modification modification, int replicationsCount) {
		super(replicationsCount);
		this.base = base;
		this.modification = modification;
	}

	public Modification modification() {
		return modification;
	}

	public StudyStep base() {
		return base;
	}

	@Override
	public synchronized EObject scenario() {
		if (scenario == null) {
			EObject baseScenario = base.parentScenarioStudyStep().orElseThrow().scenario();
			scenario = modification.modify(baseScenario);
		}
		return scenario;
	}

	@Override
	public ModifiedScenarioStudyStep copy(StudyStep parent) {
		StudyStep newBase = base == this.parent().orElse(null) ? parent : base;
		ModifiedScenarioStudyStep result = new ModifiedScenarioStudyStep(newBase, modification, 0);
		result.ownReplicationsCount(replicationsCount());
		parent.addChild(result);
		copyChildren(result);
		return result;
	}
}
