/*
 * Adds excavators as an extra equipment type in the equipment-count variation dialog for open-pit
 * scenarios.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.minetwin.application.dialogs.EquipmentUnitsCountVariationAxisDialog;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.studies.ExcavatorsCountVariationAxis;

import java.util.ArrayList;
import java.util.List;

public class OpenPitEquipmentUnitsCountVariationAxisDialog
        extends EquipmentUnitsCountVariationAxisDialog<OpenpitScenario> {

    public OpenPitEquipmentUnitsCountVariationAxisDialog(OpenpitScenario scenario) {
        super(scenario);
    }

    @Override
    public List<VariedEquipmentType> variedEquipmentTypes() {
        // Copies the base list so the added entry does not change the list the base class
        // returned.
        List<VariedEquipmentType> result = new ArrayList<>(super.variedEquipmentTypes());
        // Excavators are offered only if the scenario has at least one, with
        // ExcavatorsCountVariationAxis::new as the axis factory.
        if (!scenario().getExcavators().isEmpty()) {
            result.add(new VariedEquipmentType(OpenPitMessages.messages().EXCAVATORS, ExcavatorsCountVariationAxis::new));
        }
        return result;
    }
}
