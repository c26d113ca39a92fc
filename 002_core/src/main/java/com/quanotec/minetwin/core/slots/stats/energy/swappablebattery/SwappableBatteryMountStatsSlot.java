/*
 * Stats slot for fitting a battery to the equipment during a swappable-battery recharging task. It
 * is marked CheckedDurationSlot, as are the dismount, moving and waiting slots.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

public class SwappableBatteryMountStatsSlot<E extends MobileEquipment> extends AbstractSwappableBatteryEquipmentSlot<E> implements CheckedDurationSlot {

    public SwappableBatteryMountStatsSlot(E equipment, SwappableBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object rather than building a new
     * one.
     */
    @Override
    public SwappableBatteryMountStatsSlot<E> copy() {
        return new SwappableBatteryMountStatsSlot<>(getEquipment(), task);
    }
}
