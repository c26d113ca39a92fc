/*
 * Binds the unit-count modification to a scenario's trucks, which the base modify adjusts on a
 * scenario copy.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public class SetTrucksCount extends SetEquipmentUnitsCount<Truck> {

    public SetTrucksCount(int count) {
        super(count);
    }

    @Override
    public String equipmentClassName() {
        return "Truck";
    }

    @Override
    public EList<Truck> equipmentUnitsList(Scenario scenario) {
        return scenario.getTrucks();
    }

    @Override
    public String name() {
        // Joins a localized prefix with the target count from value(), shown without decimals,
        // replacing the base English name.
        return MineTwinMessages.messages().SET_TRUCKS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
