/*
 * Fixed-battery task slot with no marker interface and no extra state. copy returns a new slot
 * holding the same equipment and the very same task object, not a duplicate of it.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FixedBatteryRechargingTask;

public class FixedBatteryRechargingPreparationStatSlot<E extends MobileEquipment>
        extends AbstractFixedBatteryEquipmentSlot<E> {


    public FixedBatteryRechargingPreparationStatSlot(E equipment, FixedBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    @Override
    public FixedBatteryRechargingPreparationStatSlot<E> copy() {
        return new FixedBatteryRechargingPreparationStatSlot<>(getEquipment(), task);
    }
}
