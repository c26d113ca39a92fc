/*
 * A stoppage time slot for one piece of equipment whose stoppage type and stoppage cost both come
 * from the unscheduled event it holds.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;

public class AfterDecommissioningSlot<E extends Equipment>
        extends EquipmentScheduleSlot<E> implements StoppageSlot {

    protected UnscheduledEvent unscheduledEvent;

    public AfterDecommissioningSlot(double beginTime, double endTime, E equipment, UnscheduledEvent unscheduledEvent) {
        super(beginTime, endTime, equipment);
        this.unscheduledEvent = unscheduledEvent;
    }

    @Override
    public Stoppage getStoppageType() {
        // The stoppage is read from the event on each call rather than stored, so the event must
        // not be null.
        return unscheduledEvent.getStoppage();
    }

    @Override
    public double getStoppageCost() {
        return unscheduledEvent.getStoppage().getCost();
    }

    @Override
    public AfterDecommissioningSlot<E> copy() {
        // The copy passes the inherited min and max back as begin and end times and shares the
        // same equipment and event objects. It then sets the minimum duration from this slot.
        AfterDecommissioningSlot<E> copy = new AfterDecommissioningSlot<>(min, max, getEquipment(), unscheduledEvent);
        copy.setMinDuration(minDuration);
        return copy;
    }

}
