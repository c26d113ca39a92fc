/*
 * Validates each maintenance set: an empty record list is only a warning, while every record must
 * have a basis and must pass the positive check on duration and interval, each failure being an
 * error.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceSetCheck extends MultiplyObjectsCheck<MaintenanceSet> {

	public MaintenanceSetCheck() {
		super(s -> s.getMaintenanceSets());
	}

	@Override
	protected List<Issue> validateOneObject(MaintenanceSet object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		checkListIsEmpty(Issue.Type.WARNING, DatamodelPackage.Literals.MAINTENANCE_SET__MAINTENANCE_SET_RECORDS,
				object).ifPresent(result::add);
		// With no records the warning is the only possible issue; otherwise each record can add up
		// to three errors, so two faulty records give up to six.
		object.getMaintenanceSetRecords().forEach(msr -> {
			checkNotEmpty(Issue.Type.ERROR, msr, DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__BASIS)
					.ifPresent(result::add);
			checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__DURATION, msr)
					.ifPresent(result::add);
			checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__INTERVAL, msr)
					.ifPresent(result::add);
		});

		return result;
	}

}
