/*
 * Specializes the generic duplication to trucks. The base class adds a copy of every included
 * truck from the list below, using "truck" in the description and its plural for the constraint
 * name.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.common.util.EList;

public class DuplicateTrucks extends DuplicateEquipmentUnits<Truck> {

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_DUPLICATE_TRUCKS;
	}

	@Override
	public String equipmentClassName() {
		return "truck";
	}

	@Override
	public EList<Truck> equipmentUnitsList(Scenario scenario) {
		return scenario.getTrucks();
	}

}
