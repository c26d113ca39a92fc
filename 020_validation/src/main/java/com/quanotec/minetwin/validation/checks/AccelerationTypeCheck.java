/*
 * Extends the hauler type checks with acceleration settings: four numeric limits, plus two rules
 * that relate the acceleration rule to bypassing and to the speed calculation rule. It appends to
 * the list returned by the superclass, so hauler issues come first. Only the two rule conflicts
 * carry the acceleration tab.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;
import java.util.function.Function;

/**
 * Adds acceleration rules to the hauler type checks.
 */
public class AccelerationTypeCheck<E extends AccelerationType> extends HaulerTypeCheck<E> {

    protected AccelerationTypeCheck(Function<Scenario, List<E>> getterObjects) {
        super(getterObjects);
    }

    @Override
    protected List<Issue> validateOneObject(E object, ValidationContext context) {
        // The superclass list is added to in place, so it has to be a modifiable list.
        List<Issue> result = super.validateOneObject(object, context);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.ACCELERATION_TYPE__ATTENTION_DISTANCE, object)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.ACCELERATION_TYPE__SAFE_DISTANCE_AT_ZERO_SPEED, object)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.ACCELERATION_TYPE__MAX_ACCELERATION, object)
                .ifPresent(result::add);
        // Maximum deceleration goes through the negative variant, not the positive one used for
        // the three limits above.
        checkNumberNegative(Issue.Type.ERROR, DatamodelPackage.Literals.ACCELERATION_TYPE__MAX_DECELERATION, object)
                .ifPresent(result::add);

        // Warns when bypassing is disabled while acceleration is simulated, meaning any rule other
        // than DO_NOT_SIMULATE. For example, bypassing off with RIMPULL_BASED raises this warning.
        check((!object.isBypassingEnabled() && object.getAccelerationRule() != AccelerationRule.DO_NOT_SIMULATE),
                Issue.Type.WARNING, object, MineTwinMessages.messages().SIMULATE_ACCELARATION_BYPASSING_ENABLED)
                .ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ACCELERATION);
                });

        // RIMPULL_BASED acceleration with a speed calculation rule other than RIMPULL is an error,
        // not a warning. Any other acceleration rule skips this check whatever the speed rule is.
        check((object.getSpeedCalculationRule() != SpeedCalculationRule.RIMPULL && object.getAccelerationRule() == AccelerationRule.RIMPULL_BASED),
                Issue.Type.ERROR, object, MineTwinMessages.messages().SPEED_RULE_SHOULD_BE_RIMPULL)
                .ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ACCELERATION);
                });
        return result;
    }
}
