/*
 * Stats slot for the preparation phase of a fueling task. Like the station-queue slot, and unlike
 * the moving, waiting and fueling slots, it does not implement CheckedDurationSlot.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public class FuelingPreparationStatsSlot<E extends MobileEquipment> extends AbstractFuelingEquipmentSlot<E> {

    public FuelingPreparationStatsSlot(E equipment, FuelingTask<E> task) {
        super(equipment, task);
    }

    @Override
    public FuelingPreparationStatsSlot<E> copy() {
        return new FuelingPreparationStatsSlot<E>(getEquipment(), task);
    }
}
