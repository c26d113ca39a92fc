/*
 * Fits roof bolters into the shared SetEquipmentUnitsCount modification. It supplies a label, the
 * scenario's roof bolter list and a readable name that includes the value.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class SetRoofBoltersCount extends SetEquipmentUnitsCount<RoofBolter> {

    public SetRoofBoltersCount(int count) {
        super(count);
    }

    public String equipmentClassName() {
        return "Roof bolter";
    }

    public EList<RoofBolter> equipmentUnitsList(Scenario scenario) {
        // Returns the underground scenario's roof bolters. Any other scenario type gets an empty
        // EList, so it has no units to count.
        return scenario instanceof UndergroundScenario undergroundScenario ? undergroundScenario.getRoofBolters()
                : ECollections.emptyEList();
    }

    @Override
    public String name() {
        // The value is rendered without decimals and appended to the localized prefix after a
        // space.
        return UndergroundMessages.messages().SET_ROOFBOLTERS_COUNT_TO + " "
                + Formats.getDefaultFormats().noDecimals(value());
    }

}
