/*
 * Excavator version of the generic copy modification. It supplies the localized name with the unit
 * identifier, the class name "excavator", and the scenario's excavator list for the parent to work
 * on.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnit;

import org.eclipse.emf.common.util.EList;

public class CopyExcavator extends CopyEquipmentUnit<Excavator> {

    public CopyExcavator(String equipmentUnitIdentifier) {
        super(equipmentUnitIdentifier);
    }

    public String name() {
        // The identifier set through the constructor fills the placeholder in the message
        // template.
        return OpenPitMessages.messages().MODIFICATION_COPY_EXCAVATOR.formatted(equipmentUnitIdentifier);
    }

    public String equipmentClassName() {
        return "excavator";
    }

    public EList<Excavator> equipmentUnitsList(Scenario scenario) {
        // The cast is unchecked, so a scenario that is not open-pit throws ClassCastException
        // here.
        return ((OpenpitScenario)scenario).getExcavators();
    }
}
