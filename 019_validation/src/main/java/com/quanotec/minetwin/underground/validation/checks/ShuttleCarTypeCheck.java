/*
 * Checks each shuttle car type of an underground scenario by building on the hauler type checks.
 * After the base issues, it adds positive-number checks on volume and capacity and a distribution
 * check on the unloading rate, all reported as errors.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.HaulerTypeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class ShuttleCarTypeCheck extends HaulerTypeCheck<ShuttleCarType> {

    public ShuttleCarTypeCheck() {
        // The scenario is cast to UndergroundScenario, so any other kind of scenario throws
        // ClassCastException.
        super(s -> ((UndergroundScenario) s).getShuttleCarTypes());
    }

    @Override
    protected List<Issue> validateOneObject(ShuttleCarType object, ValidationContext context) {
        // The base hauler type check supplies the starting list, so its issues come first and the
        // list must accept additions.
        List<Issue> result = super.validateOneObject(object, context);

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME,
                object
        ).ifPresent(result::add);

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY,
                object
        ).ifPresent(result::add);

        result.addAll(checkDistribution(object,
                UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE,
                true,
                Issue.Type.ERROR)
        );
        return result;
    }

}
