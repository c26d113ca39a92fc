/*
 * Checks each shotcrete machine of an underground scenario. The base equipment unit checks run
 * first, with the road arc type given to the base, and then a machine with no shotcrete machine
 * type set is reported as an error.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.EquipmentUnitCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class ShotcreteMachineCheck extends EquipmentUnitCheck<ShotcreteMachine> {

    public ShotcreteMachineCheck() {
        super(s -> ((UndergroundScenario) s).getShotcreteMachines(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(ShotcreteMachine unit, ValidationContext context) {
        // The type check adds to the base check's list, so base issues come first and the list
        // must be modifiable.
        List<Issue> result = super.validateOneObject(unit, context);

        checkNotEmpty(
                Issue.Type.ERROR,
                unit,
                UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE
        ).ifPresent(result::add);

        return result;
    }

}
