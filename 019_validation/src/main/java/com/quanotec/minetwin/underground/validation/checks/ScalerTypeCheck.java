/*
 * Checks each scaler type of an underground scenario. It runs the positive-number check on speed
 * and the distribution check on performance, each reported as an error.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MultiplyObjectsCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class ScalerTypeCheck extends MultiplyObjectsCheck<ScalerType> {

    public ScalerTypeCheck() {
        // The cast means any scenario other than an UndergroundScenario throws ClassCastException.
        super(s -> ((UndergroundScenario) s).getScalerTypes());
    }

    @Override
    protected List<Issue> validateOneObject(ScalerType object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.SCALER_TYPE__SPEED,
                object
        ).ifPresent(result::add);

        // Every issue from the distribution check is kept, because checkDistribution returns a
        // list rather than a single Optional.
        result.addAll(checkDistribution(object,
                UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE,
                true,
                Issue.Type.ERROR)
        );
        return result;
    }

}
