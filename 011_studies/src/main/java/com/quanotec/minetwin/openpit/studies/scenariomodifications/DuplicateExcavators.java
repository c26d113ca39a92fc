/*
 * Excavator version of the generic duplicate-units modification. It provides the localized name,
 * the class name "excavator", and the list of excavators that the parent duplicates.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.studies.scenariomodifications.DuplicateEquipmentUnits;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class DuplicateExcavators extends DuplicateEquipmentUnits<Excavator> {

    @Override
    public String name() {
        return OpenPitMessages.messages().MODIFICATION_DUPLICATE_EXCAVATORS;
    }

    public String equipmentClassName() {
        return "excavator";
    }

    public EList<Excavator> equipmentUnitsList(Scenario scenario) {
        // Returns the scenario's own EMF list, so changes made through it go into that scenario; a
        // scenario that is not open-pit gets an empty list instead of an error.
        return scenario instanceof OpenpitScenario openpitScenario ? openpitScenario.getExcavators() : ECollections.emptyEList();
    }
}
