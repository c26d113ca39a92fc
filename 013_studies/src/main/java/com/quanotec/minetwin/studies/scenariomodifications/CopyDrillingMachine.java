/*
 * Copies one drilling machine by identifier, using the scenario's drilling machine list to find
 * the unit and to add the copy. name() fills the identifier into a localized template, while
 * description() still builds English text around the class name drilling machine.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.common.util.EList;

public class CopyDrillingMachine extends CopyEquipmentUnit<DrillingMachine> {

	public CopyDrillingMachine(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_COPY_DRILLING_MACHINE.formatted(equipmentUnitIdentifier);
	}

	@Override
	public String equipmentClassName() {
		return "drilling machine";
	}

	@Override
	public EList<DrillingMachine> equipmentUnitsList(Scenario scenario) {
		return scenario.getDrillingMachines();
	}
    
}
