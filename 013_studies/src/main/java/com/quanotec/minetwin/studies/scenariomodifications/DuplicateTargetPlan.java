/*
 * Builds a copy of a scenario in which every target plan record asks for twice its planned mass,
 * leaving the original scenario unchanged. It applies to any Scenario with at least one target
 * plan record.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Duplicates the target plan of a scenario.
 * I.e. doubles the planned mass of every target plan record.
 */
public class DuplicateTargetPlan extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_PUPLICATE_TARGET_PLAN;
	}

	@Override
	public String description() {
		return "Duplicate all target plans for production and development mining";
	}

	/**
	 * Declared to return EObject, though the value returned is always the Scenario copy.
	 */
	@Override
	public EObject modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) baseScenario;
			Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			scenarioCopy.getTargetPlanRecords().stream()
																				.forEach(record -> record.setPlannedMass(2 * record.getPlannedMass()));
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) scenario;
			// An empty record list makes the modification not applicable, because doubling would
			// change nothing.
			if (!mineTwinScenario.getTargetPlanRecords().isEmpty())
				return true;
		}
		return false;
	}

	@Override
	public ConstraintType constraintType() {
		return ConstraintsAnalysisModification.ConstraintType.PRACTICAL;
	}

	@Override
	public String constraintName() {
		return "Target plan";
	}
}
