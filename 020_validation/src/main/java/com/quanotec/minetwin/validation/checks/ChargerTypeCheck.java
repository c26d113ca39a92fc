/*
 * Checks charger types for a positive speed and a valid setup duration distribution. It then
 * checks one charging duration distribution, chosen by the charging duration setup mode.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class ChargerTypeCheck extends MultiplyObjectsCheck<ChargerType> {

    public ChargerTypeCheck() {
        super(s -> s.getChargerTypes());
    }

    @Override
    protected List<Issue> validateOneObject(ChargerType object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.CHARGER_TYPE__SPEED, object)
                .ifPresent(result::add);
        result.addAll(checkDistribution(object, DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION, true, Issue.Type.ERROR));
        // Only PER_WELL and PER_WELL_DEPTH select a distribution; any other mode adds no charging
        // duration check. PER_WELL also passes a predicate that is true when the numerical mean is
        // zero or below, so 0 or -2 make it true and 1.5 makes it false.
        if (object.getChargingDurationSetupMode() == ChargingDurationSetupMode.PER_WELL) {
            result.addAll(checkDistribution(object, DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION,
                    crd -> crd.getNumericalMean() <= 0, true, Issue.Type.ERROR));
        } else if (object.getChargingDurationSetupMode() == ChargingDurationSetupMode.PER_WELL_DEPTH) {
            result.addAll(checkDistribution(object, DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_PER_WELL_DEPTH, true, Issue.Type.ERROR));
        }
        return result;
    }
}
