/*
 * Validates batteries of any Battery subtype, raising errors for capacity, minimum recharging
 * level and charging rate, each tagged with the energy consumption tab. A subclass supplies the
 * function that picks its batteries out of a scenario and inherits these per-object checks
 * unchanged.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class AbstractBatteryCheck<T extends Battery> extends MultiplyObjectsCheck<T> {

    protected AbstractBatteryCheck(Function<Scenario, List<T>> getterObjects) {
        super(getterObjects);
    }

    @Override
    protected List<Issue> validateOneObject(T battery, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        // Capacity and charging rate go through the positive check, while the minimum recharging
        // level uses the non-negative variant. The tab is set after the issue is added, which
        // still works because the list holds that same object.
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY__CAPACITY, battery)
                .ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION);
                });
        checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY__MIN_RECHARGING_LEVEL, battery)
                .ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION);
                });
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY__CHARGING_RATE, battery)
                .ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION);
                });
        return result;
    }
}
