/*
 * Builds a constraint analysis for an underground scenario. When applied to a scenario step, it
 * adds one child step for each listed modification that accepts that scenario, so each relaxed
 * constraint gets its own run. Modification.identity() heads the list. isApplicable and apply test
 * the same condition: a scenario step holding an UndergroundScenario. The resulting study and its
 * parent scenario step each feed one of the two reports.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.scenariomodifications.DuplicateChargers;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateConveyorsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateRailveyorsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTargetPlan;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTrainsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTrucks;
import com.quanotec.minetwin.studies.scenariomodifications.MakeAllRoadsBidirectional;
import com.quanotec.minetwin.studies.scenariomodifications.MakeArcsPassableByAllEquipmentTypes;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentFailures;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentMaintenances;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveVariability;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.AllowUnminedPassage;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateCDPsCapacity;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateContinuousMinersPerformance;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateHorizontalDrillingMachines;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateLoaders;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateOrePassesCapacity;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateRoofBolters;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateScalers;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateShotcreteMachines;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateShuttleCarsSpeed;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateSkipHoistsSpeed;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateTonsInStopes;
import com.quanotec.minetwin.underground.studies.scenariomodifications.DuplicateVerticalDrillingMachines;
import com.quanotec.minetwin.underground.studies.scenariomodifications.RemoveEquipmentMineAreasAssignments;
import com.quanotec.minetwin.underground.studies.scenariomodifications.RemoveStopeDependencies;
import com.quanotec.minetwin.underground.studies.scenariomodifications.RemoveStopePriorities;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyStep;

import java.util.List;

/**
 *Applies scenario modifications that change operational constraints that should be taken into account during the planning of the mine
 */
public class UndergroundConstraintAnalysisStudy extends Study {

	/**
	 * Child steps are added in the order of this list. List.of makes the list unmodifiable and
	 * rejects null elements, so subclasses change the candidates by overriding
	 * possibleModifications, not by editing this list. The same instance is read on every apply
	 * call.
	 */
	private List<Modification> possibleModifications = 
			List.of(
					Modification.identity(),
					new RemoveVariability(),
					new RemoveEquipmentMaintenances(),
					new RemoveEquipmentFailures(),
					new RemoveEquipmentMineAreasAssignments(),
					new RemoveStopeDependencies(),
					new RemoveStopePriorities(),
					new DuplicateTonsInStopes(),
					new DuplicateHorizontalDrillingMachines(),
					new DuplicateVerticalDrillingMachines(),
					new DuplicateChargers(),
					new DuplicateTrucks(),
					new DuplicateLoaders(),
					new DuplicateScalers(),
					new DuplicateRoofBolters(),
					new DuplicateShotcreteMachines(),
					new AllowUnminedPassage(),
					new MakeAllRoadsBidirectional(),
					new DuplicateCDPsCapacity(),
					new DuplicateConveyorsSpeed(),
					new DuplicateOrePassesCapacity(),
					new DuplicateTrainsSpeed(),
					new DuplicateShuttleCarsSpeed(),
					new DuplicateContinuousMinersPerformance(),
					new DuplicateRailveyorsSpeed(),
					new DuplicateSkipHoistsSpeed(),
					new MakeArcsPassableByAllEquipmentTypes(),
					new DuplicateTargetPlan()
					);

	public UndergroundConstraintAnalysisStudy() {
		super(UndergroundMessages.messages().STUDY_CONSTRAINT_ANALYSIS);
	}
	
	/**
	 * Protected hook read by apply; an override can replace or narrow the candidate set without
	 * touching the field.
	 */
	protected List<Modification> possibleModifications() {
		return possibleModifications;
	}
	
	@Override
	public void apply(StudyStep parent) {
		// Both tests use pattern matching. If the parent is not a scenario step, or its scenario
		// is not underground, apply does nothing at all, not even super.apply.
		if (parent instanceof ScenarioStudyStep scenarioStudyStep 
				&& scenarioStudyStep.scenario() instanceof UndergroundScenario scenario) {
			// super.apply runs before any child is added. Modifications whose isApplicable rejects
			// this scenario are skipped, so the number of children can be smaller than the list
			// size.
			super.apply(parent);			
			possibleModifications()
				.stream()
				.filter(modification -> modification.isApplicable(scenario))
				.forEach(modification-> addChild(new ModifiedScenarioStudyStep(this, modification, parent.replicationsCount())));
		}
	}

	@Override
	public boolean isApplicable(StudyStep studyStep) {
		// Same condition as in apply, so apply does its work on exactly the steps accepted here.
		if (studyStep instanceof ScenarioStudyStep scenarioStudyStep
				&& scenarioStudyStep.scenario() instanceof UndergroundScenario)
			return true;
		else return false;
	}

	@Override
	public List<Report> reports() {		
		// The study needs a parent scenario step, because the summary report is built for the
		// value that get() returns; the constraints report is built from this study itself.
		return List.of(
				new UndergroundConstraintsAnalysisReport(this), 
				new UndergroundScenarioSummaryReport(parentScenarioStudyStep().get())
				);
	}
	
	@Override
	public UndergroundConstraintAnalysisStudy copy(StudyStep parent) {
		// The new study builds its own modification list from the field initializer rather than
		// copying this one's. Unlike the incremental studies, the copy is not followed by an
		// initialize() call.
		UndergroundConstraintAnalysisStudy result = new UndergroundConstraintAnalysisStudy();
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		return result;
	}

}
