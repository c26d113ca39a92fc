/*
 * Validates each mining front plan record in the scenario. Both dates must be present, with the
 * begin date not after the end date. The planned mass must be positive, and a mining front must be
 * assigned.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class MiningFrontPlanRecordCheck extends MultiplyObjectsCheck<MiningFrontPlanRecord> {

    public MiningFrontPlanRecordCheck() {
        super(s -> s.getMiningFrontPlanRecords());
    }

    @Override
    protected List<Issue> validateOneObject(MiningFrontPlanRecord object, ValidationContext context) {
        // Every check runs regardless of earlier failures, so one record can collect several
        // errors at once.
        List<Issue> result = new ArrayList<>();
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE)
                .ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE)
                .ifPresent(result::add);
        checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, object,
                DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE,
                DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS, object)
                .ifPresent(result::add);
        // The mining front is tested directly for null rather than through a field helper. The
        // message is the null-field text followed by the plan record's front label in parentheses.
        check(object.getMiningFront() == null,
                        Issue.Type.ERROR,
                        object,
                        MineTwinMessages.messages().FIELD_IS_NULL + " (" +
                                MineTwinMessages.messages().PLAN_RECORD__MINING_FRONT + ")").ifPresent(result::add);
        return result;
    }
}
