// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.core.statistics.DistributionComparison;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.studies.result.ResultsList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.eclipse.emf.ecore.EObject;

/**
 * Adds capacity one unit at a time: starting from the unchanged scenario, each step extends the
 * unit that was most utilized in the step before, up to maxStepsCount steps. Each step is a child
 * of the step before it.
 */
public abstract class IncrementalUnitsCapacityStudy extends Study {
	private final int maxStepsCount;

	/** One extension: the unit extended, its utilization before, and the output with it. */
	public record IncrementalStep(int stepIndex, String unitId, DistributionStatistics parentUtilization,
			DistributionStatistics output, DistributionComparison outputToParentComparison,
			DistributionComparison outputToBaselineComparison) {
	}

	protected IncrementalUnitsCapacityStudy(String name, int maxStepsCount) {
		super(name);
		this.maxStepsCount = maxStepsCount;
	}

	public int maxStepsCount() {
		return maxStepsCount;
	}

	public abstract DistributionStatistics experimentOutput(ResultsList results);

	public abstract DistributionStatistics unitUtilization(String unitId, ResultsList results);

	public abstract List<String> unitsIdList(EObject scenario);

	public abstract Modification unitCapacityExtensionModification(String unitId);

	@Override
	public boolean isApplicable(StudyStep studyStep) {
		return studyStep instanceof ScenarioStudyStep s && !unitsIdList(s.scenario()).isEmpty();
	}

	@Override
	public void apply(StudyStep parent) {
		super.apply(parent);
		addChild(new ModifiedScenarioStudyStep(parent, Modification.identity(), replicationsCount()));
	}

	/** The steps from the baseline down, each the only scenario child of the one before. */
	private List<ModifiedScenarioStudyStep> chain() {
		List<ModifiedScenarioStudyStep> chain = new ArrayList<>();
		StudyStep current = this;
		while (true) {
			Optional<ModifiedScenarioStudyStep> next = current.children().stream()
					.filter(ModifiedScenarioStudyStep.class::isInstance).map(ModifiedScenarioStudyStep.class::cast).findFirst();
			if (next.isEmpty()) return chain;
			chain.add(next.get());
			current = next.get();
		}
	}

	/** The unit to extend after a step: the most utilized one of its scenario. */
	private Optional<String> mostUtilizedUnit(ScenarioStudyStep step) {
		ResultsList results = step.correctChildrenResults();
		return unitsIdList(step.scenario()).stream()
				.max(Comparator.comparingDouble(id -> average(unitUtilization(id, results))));
	}

	private static double average(DistributionStatistics statistics) {
		return statistics.count() == 0 ? Double.NEGATIVE_INFINITY : statistics.average();
	}

	/** Adds the next step below the last one once it has finished, while steps remain. */
	public void initialize() {
		List<ModifiedScenarioStudyStep> chain = chain();
		if (chain.isEmpty() || chain.size() - 1 >= maxStepsCount) return;
		ModifiedScenarioStudyStep last = chain.getLast();
		if (last.completedFraction() < 1 || last.correctChildrenResults().isEmpty()) return;
		mostUtilizedUnit(last).ifPresent(unitId ->
				last.addChild(new ModifiedScenarioStudyStep(last, unitCapacityExtensionModification(unitId), replicationsCount())));
	}

	@Override
	public void onStepCompleted(ReplicationStudyStep completedReplicationStep) {
		initialize();
	}

	public List<IncrementalStep> incrementalSteps() {
		List<ModifiedScenarioStudyStep> chain = chain();
		List<IncrementalStep> result = new ArrayList<>();
		if (chain.isEmpty()) return result;
		DistributionStatistics baseline = experimentOutput(chain.getFirst().correctChildrenResults());
		for (int i = 1; i < chain.size(); i++) {
			ModifiedScenarioStudyStep parent = chain.get(i - 1);
			ModifiedScenarioStudyStep step = chain.get(i);
			if (step.correctChildrenResults().isEmpty()) break;
			String unitId = mostUtilizedUnit(parent).orElseThrow();
			DistributionStatistics parentOutput = experimentOutput(parent.correctChildrenResults());
			DistributionStatistics output = experimentOutput(step.correctChildrenResults());
			result.add(new IncrementalStep(i, unitId, unitUtilization(unitId, parent.correctChildrenResults()), output,
					new DistributionComparison(parentOutput, output), new DistributionComparison(baseline, output)));
		}
		return result;
	}
}
