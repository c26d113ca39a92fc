/*
 * Copies one charger by identifier, using the scenario's charger list both to find the unit and to
 * add the copy. The display name fills the identifier into a localized template in place of the
 * base class's English text.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.common.util.EList;

public class CopyCharger extends CopyEquipmentUnit<Charger> {

	public CopyCharger(String equipmentUnitIdentifier) {
		super(equipmentUnitIdentifier);
	}

	@Override
	public String name() {
		return MineTwinMessages.messages().MODIFICATION_COPY_CHARGER.formatted(equipmentUnitIdentifier);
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
