/*
 * Validates each continuous miner in an underground scenario. The base equipment-unit checks run
 * first, given the road arc type, and then errors are added for a missing miner type or a negative
 * capacity or volume. The constructor's lambda casts the scenario to UndergroundScenario, so using
 * this check with another scenario type throws ClassCastException when the objects are read.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.EquipmentUnitCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class ContinuousMinerCheck extends EquipmentUnitCheck<ContinuousMiner> {

    public ContinuousMinerCheck() {
        super((Scenario scenario) -> ((UndergroundScenario) scenario).getContinuousMiners(), ArcType.ROAD);
    }

    @Override
    protected List<Issue> validateOneObject(ContinuousMiner unit, ValidationContext context) {
        // The base result list is extended in place, so it must be mutable.
        List<Issue> result = super.validateOneObject(unit, context);
        checkNotEmpty(Issue.Type.ERROR, unit, UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE).ifPresent(result::add);
        // Only negative values are errors here: a capacity or volume of zero passes.
        checkNumberNonNegative(Issue.Type.ERROR, UndergroundPackage.Literals.CONTINUOUS_MINER__CAPACITY, unit).ifPresent(result::add);
        checkNumberNonNegative(Issue.Type.ERROR, UndergroundPackage.Literals.CONTINUOUS_MINER__VOLUME, unit).ifPresent(result::add);
        return result;
    }

}
