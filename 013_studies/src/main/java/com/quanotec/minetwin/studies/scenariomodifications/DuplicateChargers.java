/*
 * Binds DuplicateEquipmentUnits to chargers: it supplies the scenario's charger list and the class
 * name charger, and takes its display name from a localized message.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.common.util.EList;

public class DuplicateChargers extends DuplicateEquipmentUnits<Charger> {

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_DUPLICATE_CHARGERS;
	}

	@Override
	public String equipmentClassName() {
		return "charger";
	}

	@Override
	public EList<Charger> equipmentUnitsList(Scenario scenario) {
		return scenario.getChargers();
	}

}
