/*
 * A stoppage slot for one piece of equipment caused by a failure. Here the failure object itself
 * is the stoppage type, and its repair cost serves as the stoppage cost.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.minetwin.core.Failure;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;

public class FailureSlot<E extends Equipment>
        extends EquipmentScheduleSlot<E> implements StoppageSlot {

    protected Failure failure;

    public FailureSlot(double beginTime, double endTime, E equipment, Failure failure) {
        super(beginTime, endTime, equipment);
        this.failure = failure;
    }

    @Override
    public Failure getStoppageType() {
        return failure;
    }

    @Override
    public double getStoppageCost() {
        return failure.getRepairCost();
    }

    @Override
    public FailureSlot<E> copy() {
        // The copy shares the same failure and equipment and carries over this slot's minimum
        // duration.
        FailureSlot<E> copy = new FailureSlot<>(min, max, getEquipment(), failure);
        copy.setMinDuration(minDuration);
        return copy;
    }

}
