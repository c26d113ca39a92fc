/*
 * Validates each fueling station of a scenario, reporting an error when its fueling position is
 * unset or its fueling place count fails the positive check.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class FuelingStationCheck extends MultiplyObjectsCheck<FuelingStation> {

	public FuelingStationCheck() {
		super(s -> s.getFuelingStations());
	}

	@Override
	protected List<Issue> validateOneObject(FuelingStation object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.FUELING_STATION__FUELING_POSITION)
				.ifPresent(result::add);
		// The two checks run independently and in this order, so one station can yield up to two
		// errors.
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.FUELING_STATION__FUELING_PLACE_COUNT, object)
				.ifPresent(result::add);

		return result;
	}

}
