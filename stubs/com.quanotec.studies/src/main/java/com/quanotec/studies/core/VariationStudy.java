// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * Runs the scenario of its parent step for every value of one axis, or for every pair of values
 * of two axes: one modified step per value of the first axis, each with one modified step per
 * value of the second axis below it. Only the last level runs replications.
 */
public class VariationStudy extends Study {
	private final List<VariationAxis<?>> axes;

	public VariationStudy(List<VariationAxis<?>> axes) {
		super("Variation of " + String.join(" and ", axes.stream().map(VariationAxis::description).toList()));
		this.axes = List.copyOf(axes);
	}

	public List<VariationAxis<?>> axes() {
		return axes;
	}

	@Override
	public boolean isApplicable(StudyStep studyStep) {
		return studyStep instanceof ScenarioStudyStep;
	}

	@Override
	public void apply(StudyStep parent) {
		super.apply(parent);
		addSteps(this, parent, 0);
	}

	private void addSteps(StudyStep parent, StudyStep base, int axisIndex) {
		boolean last = axisIndex == axes.size() - 1;
		for (Modification modification : modifications(axes.get(axisIndex))) {
			ModifiedScenarioStudyStep step = new ModifiedScenarioStudyStep(base, modification, last ? replicationsCount() : 0);
			parent.addChild(step);
			if (last) continue;
			// it runs nothing itself and shows the replications count of the steps below it
			step.ownReplicationsCount(null);
			addSteps(step, step, axisIndex + 1);
		}
	}

	private static <T> List<Modification> modifications(VariationAxis<T> axis) {
		return axis.scope().values().stream().map(axis::createModification).toList();
	}

	/** Only the steps of the last axis run replications. */
	@Override
	public void changeReplicationsCount(int count) {
		ownReplicationsCount(count);
		descendants().stream().filter(ModifiedScenarioStudyStep.class::isInstance)
				.filter(s -> s.children().stream().noneMatch(ModifiedScenarioStudyStep.class::isInstance))
				.forEach(s -> s.changeReplicationsCount(count));
	}

	@Override
	public VariationStudy copy(StudyStep parent) {
		if (getClass() != VariationStudy.class) return (VariationStudy) super.copy(parent);
		VariationStudy result = new VariationStudy(axes);
		parent.addChild(result);
		copyChildren(result);
		return result;
	}
}
