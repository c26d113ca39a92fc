/*
 * Checks each target plan record on its own: both dates must be set, the begin date must not be
 * after the end date, and the planned mass must be strictly positive. Every one of these failures
 * is an error.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class TargetPlanRecordCheck extends MultiplyObjectsCheck<TargetPlanRecord> {
    public TargetPlanRecordCheck() {
        super(s -> s.getTargetPlanRecords());
    }

    @Override
    protected List<Issue> validateOneObject(TargetPlanRecord object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        // The emptiness checks and the order check run independently, so a record missing a date
        // still reaches the order check.
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE)
                .ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE)
                .ifPresent(result::add);
        checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, object, DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE,
                DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TARGET_PLAN_RECORD__PLANNED_MASS, object)
                .ifPresent(result::add);
        return result;
    }
}
