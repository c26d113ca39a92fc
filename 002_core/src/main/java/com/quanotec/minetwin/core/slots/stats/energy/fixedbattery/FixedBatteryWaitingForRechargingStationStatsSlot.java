/*
 * Fixed-battery task slot with no marker interface and no fields of its own. copy constructs a new
 * slot from the current equipment and the identical task instance held by this slot.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FixedBatteryRechargingTask;

public class FixedBatteryWaitingForRechargingStationStatsSlot<E extends MobileEquipment>
        extends AbstractFixedBatteryEquipmentSlot<E> {

    public FixedBatteryWaitingForRechargingStationStatsSlot(E equipment, FixedBatteryRechargingTask<E> task) {
        super(equipment, task);
    }

    @Override
    public FixedBatteryWaitingForRechargingStationStatsSlot<E> copy() {
        return new FixedBatteryWaitingForRechargingStationStatsSlot<>(getEquipment(), task);
    }
}
