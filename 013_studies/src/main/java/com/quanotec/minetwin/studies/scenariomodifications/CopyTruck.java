/*
 * Copies one truck by identifier within the scenario's truck list. name() replaces the base
 * English text with a localized template filled with the identifier, and truck feeds the base
 * class's description and error message.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.common.util.EList;

public class CopyTruck extends CopyEquipmentUnit<Truck> {

	public CopyTruck(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_COPY_TRUCK.formatted(equipmentUnitIdentifier);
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
