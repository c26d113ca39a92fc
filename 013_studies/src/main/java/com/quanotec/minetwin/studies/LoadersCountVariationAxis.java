/*
 * Specializes the equipment-units count variation axis for loaders: it gives a localized loaders
 * label as its description and turns each integer count into a SetLoadersCount modification.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetLoadersCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

public class LoadersCountVariationAxis extends EquipmentUnitsCountVariationAxis {
    public LoadersCountVariationAxis(
        NumericVariationScope scope) {
        super(scope);
    }

    @Override
    public String description() {
        return MineTwinMessages.messages().NUMBER_OF_LOADERS;
    }

    @Override
    public Modification createModificationSettingUnitsCount(int value) {
        // Each call builds a new modification that carries the given count unchanged.
        return new SetLoadersCount(value);
    }
}
