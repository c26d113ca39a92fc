/*
 * Validates each truck type on top of the acceleration-type base check. Capacity and volume go
 * through the positive-number check, and the dumping duration distribution is checked. When the
 * energy source is a battery, its empty, loaded and idling power consumption rates must not be
 * negative. Any issue for those rates is moved to the energy consumption tab instead of the
 * default tab.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.BatteryEnergySource;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class TruckTypeCheck extends AccelerationTypeCheck<TruckType> {

    public TruckTypeCheck() {
        super(s -> s.getTruckTypes());
    }

    @Override
    protected List<Issue> validateOneObject(TruckType object, ValidationContext context) {

        List<Issue> result = super.validateOneObject(object, context);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.TRUCK_TYPE__VOLUME, object).ifPresent(result::add);
        result.addAll(checkDistribution(object, DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION, true, Issue.Type.ERROR));
        EnergySource energySource;
        // instanceof is false for a null source, so a truck type with no energy source, or with a
        // non-battery one, skips the rate checks.
        if ((energySource = object.getEnergySource()) instanceof BatteryEnergySource) {
            BatteryEnergySource batteryEnergySource = (BatteryEnergySource) energySource;
                // The battery object, not the truck type, is passed to the check. setTab runs
                // after add, which still takes effect because the list holds the same issue
                // reference.
                checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE__EMPTY_POWER_CONSUMPTION_RATE, batteryEnergySource).ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION);
                });
                checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE__LOADED_POWER_CONSUMPTION_RATE, batteryEnergySource).ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION);
                });
                checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE__IDLING_POWER_CONSUMPTION_RATE, batteryEnergySource).ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION);
                });
        }
        return result;
    }
}
