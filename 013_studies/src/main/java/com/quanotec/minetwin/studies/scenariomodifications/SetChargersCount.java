/*
 * Binds the unit-count modification to a scenario's chargers, so modify includes, excludes or
 * copies chargers until the target count is reached.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public class SetChargersCount extends SetEquipmentUnitsCount<Charger> {

    public SetChargersCount(int count) {
        super(count);
    }

    @Override
    public String equipmentClassName() {
        return "Charger";
    }

    @Override
    public EList<Charger> equipmentUnitsList(Scenario scenario) {
        return scenario.getChargers();
    }

    @Override
    public String name() {
        // Replaces the base English name with the localized prefix and the count from value(),
        // printed with no decimals.
        return MineTwinMessages.messages().SET_CHARGERS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
