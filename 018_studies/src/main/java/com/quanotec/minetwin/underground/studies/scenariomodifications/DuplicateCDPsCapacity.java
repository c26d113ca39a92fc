/*
 * Doubles the storage volume of every included cross-dock point, as a practical constraint on
 * cross-dock capacity. modify works on a deep EMF copy, so the base scenario stays unchanged.
 * isApplicable offers the modification only when at least one included point exists.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateCDPsCapacity extends Modification implements ConstraintsAnalysisModification{

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_CDPS_CAPACITY;
	}

	public String description() {
		return "Multiply the storage capacity of all cross-dock points by the factor of 2.";
	}
		
	/**
	 * Only included points are doubled; for example volumes 300 (included) and 400 (excluded)
	 * become 600 and 400. Non-underground input throws IllegalArgumentException.
	 */
	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario scenarioCopy = EcoreUtil.copy((UndergroundScenario) baseScenario);
			scenarioCopy.getCrossDockPoints().stream()
				.filter(CrossDockPoint::isIncluded)
				.forEach(cdp -> cdp.setVolume(2.0 * cdp.getVolume()));
			return scenarioCopy;	
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * False for a non-underground scenario, an empty cross-dock list, or a list where every point
	 * is excluded.
	 */
	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario && ((UndergroundScenario) scenario)
			.getCrossDockPoints().stream().anyMatch(CrossDockPoint::isIncluded)) {
			return true;
		} else {
			return false;
		}		
	}
	
	public ConstraintType constraintType() {
		return ConstraintType.PRACTICAL;
	}

	public String constraintName() {
		return "Cross-dock points capacity";
	}	

}
