/*
 * Applies the equipment unit checks to drilling machines, with ArcType.ROAD given to the
 * superclass, and reports an error when a machine has no drilling machine type.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class DrillingMachineCheck extends EquipmentUnitCheck<DrillingMachine> {

    public DrillingMachineCheck() {
        super(s -> s.getDrillingMachines(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(DrillingMachine object, ValidationContext context) {
        // The superclass list is extended in place, so its issues come before the type error.
        List<Issue> result = super.validateOneObject(object, context);
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
                .ifPresent(result::add);
        return result;
    }
}
