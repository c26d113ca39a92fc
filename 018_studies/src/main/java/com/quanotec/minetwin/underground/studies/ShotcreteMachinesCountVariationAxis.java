/*
 * Varies the number of shotcrete machines along a study axis. The numeric scope goes to the
 * superclass unchanged, and this class supplies only the localized label and, for each requested
 * count, a SetShotcreteMachinesCount modification.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.EquipmentUnitsCountVariationAxis;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.SetShotcreteMachinesCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class ShotcreteMachinesCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public ShotcreteMachinesCountVariationAxis(NumericVariationScope variationScope) {
		super(variationScope);
	}

	@Override
	public String description() {
		return UndergroundMessages.messages().NUMBER_OF_SHOTCRETE_MACHINES;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int unitsCount) {
		// Each call builds a new modification holding the count exactly as given; no range check
		// happens here.
		return new SetShotcreteMachinesCount(unitsCount);
	}

}
