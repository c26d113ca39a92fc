/*
 * Stats slot for equipment travelling to refuel under a fueling task. It is marked
 * CheckedDurationSlot, and it keeps the task so that the slot can be traced to it.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public class MovingToFuelingStatsSlot<E extends MobileEquipment> extends AbstractFuelingEquipmentSlot<E> implements CheckedDurationSlot {

    public MovingToFuelingStatsSlot(E equipment, FuelingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object. Changes made to the task
     * through either slot are therefore visible from both.
     */
    @Override
    public MovingToFuelingStatsSlot<E> copy() {
        return new MovingToFuelingStatsSlot<E>(getEquipment(), task);
    }
}
