/*
 * Builds a copy of an underground scenario in which one ore pass, chosen by its identifier, has
 * its volume doubled. isApplicable reports whether the scenario holds an included ore pass with
 * that identifier. modify returns a deep copy carrying the change and leaves the scenario passed
 * in untouched.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateOrePassCapacity extends Modification {

	private String orePassId;

	public DuplicateOrePassCapacity(String orePassId) {
		this.orePassId = orePassId;
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_ORE_PASS_CAPACITY;
	}

	@Override
	public String description() {
		return "Multiply the storage capacity of ore pass " + orePassId + " by the factor of 2.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) baseScenario;
			// The change is made on an EcoreUtil deep copy, so the base scenario keeps its
			// original volumes.
			UndergroundScenario scenarioCopy = EcoreUtil.copy(undergroundScenario);
			// Every ore pass whose identifier equals orePassId is doubled, whether or not it is
			// included; a volume of 150 becomes 300, and with no match the copy is returned
			// unchanged.
			scenarioCopy.getOrePasses().stream()
			.filter(op -> op.getIdentifier().equals(orePassId))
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
			// Excluded ore passes are filtered out first, so an identifier that names only an
			// excluded pass makes the modification inapplicable.
			if (undergroundScenario.getOrePasses().stream().filter(OrePass::isIncluded)
					.anyMatch(op -> op.getIdentifier().equals(orePassId))) {
				return true;
			}
		}
		return false;
	}

}
