/*
 * Specializes an equipment-units count variation axis for excavators. It gives the axis a
 * localized description and, for each tested count, builds a modification that sets the scenario's
 * excavator count to that value.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.studies.scenariomodifications.SetExcavatorsCount;
import com.quanotec.minetwin.studies.EquipmentUnitsCountVariationAxis;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class ExcavatorsCountVariationAxis extends EquipmentUnitsCountVariationAxis {

	public ExcavatorsCountVariationAxis(NumericVariationScope scope) {
		super(scope);
	}

	@Override
	public String description() {
		return OpenPitMessages.messages().NUMBER_OF_EXCAVATORS;
	}

	@Override
	public Modification createModificationSettingUnitsCount(int value) {
		return new SetExcavatorsCount(value);
	}
	
}
