/*
 * Fixed-battery task slot marked with CheckedDurationSlot. copy creates a new slot on the same
 * equipment and passes along the same task reference, so both slots point at one task.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FixedBatteryRechargingTask;

public class FixedBatteryRechargingStatSlot<E extends MobileEquipment>
        extends AbstractFixedBatteryEquipmentSlot<E> implements CheckedDurationSlot {


    public FixedBatteryRechargingStatSlot(E equipment, FixedBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    @Override
    public FixedBatteryRechargingStatSlot<E> copy() {
        return new FixedBatteryRechargingStatSlot<>(getEquipment(), task);
    }
}
