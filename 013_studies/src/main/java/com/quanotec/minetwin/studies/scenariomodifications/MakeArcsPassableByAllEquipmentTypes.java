/*
 * Produces a copy of a scenario in which road arcs no longer prohibit any equipment type, while
 * the input stays unchanged. Only arcs of type ROAD are cleared; prohibitions on other arc types
 * stay.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Modifies the scenario: makes all roads passable by all equipment types.
 */
public class MakeArcsPassableByAllEquipmentTypes extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_MAKE_ARCS_PASSABLE_BY_ALL_EQUIPMENT_TYPES;
	}

	@Override
	public String description() {
		return "Remove all the limitations of equipment types that cannot pass through mine arcs.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) baseScenario;
			Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			scenarioCopy.getMineArcs().stream()
																					.filter(arc -> arc.getType() == ArcType.ROAD)
																					.forEach(arc -> arc.getProhibitedEquipmentTypes().clear());
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) scenario;
			// Applicable while at least one road arc still bans a type, so the result of modify is
			// no longer applicable. Bans on non-road arcs are ignored here.
			if (mineTwinScenario.getMineArcs().stream()
					.filter(arc -> arc.getType() == ArcType.ROAD)
					.anyMatch(arc -> !arc.getProhibitedEquipmentTypes().isEmpty()))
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
		return "Throughput of transportation network";
	}

}
