/*
 * Builds a copy of an underground scenario in which every stope holds twice as much ore, by
 * scaling geometry and ore mass on each stope's advancement type. modify maps each stope of the
 * copy to its advancement type and hands that type to duplicateTons, which chooses the fields to
 * double by the concrete kind of type. isApplicable needs at least one stope, and the change is
 * marked as a theoretical constraint on reachable ore.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.ConstraintsAnalysisModification;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.studies.core.Modification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuplicateTonsInStopes extends Modification implements ConstraintsAnalysisModification {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_TONS_IN_STOPES;
	}

	@Override
	public String description() {
		return
		"Multiply the amount of crushed and in-situ ore in all production and development stope"
		+ "s "
		+ "by the factor of 2 thus increasing the number of tons available for haulage in every stope.";
	}

	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) baseScenario;
			UndergroundScenario scenarioCopy = EcoreUtil.copy(undergroundScenario);
			// Advancement types are reached through the stopes of the copy, so the types in the
			// base scenario are left intact.
			scenarioCopy.getStopes().stream()
			.map(Stope::getAdvancementType)
			.forEach(this::duplicateTons);
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Dispatches on the runtime kind of advancement type; a value that matches none of the four
	 * kinds, null included, is left as it is.
	 */
	private void duplicateTons(AdvancementType advancementType) {
		// For cleaning types both the section area and the ore mass to haul double, so an area of
		// 20 and a mass of 500 become 40 and 1000.
		if (advancementType instanceof CleaningAdvancementType) {
			CleaningAdvancementType cleaningAdvancementType = (CleaningAdvancementType) advancementType;
			cleaningAdvancementType.setSectionArea(2.0 * cleaningAdvancementType.getSectionArea());
			cleaningAdvancementType.setOreMassToHaul(2.0 * cleaningAdvancementType.getOreMassToHaul());
		} else if (advancementType instanceof CompositeCleaningAdvancementType) {
			CompositeCleaningAdvancementType compositeCleaningAdvancementType = (CompositeCleaningAdvancementType) advancementType;
			// Composite cleaning types spread their area over several sections, so each section's
			// area is doubled in turn before the overall ore mass is doubled.
			for (Section section: compositeCleaningAdvancementType.getSections()) {
				section.setArea(2.0 * section.getArea());
			}
			compositeCleaningAdvancementType.setOreMassToHaul(2.0 * compositeCleaningAdvancementType.getOreMassToHaul());
		} else if (advancementType instanceof ContinuousAdvancementType) {
			ContinuousAdvancementType continuousAdvancementType = (ContinuousAdvancementType) advancementType;
			continuousAdvancementType.setWidth(2.0 * continuousAdvancementType.getWidth());
		} else if (advancementType instanceof ExcavationAdvancementType) {
			ExcavationAdvancementType excavationAdvancementType = (ExcavationAdvancementType) advancementType;
			excavationAdvancementType.setWidth(2.0 * excavationAdvancementType.getWidth());
			excavationAdvancementType.setOreMassToHaul(2.0 * excavationAdvancementType.getOreMassToHaul());
		}
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof UndergroundScenario) {
			UndergroundScenario undergroundScenario = (UndergroundScenario) scenario;
			// Any stope counts here, even one whose advancement type would fall through every
			// branch of duplicateTons.
			if (!undergroundScenario.getStopes().isEmpty()) {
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
		return "Amount of reachable ore";
	}

}
