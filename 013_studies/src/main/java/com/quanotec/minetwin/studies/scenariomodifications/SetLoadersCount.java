/*
 * Binds the unit-count modification to a scenario's loaders, so that the base modify acts on the
 * loader list of its copy.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public class SetLoadersCount extends SetEquipmentUnitsCount<Loader> {

    public SetLoadersCount(int count) {
        super(count);
    }

    @Override
    public String equipmentClassName() {
        return "Loader";
    }

    @Override
    public EList<Loader> equipmentUnitsList(Scenario scenario) {
        return scenario.getLoaders();
    }

    @Override
    public String name() {
        // Uses the localized prefix plus the target from value() with no decimals, in place of the
        // base English name.
        return MineTwinMessages.messages().SET_LOADERS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
