/*
 * Varies the number of scalers along a study axis. The numeric scope goes to the superclass
 * unchanged, and this class supplies only the localized label and, for each requested count, a
 * SetScalersCount modification.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.EquipmentUnitsCountVariationAxis;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.SetScalersCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class ScalersCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public ScalersCountVariationAxis(NumericVariationScope variationScope) {
		super(variationScope);
	}

	@Override
	public String description() {
		return UndergroundMessages.messages().NUMBER_OF_SCALERS;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int unitsCount) {
		// Each call builds a new modification holding the count as given; no range check happens
		// here.
		return new SetScalersCount(unitsCount);
	}

}
