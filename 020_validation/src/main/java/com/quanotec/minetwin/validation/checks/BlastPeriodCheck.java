/*
 * Checks each blast period selected through getBlastPeriods for a non-empty time series and a
 * positive duration, reporting both as errors.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class BlastPeriodCheck extends MultiplyObjectsCheck<BlastPeriod> {

    public BlastPeriodCheck() {
        super(s -> s.getBlastPeriods());
    }

    @Override
    protected List<Issue> validateOneObject(BlastPeriod object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        // The two checks run independently, so a single period can produce two issues.
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.BLAST_PERIOD__TIME_SERIES)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.BLAST_PERIOD__DURATION, object)
                .ifPresent(result::add);
        return result;
    }
}
