/*
 * Varies the number of trucks in a study: each count becomes a SetTrucksCount modification, and
 * the axis is labelled with the localized trucks message.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetTrucksCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class TrucksCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public TrucksCountVariationAxis(NumericVariationScope scope) {
		super(scope);
	}

	@Override
	public String description() {
		return MineTwinMessages.messages().NUMBER_OF_TRUCKS;
	}
	
	@Override
	public Modification createModificationSettingUnitsCount(int value) {
		return new SetTrucksCount(value);
	}
	
}
