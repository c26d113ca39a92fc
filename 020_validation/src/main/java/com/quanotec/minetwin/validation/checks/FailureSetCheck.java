/*
 * Validates every failure set of a scenario: a warning when it has no records, then, for each
 * record, error checks on its repair duration and time-between-failures distributions and on its
 * begin and end dates against the owning scenario's date range. All issues are collected into one
 * list.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class FailureSetCheck extends MultiplyObjectsCheck<FailureSet> {

	public FailureSetCheck() {
		super(s -> s.getFailureSets());
	}

	@Override
	protected List<Issue> validateOneObject(FailureSet object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		checkListIsEmpty(Issue.Type.WARNING, DatamodelPackage.Literals.FAILURE_SET__FAILURE_SET_RECORDS, object)
				.ifPresent(result::add);
		// Each record adds its own issues, so two faulty records yield separate entries. The date
		// bounds come from object.getScenario(), which must be non-null here.
		object.getFailureSetRecords().forEach(fsr -> {
			result.addAll(checkDistribution(fsr, DatamodelPackage.Literals.FAILURE_SET_RECORD__REPAIR_DURATION, true,
					Issue.Type.ERROR));
			result.addAll(checkDistribution(fsr, DatamodelPackage.Literals.FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES,
					true, Issue.Type.ERROR));
			checkDateFirstIsNotAfterDateSecond(Issue.Type.ERROR, fsr,
					DatamodelPackage.Literals.FAILURE_SET_RECORD__BEGIN_DATE,
					DatamodelPackage.Literals.FAILURE_SET_RECORD__END_DATE, object.getScenario().getBeginDate(),
					object.getScenario().getEndDate())
							.ifPresent(result::add);
		});

		return result;
	}

}
