/*
 * Replenishment task that is bound to a FixedBatteryRechargingStation. Its constructor asserts
 * that the equipment's energy source record is a fixed battery. Completion and the work position
 * come unchanged from the energy replenishment base class.
 */
package com.quanotec.minetwin.core.tasks.energy.replenishment;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.energy.EnergyReplenishmentTask;

public class FixedBatteryRechargingTask<E extends Equipment> extends EnergyReplenishmentTask<E, FixedBatteryRechargingStation> {
    public FixedBatteryRechargingTask(int id, double beginTime, double endTime, Model model, E equipment) {
        super(id, beginTime, endTime, model, equipment);

        // The feature lookup and the type check run only when assertions are enabled; otherwise a
        // mismatched equipment is accepted silently.
        assert equipment.<AbstractEnergyReplenishmentFeature>getFeatureOrThrow(AbstractEnergyReplenishmentFeature.class).getEnergySourceRecord() instanceof FixedBatteryEnergySourceRecord; //машина должна быть с несъёмным электрическим аккумулятором
    }
}
