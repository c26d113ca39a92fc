/*
 * Stats slot for removing the battery from the equipment during a swappable-battery recharging
 * task. It is marked CheckedDurationSlot, as are the mount, moving and waiting slots.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

public class SwappableBatteryDismountStatsSlot<E extends MobileEquipment> extends AbstractSwappableBatteryEquipmentSlot<E> implements CheckedDurationSlot {

    public SwappableBatteryDismountStatsSlot(E equipment, SwappableBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object. Both slots therefore refer to
     * one recharging task.
     */
    @Override
    public SwappableBatteryDismountStatsSlot<E> copy() {
        return new SwappableBatteryDismountStatsSlot<>(getEquipment(), task);
    }
}
