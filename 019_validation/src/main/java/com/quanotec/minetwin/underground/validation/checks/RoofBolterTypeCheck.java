/*
 * Checks each roof bolter type of an underground scenario. Speed gets the positive-number check
 * and the time-per-bolt distribution gets the shared distribution check, both reported as errors.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MultiplyObjectsCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class RoofBolterTypeCheck extends MultiplyObjectsCheck<RoofBolterType> {

    public RoofBolterTypeCheck() {
        // The scenario is cast to UndergroundScenario, so passing this check any other kind of
        // scenario throws ClassCastException.
        super(s -> ((UndergroundScenario) s).getRoofBolterTypes());
    }

    @Override
    protected List<Issue> validateOneObject(RoofBolterType object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED,
                object
        ).ifPresent(result::add);

        // checkDistribution returns a list of issues rather than an Optional, so all of them are
        // added at once.
        result.addAll(checkDistribution(object,
                UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT,
                true,
                Issue.Type.ERROR
        ));
        return result;
    }

}
