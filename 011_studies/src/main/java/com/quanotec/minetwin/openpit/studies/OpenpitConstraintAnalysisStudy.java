/*
 * Builds a constraint-analysis study over an open-pit scenario step. When applied, it adds one
 * child step for each candidate modification that accepts the scenario, and each child runs the
 * modified scenario with the parent's replication count. The identity modification supplies an
 * unmodified baseline to compare against. isApplicable limits the study to scenario steps that
 * hold an OpenpitScenario. reports pairs a constraints report with a summary of the parent
 * scenario, and copy rebuilds the study under a new parent along with copies of its children.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.AllowUnminedPassage;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.DuplicateExcavators;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.DuplicateTonsInBlocks;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.DuplicateUnloadingPoints;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.RemoveBlockDependencies;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.RemoveBlockPriorities;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.RemoveEquipmentMineAreasAssignments;
import com.quanotec.minetwin.studies.scenariomodifications.AllowBypassingForAllRoads;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateChargers;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateConveyorsSpeed;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateDrillingMachines;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTargetPlan;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateTrucks;
import com.quanotec.minetwin.studies.scenariomodifications.MakeAllRoadsBidirectional;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentFailures;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveEquipmentMaintenances;
import com.quanotec.minetwin.studies.scenariomodifications.RemoveVariability;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyStep;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * The study allows to determine the system constraints. 
 *
 */
public class OpenpitConstraintAnalysisStudy extends Study {
	
	/**
	 * The list holds eighteen candidates, and each instance builds its own. List.of makes it
	 * immutable, so changing the set of candidates means editing this initializer.
	 * Modification.identity() yields the baseline child.
	 */
	private List<Modification> possibleModifications = List.of(
			Modification.identity(),
			new RemoveVariability(),
			new RemoveEquipmentMaintenances(), 
			new RemoveEquipmentFailures(), 
			new RemoveEquipmentMineAreasAssignments(),
			new RemoveBlockDependencies(),
			new RemoveBlockPriorities(),
			new DuplicateTonsInBlocks(),
			new DuplicateTrucks(),
			new DuplicateExcavators(),
			new DuplicateUnloadingPoints(),
			new DuplicateDrillingMachines(),
			new DuplicateChargers(),
			new DuplicateConveyorsSpeed(),
			new AllowUnminedPassage(),
			new MakeAllRoadsBidirectional(),
			new DuplicateTargetPlan(),
			new AllowBypassingForAllRoads()
	);
	
	public OpenpitConstraintAnalysisStudy() {
		super(OpenPitMessages.messages().CONSTRAINT_ANALYSIS_STUDY);
	}

	@Override
	public void apply(StudyStep parent) {
		EObject object;
		// The pattern binding and the assignment inside the condition narrow the parent to a
		// scenario step whose scenario is an OpenpitScenario. For any other parent, apply does
		// nothing, not even the super call.
		if (parent instanceof ScenarioStudyStep scenarioStudyStep && (object = scenarioStudyStep.scenario()) instanceof OpenpitScenario) {
			OpenpitScenario undergroundScenario = (OpenpitScenario) object;
			// The inherited apply runs before any child is attached, so children are added after
			// it finishes.
			super.apply(parent);
			// Only modifications whose isApplicable accepts this scenario get a child, so there
			// are at most eighteen children. Each child is built from the parent step and reuses
			// its replicationsCount, but it is attached to this study.
			possibleModifications.stream()
				.filter(modification -> modification.isApplicable(undergroundScenario))
				.forEach(modification -> this.addChild(new ModifiedScenarioStudyStep(parent, modification, parent.replicationsCount())));
		}
	}

	@Override
	public boolean isApplicable(StudyStep studyStep) {
		if (studyStep instanceof ScenarioStudyStep ) {
			ScenarioStudyStep scenarioStudyStep = (ScenarioStudyStep) studyStep;
			if (scenarioStudyStep.scenario() instanceof OpenpitScenario) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<Report> reports() {
		// The summary report reads the parent scenario step through get(), so reports expect the
		// study to sit under a scenario step.
		return List.of(
				new OpenpitConstraintsAnalysisReport(this),
				new OpenpitScenarioSummaryReport(this.parentScenarioStudyStep().get())
				);
	}
	
	@Override
	public OpenpitConstraintAnalysisStudy copy(StudyStep parent) {
		// The new study is registered with the given parent before the children are copied. Each
		// child's copy then receives this new study as its parent.
		OpenpitConstraintAnalysisStudy result = new OpenpitConstraintAnalysisStudy();
		parent.addChild(result);
		children().forEach(child -> child.copy(result));
		return result;
	}

}
