/*
 * Applies three error rules to each excavator type and returns that type's issues. The types are
 * read from the scenario cast to an open-pit scenario, so the scenario given must be one.
 */
package com.quanotec.minetwin.openpit.validation.checks;

import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MultiplyObjectsCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

/**
 * Excavator types: a positive shovel capacity and loading cycle, and a bucket dump that fits in the
 * loading cycle.
 */
public class ExcavatorTypeCheck extends MultiplyObjectsCheck<ExcavatorType> {

	public ExcavatorTypeCheck() {
		super(s -> ((OpenpitScenario) s).getExcavatorTypes());
	}

	@Override
	protected List<Issue> validateOneObject(ExcavatorType type, ValidationContext context) {
		// Begins with an empty list, since no parent per-object validation is called here.
		List<Issue> result = new ArrayList<>();
		checkNumberPositive(Issue.Type.ERROR, OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY, type).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION, type).ifPresent(result::add);
		// Equal durations also fail: a bucket dump of 30 with a loading cycle of 30 is an error,
		// while 25 against 30 passes. A zero cycle, already reported above, fails here too unless
		// the dump duration is negative.
		check(type.getBucketDumpDuration() >= type.getLoadingCycleDuration(), Issue.Type.ERROR, type,
				OpenPitMessages.messages().BUCKET_DUMP_DURATION_SHOULD_BE_LESS_THAN_LOADING_CYCLE_DURATION).ifPresent(result::add);
		return result;
	}
}
