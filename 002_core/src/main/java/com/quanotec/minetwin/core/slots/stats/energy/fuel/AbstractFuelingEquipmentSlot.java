/*
 * Pairs each fueling stats slot with the fueling task it was recorded for; the superclass holds
 * the equipment, and subclasses pass both values here and again when they copy.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public abstract class AbstractFuelingEquipmentSlot<E extends MobileEquipment> extends GraphAgentStatsSlot<E> {
    /**
     * Protected so that subclass copy methods can hand this same task object to the new slot.
     */
    protected FuelingTask<E> task;

    protected AbstractFuelingEquipmentSlot(E equipment, FuelingTask<E> task) {
        super(equipment);
        this.task = task;
    }

    public FuelingTask<E> getTask() {
        return task;
    }
}
