/*
 * Stats slot for equipment waiting to be fueled under a fueling task. It is marked
 * CheckedDurationSlot, unlike the separate slot for waiting on a free station.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public class WaitForFuelingStatsSlot<E extends MobileEquipment> extends AbstractFuelingEquipmentSlot<E> implements CheckedDurationSlot {

    public WaitForFuelingStatsSlot(E equipment, FuelingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object, so the original and the copy
     * point at one task.
     */
    @Override
    public WaitForFuelingStatsSlot<E> copy() {
        return new WaitForFuelingStatsSlot<E>(getEquipment(), task);
    }
}
