/*
 * Base for statistics slots that follow one mobile equipment through a fixed-battery recharging
 * task. It keeps that task next to the equipment so subclasses can pass both to copy, and getTask
 * exposes it.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FixedBatteryRechargingTask;

public abstract class AbstractFixedBatteryEquipmentSlot<E extends MobileEquipment> extends GraphAgentStatsSlot<E> {

    protected FixedBatteryRechargingTask<E> task;

    protected AbstractFixedBatteryEquipmentSlot(E equipment, FixedBatteryRechargingTask<E> task) {
        super(equipment);
        this.task = task;
    }

    public FixedBatteryRechargingTask<E> getTask() {
        return task;
    }
}
