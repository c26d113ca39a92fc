/*
 * Narrows the drilling machine duplication of DuplicateDrillingMachines to vertical drills by
 * overriding applyToEquipmentUnit, and adds a localized name and a description of its own.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateDrillingMachines;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class DuplicateVerticalDrillingMachines extends DuplicateDrillingMachines {
	
	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_VERTICAL_DRILLING_MACHINES;
	}
	
	@Override
	public String description() {
		return
				"Add a copy of every vertical drilling machine defined in the scenario with type "
				+ "and all other characteristics and assignments identical to the original.";
	}

	@Override
	public boolean applyToEquipmentUnit(DrillingMachine equipmentUnit) {
		DrillingMachineType drillingMachineType;
		// The type is assigned and tested in one expression; a type that is not an
		// UndergroundDrillingMachineType, including a null type, makes the unit ineligible.
		if((drillingMachineType = equipmentUnit.getDrillingMachineType()) instanceof UndergroundDrillingMachineType) {
			UndergroundDrillingMachineType udmt = (UndergroundDrillingMachineType) drillingMachineType;
			// Only the VERTICAL drill type returns true; every other drill type falls through to
			// false.
			if(udmt.getDrillType() == DrillType.VERTICAL) return true;
		}
		return false;
	}
	
}
