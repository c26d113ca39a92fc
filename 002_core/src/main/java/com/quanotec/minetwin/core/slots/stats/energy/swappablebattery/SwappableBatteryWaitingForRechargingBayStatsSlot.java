/*
 * Stats slot for equipment queued for a recharging bay under a swappable-battery task. Unlike the
 * dismount, mount, moving and waiting slots, it does not implement CheckedDurationSlot.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

public class SwappableBatteryWaitingForRechargingBayStatsSlot<E extends MobileEquipment> extends AbstractSwappableBatteryEquipmentSlot<E> {

    public SwappableBatteryWaitingForRechargingBayStatsSlot(E equipment, SwappableBatteryRechargingTask<E> task) {
        super(equipment, task);
        this.task = task;
    }

    /**
     * The copy takes getEquipment() and shares the same task object rather than building a new
     * one.
     */
    @Override
    public SwappableBatteryWaitingForRechargingBayStatsSlot<E> copy() {
        return new SwappableBatteryWaitingForRechargingBayStatsSlot<>(getEquipment(), task);
    }
}
