/*
 * Varies the number of continuous miners along a study axis. The numeric scope goes to the
 * superclass unchanged. This class only supplies the localized axis label and, for each requested
 * count, a SetContinuousMinersCount modification.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.EquipmentUnitsCountVariationAxis;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.SetContinuousMinersCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class ContinuousMinersCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public ContinuousMinersCountVariationAxis(NumericVariationScope variationScope) {
		super(variationScope);
	}

	@Override
	public String description() {
		return UndergroundMessages.messages().NUMBER_OF_CONTINUOUS_MINERS;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int unitsCount) {
		return new SetContinuousMinersCount(unitsCount);
	}

}
