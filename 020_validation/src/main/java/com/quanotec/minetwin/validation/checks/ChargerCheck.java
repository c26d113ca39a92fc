/*
 * Validates chargers with the shared equipment unit checks, passing ArcType.ROAD to the
 * superclass, and adds an error when a charger has no charger type.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class ChargerCheck extends EquipmentUnitCheck<Charger> {

    public ChargerCheck() {
        super(s -> s.getChargers(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(Charger unit, ValidationContext context) {
        // Appends to the superclass issue list, so equipment unit issues come before the charger
        // type issue.
        List<Issue> result = super.validateOneObject(unit, context);
        checkNotEmpty(Issue.Type.ERROR, unit, DatamodelPackage.Literals.CHARGER__CHARGER_TYPE)
                .ifPresent(result::add);
        return result;
    }
}
