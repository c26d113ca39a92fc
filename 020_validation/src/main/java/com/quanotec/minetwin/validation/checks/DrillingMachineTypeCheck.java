/*
 * Checks drilling machine types for a positive drill count, maximum drilling performance and
 * speed. It also checks the setup time distributions per drill set and per drilling session,
 * gathering all errors into one fresh list.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class DrillingMachineTypeCheck extends MultiplyObjectsCheck<DrillingMachineType> {

    public DrillingMachineTypeCheck() {
        super(s -> s.getDrillingMachineTypes());
    }

    @Override
    protected List<Issue> validateOneObject(DrillingMachineType object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT, object)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE, object)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED, object)
                .ifPresent(result::add);
        // Both distributions use the four-argument checkDistribution, without the extra mean
        // predicate that the charger type check passes for per-well charging. The true flag is
        // passed here just as in the charger type checks.
        result.addAll(checkDistribution(object, DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL_SET, true, Issue.Type.ERROR));
        result.addAll(checkDistribution(object, DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION, true, Issue.Type.ERROR));
        return result;
    }
}
