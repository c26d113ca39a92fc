/*
 * Stats slot for equipment queued for a fueling station under a fueling task. Unlike the moving,
 * waiting and fueling slots, it does not implement CheckedDurationSlot.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fuel;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public class WaitingForFuelingStationStatsSlot<E extends MobileEquipment> extends AbstractFuelingEquipmentSlot<E> {

    public WaitingForFuelingStationStatsSlot(E equipment, FuelingTask<E> task) {
        super(equipment, task);
    }

    /**
     * The copy takes getEquipment() and shares the same task object rather than building a new
     * one.
     */
    @Override
    public WaitingForFuelingStationStatsSlot<E> copy() {
        return new WaitingForFuelingStationStatsSlot<>(getEquipment(), task);
    }
}
