/*
 * Stats slot for the fueling step itself within a fueling task. It is marked CheckedDurationSlot,
 * as are the moving and waiting slots of this package.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public class FuelingStatsSlot<E extends MobileEquipment> extends AbstractFuelingEquipmentSlot<E> implements CheckedDurationSlot {

    public FuelingStatsSlot(E equipment, FuelingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object rather than building a new
     * one.
     */
    @Override
    public FuelingStatsSlot<E> copy() {
        return new FuelingStatsSlot<E>(getEquipment(), task);
    }
}
