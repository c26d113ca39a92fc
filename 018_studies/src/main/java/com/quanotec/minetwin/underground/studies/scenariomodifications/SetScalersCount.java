/*
 * Adapts the generic SetEquipmentUnitsCount modification to scalers. It provides the class label,
 * the scenario list holding the scalers and a name showing the value.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class SetScalersCount extends SetEquipmentUnitsCount<Scaler> {

    public SetScalersCount(int count) {
        super(count);
    }

    public String equipmentClassName() {
        return "Scaler";
    }

    public EList<Scaler> equipmentUnitsList(Scenario scenario) {
        // The underground scenario's scaler list is used directly. Other scenario types get an
        // empty EList rather than an exception.
        return scenario instanceof UndergroundScenario undergroundScenario ? undergroundScenario.getScalers()
                : ECollections.emptyEList();
    }

    @Override
    public String name() {
        // The name is the localized prefix, a space, then the value with no decimals.
        return UndergroundMessages.messages().SET_SCALERS_COUNT_TO + " "
                + Formats.getDefaultFormats().noDecimals(value());
    }

}
