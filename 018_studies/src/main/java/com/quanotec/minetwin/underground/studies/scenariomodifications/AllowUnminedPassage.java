/*
 * Builds a study scenario in which every stope lets equipment through whether it is mined or not.
 * It is listed as a practical constraint on transportation network connectivity. The stored
 * scenario is never edited: modify returns a deep EMF copy with the flag set on every stope.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AllowUnminedPassage extends Modification implements ConstraintsAnalysisModification {
	
	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_ALLOW_PASSAGE_OF_UNMINED_STOPES;
	}

	public String description() {
		return "Allow passage of all equipment units through all stopes regardless of whether it has been mined or not.";
	}
	
	/**
	 * EcoreUtil.copy deep-copies the scenario and the objects it contains, so the flags change
	 * only on the copy. Any scenario that is not underground is rejected with
	 * IllegalArgumentException.
	 */
	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario scenarioCopy = EcoreUtil.copy((UndergroundScenario) baseScenario);
			scenarioCopy.getStopes().stream().forEach(block -> block.setUnminedPassageAllowed(true));
			return scenarioCopy;	
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * A scenario whose stopes all allow unmined passage gives false, and so does one with no
	 * stopes, because anyMatch on an empty stream is false.
	 */
	@Override
	public boolean isApplicable(EObject scenario) {

		// applicable if at least one stope does not yet allow unmined passage
		if(scenario instanceof UndergroundScenario us) {
			if(us.getStopes().stream().anyMatch(block -> !block.isUnminedPassageAllowed()))
				return true;
		}
		return false;
	}

	public ConstraintType constraintType() {
		return ConstraintType.PRACTICAL;
	}

	public String constraintName() {
		return "Transportation network connectivity";
	}
	
}
