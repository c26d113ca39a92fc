/*
 * Creates a copy of a scenario in which every included train moves at twice its speed, without
 * touching the input. Applicability requires at least one included train, which matches the set of
 * trains that modify actually changes.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Duplicates the speed of every included train of a
 * scenario.
 */
public class DuplicateTrainsSpeed extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_DUPLICATE_TRAINS_SPEED;
	}

	@Override
	public String description() {
		return "Multiply the movement speed of all trains by the factor of 2.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) baseScenario;
			// Deep copy first, so the speed edits stay out of the caller's scenario.
			Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			// Only included trains are doubled; a train at 5 ends at 10, while an excluded one
			// keeps its speed.
			scenarioCopy.getTrains().stream().filter(EquipmentUnit::isIncluded)
					.forEach(train -> train.setSpeed(2 * train.getSpeed()));
			return scenarioCopy;
		} else {
			// No message is given; a non-Scenario input is one for which isApplicable returns
			// false.
			throw new IllegalArgumentException();
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) scenario;
			if (mineTwinScenario.getTrains().stream().anyMatch(EquipmentUnit::isIncluded))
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
		return "Trains' transportation capacity";
	}

}
