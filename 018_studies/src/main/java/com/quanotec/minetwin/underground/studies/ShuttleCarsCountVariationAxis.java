/*
 * Varies the number of shuttle cars along a study axis. The numeric scope goes to the superclass
 * unchanged, and this class supplies only the localized label and, for each requested count, a
 * SetShuttleCarsCount modification.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.EquipmentUnitsCountVariationAxis;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.SetShuttleCarsCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class ShuttleCarsCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public ShuttleCarsCountVariationAxis(NumericVariationScope variationScope) {
		super(variationScope);
	}

	@Override
	public String description() {
		return UndergroundMessages.messages().NUMBER_OF_SHUTTLE_CARS;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int unitsCount) {
		// A new modification is built per call with the count as given; no range check happens
		// here.
		return new SetShuttleCarsCount(unitsCount);
	}

}
