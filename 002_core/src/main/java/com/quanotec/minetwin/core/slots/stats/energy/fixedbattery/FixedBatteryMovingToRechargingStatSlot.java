/*
 * Fixed-battery task slot marked with CheckedDurationSlot, with no behaviour of its own. copy
 * builds a new slot that references the same equipment and the same task instance, so the original
 * and the copy share one task.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FixedBatteryRechargingTask;

public class FixedBatteryMovingToRechargingStatSlot<E extends MobileEquipment>
        extends AbstractFixedBatteryEquipmentSlot<E> implements CheckedDurationSlot {


    public FixedBatteryMovingToRechargingStatSlot(E equipment, FixedBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    @Override
    public FixedBatteryMovingToRechargingStatSlot<E> copy() {
        return new FixedBatteryMovingToRechargingStatSlot<>(getEquipment(), task);
    }
}
