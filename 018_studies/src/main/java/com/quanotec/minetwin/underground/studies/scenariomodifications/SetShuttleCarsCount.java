/*
 * Hooks shuttle cars into the generic SetEquipmentUnitsCount modification. It supplies a label,
 * the scenario's shuttle car list and a display name built from the value.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class SetShuttleCarsCount extends SetEquipmentUnitsCount<ShuttleCar> {

    public SetShuttleCarsCount(int count) {
        super(count);
    }

    public String equipmentClassName() {
        return "Shuttle cars";
    }

    public EList<ShuttleCar> equipmentUnitsList(Scenario scenario) {
        // Returns the shuttle cars of an underground scenario. Other scenario types get an empty
        // EList, leaving the modification with no units to work on.
        return scenario instanceof UndergroundScenario undergroundScenario ? undergroundScenario.getShuttleCars()
                : ECollections.emptyEList();
    }

    @Override
    public String name() {
        // Joins the localized prefix, a space and the value shown without decimals.
        return UndergroundMessages.messages().SET_SHUTTLE_CARS_COUNT_TO + " "
                + Formats.getDefaultFormats().noDecimals(value());
    }

}
