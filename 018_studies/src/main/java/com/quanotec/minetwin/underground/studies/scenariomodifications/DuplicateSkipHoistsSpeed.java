/*
 * Halves the cycle time and the loading and dumping time of every skip hoist in a copy of an
 * underground scenario. isApplicable only asks whether any skip hoist exists. modify writes only
 * to the EcoreUtil copy, so the base scenario keeps its timings.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateSkipHoistsSpeed extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_SKIP_HOISTS_SPEED;
	}

	@Override
	public String description() {
		return
		"Divide the moving and loading time of every skip hoist by the factor of 2.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) baseScenario;
			UndergroundScenario scenarioCopy = EcoreUtil.copy(undergroundScenario);
			// Hoists are not filtered by inclusion; a cycle time of 90 becomes 45, and a loading
			// and dumping time of 20 becomes 10.
			scenarioCopy.getSkipHoists().stream().forEach(skip -> {
				skip.setCycleTime(skip.getCycleTime() / 2.0);
				skip.setLoadingAndDumpingTime(skip.getLoadingAndDumpingTime() / 2.0);
			});
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) scenario;
			// anyMatch with a predicate that is always true works as a non-empty test: it returns
			// true at the first hoist and false for an empty list.
			if (undergroundScenario.getSkipHoists().stream().anyMatch((x -> true))) {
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
		return "Skip hoists' capacity";
	}

}
