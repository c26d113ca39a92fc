/*
 * Replenishment task that is bound to a SwappableBatteryRechargingBay, which serves as its station
 * type. Its constructor asserts that the equipment's energy source record is a swappable battery.
 * Completion and the work position are inherited unchanged.
 */
package com.quanotec.minetwin.core.tasks.energy.replenishment;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.energy.EnergyReplenishmentTask;

public class SwappableBatteryRechargingTask<E extends Equipment> extends EnergyReplenishmentTask<E, SwappableBatteryRechargingBay> {
    public SwappableBatteryRechargingTask(int id, double beginTime, double endTime, Model model, E equipment) {
        super(id, beginTime, endTime, model, equipment);

        // The feature lookup and the type check run only when assertions are enabled; otherwise
        // equipment of any energy type passes.
        assert equipment.<AbstractEnergyReplenishmentFeature>getFeatureOrThrow(AbstractEnergyReplenishmentFeature.class).getEnergySourceRecord() instanceof SwappableBatteryEnergySourceRecord; //машина должна быть с электрическим с заменяемым аккумулятором
    }
}
