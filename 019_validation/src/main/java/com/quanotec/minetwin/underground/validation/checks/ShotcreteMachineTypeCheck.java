/*
 * Checks each shotcrete machine type of an underground scenario. Speed gets the positive-number
 * check and rebound rate the non-negative check, so a rebound rate of zero is allowed. The
 * shotcreting performance, setup time and teardown time distributions each go through the shared
 * distribution check, and every finding is an error.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MultiplyObjectsCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class ShotcreteMachineTypeCheck extends MultiplyObjectsCheck<ShotcreteMachineType> {

    public ShotcreteMachineTypeCheck() {
        // The scenario is cast to UndergroundScenario, so any other kind of scenario throws
        // ClassCastException here.
        super(s -> ((UndergroundScenario) s).getShotcreteMachineTypes());
    }

    @Override
    protected List<Issue> validateOneObject(ShotcreteMachineType object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SPEED,
                object
        ).ifPresent(result::add);

        checkNumberNonNegative(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE,
                object
        ).ifPresent(result::add);
        // The three distribution checks each return a list and are added in this order, so their
        // issues follow the speed and rebound rate issues.
        result.addAll(checkDistribution(object,
                UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE,
                true,
                Issue.Type.ERROR)
        );
        result.addAll(checkDistribution(object,
                UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SETUP_TIME,
                true,
                Issue.Type.ERROR)
        );
        result.addAll(checkDistribution(object,
                UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME,
                true,
                Issue.Type.ERROR)
        );
        return result;
    }

}
