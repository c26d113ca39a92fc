/*
 * Plugs shotcrete machines into the generic equipment duplication of DuplicateEquipmentUnits by
 * supplying a localized display name, a lowercase class label and the list of units to copy.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateEquipmentUnits;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class DuplicateShotcreteMachines extends DuplicateEquipmentUnits<ShotcreteMachine> {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_SHOTCRETE_MACHINES;
	}

	@Override
	public String equipmentClassName() {
		return "shotcrete machine";
	}

	@Override
	public EList<ShotcreteMachine> equipmentUnitsList(Scenario scenario) {
		// A scenario that is not an UndergroundScenario gets an empty EMF list, so no cast is
		// attempted and no null is returned.
		return scenario instanceof UndergroundScenario ? ((UndergroundScenario) scenario).getShotcreteMachines()
				: ECollections.emptyEList();
	}

}
