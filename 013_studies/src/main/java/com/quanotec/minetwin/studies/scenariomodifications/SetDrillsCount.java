/*
 * Binds the unit-count modification to a scenario's drilling machines, whose list the base modify
 * adjusts on a scenario copy.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public class SetDrillsCount extends SetEquipmentUnitsCount<DrillingMachine> {

    public SetDrillsCount(int count) {
        super(count);
    }

    @Override
    public String equipmentClassName() {
        return "Drilling machine";
    }

    @Override
    public EList<DrillingMachine> equipmentUnitsList(Scenario scenario) {
        return scenario.getDrillingMachines();
    }

    @Override
    public String name() {
        // Overrides the base name with localized text followed by the target count from value(),
        // formatted without decimals.
        return MineTwinMessages.messages().SET_DRILLS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
