/*
 * Pairs each swappable-battery stats slot with the recharging task it belongs to. The superclass
 * holds the equipment, and every subclass in this package passes both values here and again in
 * copy.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.SwappableBatteryRechargingTask;

public abstract class AbstractSwappableBatteryEquipmentSlot<E extends MobileEquipment> extends GraphAgentStatsSlot<E> {
    /**
     * Protected so that subclass copy methods can pass this same task object to the new slot.
     * Nothing in these classes reassigns the task after construction to a different value.
     */
    protected SwappableBatteryRechargingTask<E> task;

    protected AbstractSwappableBatteryEquipmentSlot(E equipment, SwappableBatteryRechargingTask<E> task) {
        super(equipment);
        this.task = task;
    }

    public SwappableBatteryRechargingTask<E> getTask() {
        return task;
    }
}
