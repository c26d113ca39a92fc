/*
 * Binds the unit-count modification to a scenario's trains, so that the base modify acts on the
 * train list of its copy.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public class SetTrainsCount extends SetEquipmentUnitsCount<Train> {

    public SetTrainsCount(int count) {
        super(count);
    }

    @Override
    public String equipmentClassName() {
        return "Train";
    }

    @Override
    public EList<Train> equipmentUnitsList(Scenario scenario) {
        return scenario.getTrains();
    }

    @Override
    public String name() {
        // Builds the name from a localized prefix and the count from value() without decimals,
        // instead of the base English text.
        return MineTwinMessages.messages().SET_TRAINS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
