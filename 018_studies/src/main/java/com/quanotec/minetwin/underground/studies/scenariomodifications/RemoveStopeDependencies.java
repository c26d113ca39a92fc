/*
 * Clears the prerequisite lists of all stopes in a copy of an underground scenario, so that no
 * stope waits on another being mined first. isApplicable checks that at least one prerequisite
 * exists anywhere, so a scenario whose stopes are already independent is not offered the change.
 * The modification is labelled a theoretical constraint.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Removes dependencies between stopes
 */
public class RemoveStopeDependencies extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_REMOVE_STOPE_DEPENDENCIES;
	}

	@Override
	public String description() {
		return "Remove all dependencies limiting stopes from becoming available due to unmined prerequisite stopes.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if(baseScenario instanceof UndergroundScenario) {
			UndergroundScenario undergorundScenario = (UndergroundScenario) baseScenario;
			UndergroundScenario scenarioCopy = EcoreUtil.copy(undergorundScenario);
			// Clearing happens on the copy's stopes only; a stope with prerequisites S1 and S2 has
			// none in the returned scenario but keeps both in the base scenario.
			scenarioCopy.getStopes().stream().forEach(block -> block.getPrerequisites().clear());
			return scenarioCopy;
		}
		else throw new IllegalArgumentException();
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		if(scenario instanceof UndergroundScenario) {
			UndergroundScenario undergorundScenario = (UndergroundScenario) scenario;
			// Flattens all prerequisites of all stopes into one stream; the always-true anyMatch
			// returns true at the first prerequisite and false when every list is empty.
			if(undergorundScenario.getStopes().stream().flatMap(b -> b.getPrerequisites().stream()).anyMatch(x -> true)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ConstraintType constraintType() {
		return ConstraintType.THEORETICAL;
	}

	@Override
	public String constraintName() {
		return "Dependencies between stopes";
	}

}
