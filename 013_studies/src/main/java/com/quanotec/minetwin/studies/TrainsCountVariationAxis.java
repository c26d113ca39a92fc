/*
 * Varies the number of trains in a study: each count becomes a SetTrainsCount modification, and
 * the axis is labelled with the localized trains message.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetTrainsCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class TrainsCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public TrainsCountVariationAxis(NumericVariationScope scope) {
		super(scope);
	}

	@Override
	public String description() {
		return MineTwinMessages.messages().NUMBER_OF_TRAINS;
	}
	
	@Override
	public Modification createModificationSettingUnitsCount(int value) {
		return new SetTrainsCount(value);
	}
	
}
