/*
 * Returns a copy of a scenario in which every arc of type ROAD may be travelled both ways; the
 * given scenario is left as it was. It is applicable only while some road arc is still one-way, so
 * a scenario this modification produced is no longer applicable.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Modifies the scenario: makes all roads bidirectional.
 */
public class MakeAllRoadsBidirectional extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_MAKE_ALL_ROADS_BIDIRECTIONAL;
	}

	@Override
	public String description() {
		return "Make all roads available for moving of equipment units in both directions.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario) {
			Scenario openpitScenario = (Scenario) baseScenario;
			Scenario scenarioCopy = EcoreUtil.copy(openpitScenario);
			// Arcs of other types keep their bidirectional flag unchanged.
			scenarioCopy.getMineArcs().stream()
					.filter(arc -> arc.getType() == ArcType.ROAD)
					.forEach(arc -> arc.setBidirectional(true));
			return scenarioCopy;
		} else {
			// Non-Scenario input is rejected without a message; isApplicable already returns false
			// for it.
			throw new IllegalArgumentException();
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario) {
			Scenario openpitScenario = (Scenario) scenario;
			// Arcs that are not roads never make the scenario applicable, even when they are
			// one-way.
			if (openpitScenario.getMineArcs().stream()
					.filter(arc -> arc.getType() == ArcType.ROAD)
					.anyMatch(arc -> !arc.isBidirectional()))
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
		return "Transportation rules";
	}
}
