/*
 * Variation axis over the number of railveyor units. It labels itself with the localized
 * railveyor-count message and turns a requested unit count into a `SetRailVeyorsCount`
 * modification; it passes the numeric scope unchanged to the superclass.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetRailVeyorsCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class RailveyorsCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public RailveyorsCountVariationAxis(NumericVariationScope scope) {
		super(scope);
	}

	@Override
	public String description() {
		return MineTwinMessages.messages().NUMBER_OF_RAILVEYORS;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int unitsCount) {
		return new SetRailVeyorsCount(unitsCount);
	}

}
