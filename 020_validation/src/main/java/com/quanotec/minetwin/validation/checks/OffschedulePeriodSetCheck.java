/*
 * Validates each off-schedule period set in a scenario. A set with no records gives only a
 * warning. Each record is checked for a time series, a positive duration and consistent begin and
 * end dates, and each failure is an error. All issues for one set are gathered into a single list
 * that is returned to the MultiplyObjectsCheck base.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class OffschedulePeriodSetCheck extends MultiplyObjectsCheck<OffschedulePeriodSet> {

	public OffschedulePeriodSetCheck() {
		super(s -> s.getOffschedulePeriodSets());
	}

	@Override
	protected List<Issue> validateOneObject(OffschedulePeriodSet object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		checkListIsEmpty(Issue.Type.WARNING,
				DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET__OFFSCHEDULE_PERIOD_SET_RECORDS,
				object).ifPresent(result::add);

		object.getOffschedulePeriodSetRecords().stream().forEach(opsr -> {
			checkNotEmpty(Issue.Type.ERROR, opsr,
					DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES).ifPresent(result::add);
			checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__DURATION,
					opsr).ifPresent(result::add);
			// Besides the record's own begin and end date features, this check also receives the
			// owning scenario's begin and end dates, fetched again through the set for every
			// record.
			checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, opsr,
					DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__BEGIN_DATE,
					DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__END_DATE,
					object.getScenario().getBeginDate(), object.getScenario().getEndDate())
					.ifPresent(result::add);

		});

		return result;
	}

}
