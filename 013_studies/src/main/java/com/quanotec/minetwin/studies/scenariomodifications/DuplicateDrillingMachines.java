/*
 * Ties the generic equipment duplication to drilling machines: the base class copies the scenario
 * and appends a copy of each included machine to the list returned below.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.common.util.EList;

public class DuplicateDrillingMachines extends DuplicateEquipmentUnits<DrillingMachine> {

	// DuplicateEquipmentUnits<E> is a generic class
	// It already contains implementation of everything needed.
	
	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_DUPLICATE_DRILLING_MACHINES;
	}

	@Override
	public String equipmentClassName() {
		return "drilling machine";
	}

	@Override
	public EList<DrillingMachine> equipmentUnitsList(Scenario scenario) {
		// Returns the scenario's live list, since the base class appends the copies to it.
		return scenario.getDrillingMachines();
	}

}
