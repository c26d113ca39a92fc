/*
 * Checks each scaler of an underground scenario. The base equipment unit checks run first, with
 * the road arc type given to the base, and then a scaler with no scaler type set is reported as an
 * error.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.EquipmentUnitCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class ScalerCheck extends EquipmentUnitCheck<Scaler> {

    public ScalerCheck() {
        super(s -> ((UndergroundScenario) s).getScalers(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(Scaler unit, ValidationContext context) {
        // The scaler type check adds to the base check's list, so base issues come first and the
        // list must be modifiable.
        List<Issue> result = super.validateOneObject(unit, context);

        checkNotEmpty(
                Issue.Type.ERROR,
                unit,
                UndergroundPackage.Literals.SCALER__SCALER_TYPE
        ).ifPresent(result::add);

        return result;
    }

}
