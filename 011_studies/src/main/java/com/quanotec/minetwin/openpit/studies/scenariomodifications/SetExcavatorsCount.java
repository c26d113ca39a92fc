/*
 * Excavator version of the generic set-count modification. It gives the parent the scenario's
 * excavator list and a name showing the target count.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class SetExcavatorsCount extends SetEquipmentUnitsCount<Excavator> {


    public SetExcavatorsCount(int count) {
        super(count);
    }

    public String equipmentClassName() {
        // Capitalized, unlike the "excavator" returned by the copy and duplicate modifications.
        return "Excavator";
    }

    public EList<Excavator> equipmentUnitsList(Scenario scenario) {
        // A scenario that is not open-pit gets an empty list rather than an error.
        return scenario instanceof OpenpitScenario openpitScenario ? openpitScenario.getExcavators() : ECollections.emptyEList();
    }

    @Override
    public String name() {
        // The count is formatted with no decimals and appended after one space, so a count of 4
        // gives the message followed by " 4".
        return OpenPitMessages.messages().SET_EXCAVATORS_COUNT_TO + " " + Formats.getDefaultFormats().noDecimals(value());
    }
}
