/*
 * Stats slot for equipment waiting for its battery to be recharged under a swappable-battery task.
 * It is marked CheckedDurationSlot, unlike the slot for waiting on a free bay.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

public class SwappableBatteryWaitForRechargingStatsSlot<E extends MobileEquipment> extends AbstractSwappableBatteryEquipmentSlot<E> implements CheckedDurationSlot {

    public SwappableBatteryWaitForRechargingStatsSlot(E equipment, SwappableBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object. Both slots therefore refer to
     * one recharging task.
     */
    @Override
    public SwappableBatteryWaitForRechargingStatsSlot<E> copy() {
        return new SwappableBatteryWaitForRechargingStatsSlot<>(getEquipment(), task);
    }
}
