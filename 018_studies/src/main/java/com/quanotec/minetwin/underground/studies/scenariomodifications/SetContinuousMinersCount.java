/*
 * Plugs continuous miners into the generic SetEquipmentUnitsCount modification. It gives the class
 * label, the scenario list that holds the units, and a display name that carries the target value.
 */
package com.quanotec.minetwin.underground.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class SetContinuousMinersCount extends SetEquipmentUnitsCount<ContinuousMiner> {

    public SetContinuousMinersCount(int count) {
        super(count);
    }

    public String equipmentClassName() {
        return "Continuous miner";
    }

    public EList<ContinuousMiner> equipmentUnitsList(Scenario scenario) {
        // A scenario that is not underground yields an empty EList instead of failing, so it
        // simply offers no continuous miners.
        return scenario instanceof UndergroundScenario undergroundScenario ? undergroundScenario.getContinuousMiners()
                : ECollections.emptyEList();
    }

    @Override
    public String name() {
        // The localized prefix and the value formatted with no decimals are joined by a single
        // space.
        return UndergroundMessages.messages().SET_CONTINUOUS_MINERS_COUNT_TO + " "
                + Formats.getDefaultFormats().noDecimals(value());
    }

}
