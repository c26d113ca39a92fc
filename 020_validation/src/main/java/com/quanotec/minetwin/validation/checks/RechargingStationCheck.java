/*
 * Validates recharging stations. An empty recharging position is an error. A negative place count
 * is an error, but zero is accepted. An empty allowed-batteries list produces only a warning.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class RechargingStationCheck extends MultiplyObjectsCheck<RechargingStation> {

	public RechargingStationCheck() {
		super(s -> s.getRechargingStations());
	}

	@Override
	protected List<Issue> validateOneObject(RechargingStation object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();
		
		checkNotEmpty(Issue.Type.ERROR, object, 
				DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION).ifPresent(result::add);
		checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT, object).ifPresent(result::add);
		// Allowed batteries use the station's own feature literal, whereas position and count use
		// the recharging equipment literals that the bay check also uses.
		checkListIsEmpty(Issue.Type.WARNING, DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES, object).ifPresent(result::add);
		
		return result;
	}

}
