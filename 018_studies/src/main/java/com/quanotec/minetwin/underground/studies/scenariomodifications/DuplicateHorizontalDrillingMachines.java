/*
 * Duplicates only horizontal drilling machines, reusing the generic drilling-machine duplication.
 * Only the localized name, the description and the filter that picks which units it applies to are
 * overridden.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateDrillingMachines;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class DuplicateHorizontalDrillingMachines extends DuplicateDrillingMachines {

	@Override
	public String name() {
		return UndergroundMessages.messages().MODIFICATION_DUPLICATE_HORIZONTAL_DRILLING_MACHINES;
	}

	public String description() {
		return "Add a copy of every horizontal drilling machine defined in the scenario with "
			 + "type and all other characteristics and assignments identical to the original.";
	}

	/**
	 * The assignment inside the condition keeps the type in a local for the cast. A type that is
	 * not an underground drilling machine type, or a null type, makes the instanceof test false,
	 * so the unit is skipped. Only DrillType.HORIZONTAL counts.
	 */
	@Override
	public boolean applyToEquipmentUnit(DrillingMachine equipmentUnit) {
		DrillingMachineType drillingMachineType;
		return (drillingMachineType = equipmentUnit.getDrillingMachineType()) instanceof UndergroundDrillingMachineType
				&& ((UndergroundDrillingMachineType) drillingMachineType).getDrillType() == DrillType.HORIZONTAL;
	}	

}
