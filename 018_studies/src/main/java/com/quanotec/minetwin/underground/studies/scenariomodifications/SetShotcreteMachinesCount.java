/*
 * Binds shotcrete machines to the SetEquipmentUnitsCount modification. It names the equipment
 * class, picks the scenario list that holds the machines, and builds a display name with the
 * value.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class SetShotcreteMachinesCount extends SetEquipmentUnitsCount<ShotcreteMachine> {

    public SetShotcreteMachinesCount(int count) {
        super(count);
    }

    public String equipmentClassName() {
        return "Shotcrete machine";
    }

    public EList<ShotcreteMachine> equipmentUnitsList(Scenario scenario) {
        // Only an UndergroundScenario has shotcrete machines. Any other scenario gives an empty
        // EList, so there is nothing to add or remove.
        return scenario instanceof UndergroundScenario undergroundScenario ? undergroundScenario.getShotcreteMachines()
                : ECollections.emptyEList();
    }

    @Override
    public String name() {
        // The value is formatted with no decimals and placed after the localized prefix and one
        // space.
        return UndergroundMessages.messages().SET_SHOTCRETE_MACHINES_COUNT_TO + " "
                + Formats.getDefaultFormats().noDecimals(value());
    }

}
