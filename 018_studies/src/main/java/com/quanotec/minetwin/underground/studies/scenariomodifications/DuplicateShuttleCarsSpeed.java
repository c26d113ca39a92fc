/*
 * Copies an underground scenario and doubles the speeds defined on every shuttle car type, both
 * the maximum empty and loaded speeds and each angular speed record. Because the speeds are stored
 * on the types, every car that shares a type is affected. isApplicable needs at least one included
 * shuttle car, while modify changes the types of the copy without any such check.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateShuttleCarsSpeed extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return "Duplicate shuttle cars' speed";
	}

	@Override
	public String description() {
		return "Multiply the movement speed of all shuttle cars by the factor of 2.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario mineTwinScenario = (UndergroundScenario) baseScenario;
			UndergroundScenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			// Every type in the copy is changed, with no filter on inclusion.
			scenarioCopy.getShuttleCarTypes().stream()
			.forEach(this::duplicateShuttleCarSpeed);
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Mutates the given type in place, and modify only passes in types from the copied scenario;
	 * for example, a maximum loaded speed of 12 becomes 24.
	 */
	private void duplicateShuttleCarSpeed(ShuttleCarType shuttleCarType) {
		shuttleCarType.setMaxEmptySpeed(2.0 * shuttleCarType.getMaxEmptySpeed());
		shuttleCarType.setMaxLoadedSpeed(2.0 * shuttleCarType.getMaxLoadedSpeed());
		// Angular speed records are scaled by the same factor, so they keep the same ratio to the
		// doubled maximum speeds.
		shuttleCarType.getAngularSpeedRecords().forEach(r -> {
			r.setEmptySpeed(2.0 * r.getEmptySpeed());
			r.setLoadedSpeed(2.0 * r.getLoadedSpeed());
		});
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario) {
			UndergroundScenario mineTwinScenario = (UndergroundScenario) scenario;
			// Applicability rests on the cars rather than on the types, so a scenario whose
			// shuttle cars are all excluded is rejected even when it defines types.
			if (mineTwinScenario.getShuttleCars().stream().anyMatch(EquipmentUnit::isIncluded)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ConstraintType constraintType() {
		return ConstraintType.PRACTICAL;
	}

	@Override
	public String constraintName() {
		return "Shuttle cars' transportation capacity";
	}

}
