/*
 * A stoppage time slot for one piece of equipment, described by a held unscheduled event that
 * supplies both the stoppage type and its cost.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;

public class BeforeCommissioningSlot<E extends Equipment>
        extends EquipmentScheduleSlot<E> implements StoppageSlot {

    protected UnscheduledEvent unscheduledEvent;

    public BeforeCommissioningSlot(double beginTime, double endTime, E equipment, UnscheduledEvent unscheduledEvent) {
        super(beginTime, endTime, equipment);
        this.unscheduledEvent = unscheduledEvent;
    }

    @Override
    public Stoppage getStoppageType() {
        return unscheduledEvent.getStoppage();
    }

    @Override
    public double getStoppageCost() {
        // The cost is looked up through the event's stoppage on every call, so a later change to
        // that stoppage's cost shows up here.
        return unscheduledEvent.getStoppage().getCost();
    }

    @Override
    public BeforeCommissioningSlot<E> copy() {
        // The copy shares the equipment and event with this slot and keeps its begin time, end
        // time and minimum duration.
        BeforeCommissioningSlot<E> copy = new BeforeCommissioningSlot<>(min, max, getEquipment(), unscheduledEvent);
        copy.setMinDuration(minDuration);
        return copy;
    }

}
