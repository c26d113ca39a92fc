/*
 * Builds a scenario copy in which every arc of type ROAD allows all three kinds of bypassing,
 * leaving arcs of other types and the input scenario as they were. isApplicable reports whether
 * this would change anything, and the modification counts as a practical constraint.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Allows bypassing on all the roads of a scenario copy: sets the flags
 * {@link MineArc#isMovingOvertakingAllowed()},
 * {@link MineArc#isOppositeMovingAllowed()} and
 * {@link MineArc#isStoppedOvertakingAllowed()} for every road.
 */
public class AllowBypassingForAllRoads extends Modification implements ConstraintsAnalysisModification {
	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_ALLOW_BYPASSING_ALL_ROADS;
	}

	@Override
	public String description() {
		return "Allow bypassing for all roads.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario openpitScenario) {
			// Deep copy, so the flag changes below affect only the returned scenario.
			Scenario scenarioCopy = EcoreUtil.copy(openpitScenario);
			scenarioCopy.getMineArcs().stream()
					.filter(arc -> arc.getType() == ArcType.ROAD)
					.forEach(arc -> {
						arc.setMovingOvertakingAllowed(true);
						arc.setOppositeMovingAllowed(true);
						arc.setStoppedOvertakingAllowed(true);
					});
			return scenarioCopy;
		} else {
			// Any object that is not a Scenario, including null, is rejected.
			throw new IllegalArgumentException();
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario openpitScenario) {
			// True when at least one road lacks one of the three flags; a scenario with no roads,
			// or with every road already allowing all three, gives false.
			if (openpitScenario.getMineArcs().stream()
					.filter(arc -> arc.getType() == ArcType.ROAD)
					.anyMatch(arc -> !arc.isMovingOvertakingAllowed()

							|| !arc.isOppositeMovingAllowed()
							|| !arc.isStoppedOvertakingAllowed()))
				
				// The model has roads where some bypassing is not allowed
				return true;
		}
		return false;
	}

	@Override
	public ConstraintType constraintType() {
		return ConstraintType.PRACTICAL;
	}

	@Override
	public String constraintName() {
		return "Transportation network - bypassed";
	}
}
