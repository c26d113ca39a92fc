/*
 * Doubles the rates of every continuous miner type on a deep copy of an underground scenario, as a
 * practical constraint on cutting capacity. modify walks the scenario's miner types and passes
 * each one to a private helper that scales three rates. isApplicable instead checks the miner
 * units and needs at least one that is included. The modification name is a fixed English string,
 * not a localized message.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateContinuousMinersPerformance extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return "Duplicate continuous miners' performance";
	}

	public String description() {
		return "Multiply the cutting performance and buffer size of all continuous miners by the factor of 2.";
	}
		
	/**
	 * The change is made on the types, not on the miner units, and every type is scaled whether or
	 * not any unit uses it. Non-underground input throws IllegalArgumentException.
	 */
	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario scenarioCopy = EcoreUtil.copy((UndergroundScenario) baseScenario);
			scenarioCopy.getContinuousMinerTypes().stream()
				.forEach(this::increaseContinuousMinerTypePerformance);
			return scenarioCopy;	
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Scales three values by 2: performance, undercut performance and unloading rate to shuttle
	 * car; for example a performance of 12.5 becomes 25.0. No other type attribute is changed
	 * here.
	 */
	private void increaseContinuousMinerTypePerformance(ContinuousMinerType cmType) {
		cmType.setPerformance(2.0 * cmType.getPerformance());
		cmType.setUndercutPerformance(2.0 * cmType.getUndercutPerformance());
		cmType.setUnloadingRateToShuttleCar(2.0 * cmType.getUnloadingRateToShuttleCar());
	}

	/**
	 * Looks at the miner units (getContinuousMiners) rather than the types, and is true only if at
	 * least one unit is included.
	 */
	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario && ((UndergroundScenario) scenario).getContinuousMiners().stream()
				.anyMatch(EquipmentUnit::isIncluded)) {
			return true;
		} else {
			return false;
		}		
	}
	
	public ConstraintType constraintType() {
		return ConstraintType.PRACTICAL;
	}

	public String constraintName() {
		return "Continuous miners' cutting capacity";
	}

}
