/*
 * Produces a copy of an underground scenario with the volume of every included ore pass doubled,
 * for use in a constraints analysis. isApplicable accepts a scenario only when at least one ore
 * pass is included, which is the same filter modify uses. The constraint accessors label the
 * change as a practical limit on ore pass capacity. All writes go to an EcoreUtil copy, so the
 * input scenario is never changed.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateOrePassesCapacity extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_ORE_PASSES_CAPACITY;
	}

	@Override
	public String description() {
		return "Multiply the storage capacity of all ore passes by the factor of 2.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) baseScenario;
			UndergroundScenario scenarioCopy = EcoreUtil.copy(undergroundScenario);
			// Excluded ore passes keep their volume, while an included pass with a volume of 80
			// goes to 160.
			scenarioCopy.getOrePasses().stream()
			.filter(OrePass::isIncluded)
			.forEach(orePass -> orePass.setVolume(2.0 * orePass.getVolume()));
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) scenario;
			// A scenario with no ore passes, or with all of them excluded, is not offered this
			// modification, because modify would then change nothing.
			if (undergroundScenario.getOrePasses().stream().anyMatch(OrePass::isIncluded)) {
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
		return "Capacity of ore passes";
	}

}
