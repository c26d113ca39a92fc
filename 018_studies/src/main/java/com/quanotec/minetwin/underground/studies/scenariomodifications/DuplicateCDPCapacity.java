/*
 * Doubles the storage volume of the single cross-dock point named by the identifier passed to the
 * constructor. The stored scenario stays unchanged because the change is made on a deep EMF copy.
 * The modification is offered only when a cross-dock point with that identifier is included in the
 * scenario.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateCDPCapacity extends Modification {

	/**
	 * Matched with String.equals against each cross-dock point identifier, so the match is exact
	 * and case-sensitive.
	 */
	private String cdpId;

	public DuplicateCDPCapacity(String cdpId) {
		this.cdpId = cdpId;
	}

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_CDP_CAPACITY.formatted(cdpId);
	}

	public String description() {
		return "Multiply the storage capacity of cross-dock point " + cdpId + " by the factor of 2.";
	}

	/**
	 * Doubles every point whose identifier matches, so a volume of 500 becomes 1000. Unlike
	 * isApplicable, this step does not check isIncluded. If no point matches, an unchanged copy is
	 * returned. Non-underground input throws IllegalArgumentException.
	 */
	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario scenarioCopy = EcoreUtil.copy((UndergroundScenario) baseScenario);
			scenarioCopy.getCrossDockPoints().stream().filter(cdp -> cdp.getIdentifier().equals(cdpId))
					.forEach(cdp -> cdp.setVolume(2.0 * cdp.getVolume()));
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Both conditions must hold: the point must be included and its identifier must match. A
	 * matching point that is excluded makes this false.
	 */
	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario && ((UndergroundScenario) scenario).getCrossDockPoints().stream()
				.filter(CrossDockPoint::isIncluded).anyMatch(cdp -> cdp.getIdentifier().equals(cdpId))) {
			return true;
		} else {
			return false;
		}
	}

}
