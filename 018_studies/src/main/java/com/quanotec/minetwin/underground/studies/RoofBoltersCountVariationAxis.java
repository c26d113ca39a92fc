/*
 * Varies the number of roof bolters along a study axis. The numeric scope goes to the superclass
 * unchanged, and this class supplies only the localized label and, for each requested count, a
 * SetRoofBoltersCount modification.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.EquipmentUnitsCountVariationAxis;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.scenariomodifications.SetRoofBoltersCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class RoofBoltersCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public RoofBoltersCountVariationAxis(NumericVariationScope variationScope) {
		super(variationScope);
	}

	@Override
	public String description() {
		return UndergroundMessages.messages().NUMBER_OF_ROOF_BOLTERS;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int unitsCount) {
		// A new modification is built per call and holds the count exactly as given; no range
		// check happens here.
		return new SetRoofBoltersCount(unitsCount);
	}

}
