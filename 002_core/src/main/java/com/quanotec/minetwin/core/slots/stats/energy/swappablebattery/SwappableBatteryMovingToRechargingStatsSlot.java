/*
 * Stats slot for equipment travelling to recharge under a swappable-battery recharging task. It is
 * marked CheckedDurationSlot and keeps the task so that the slot can be traced to it.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

public class SwappableBatteryMovingToRechargingStatsSlot<E extends MobileEquipment> extends AbstractSwappableBatteryEquipmentSlot<E> implements CheckedDurationSlot {

    public SwappableBatteryMovingToRechargingStatsSlot(E equipment, SwappableBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object. Both slots therefore refer to
     * the same recharging task.
     */
    @Override
    public SwappableBatteryMovingToRechargingStatsSlot<E> copy() {
        return new SwappableBatteryMovingToRechargingStatsSlot<>(getEquipment(), task);
    }
}
