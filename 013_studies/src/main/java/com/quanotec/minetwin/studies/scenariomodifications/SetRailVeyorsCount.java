/*
 * Binds the unit-count modification to a scenario's RailVeyor units, which the base modify
 * includes, excludes or clones on a copy.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public class SetRailVeyorsCount extends SetEquipmentUnitsCount<RailVeyor> {

    public SetRailVeyorsCount(int count) {
        super(count);
    }

    @Override
    public String equipmentClassName() {
        return "RailVeyor";
    }

    @Override
    public EList<RailVeyor> equipmentUnitsList(Scenario scenario) {
        return scenario.getRailVeyors();
    }

    @Override
    public String name() {
        // Gives a localized name of a message prefix and the target count from value(), formatted
        // with no decimals, overriding the base English wording.
        return MineTwinMessages.messages().SET_RAILVEYORS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
