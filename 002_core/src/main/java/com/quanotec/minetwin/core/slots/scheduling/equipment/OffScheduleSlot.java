/*
 * A stoppage slot for one piece of equipment during a scheduled downtime period. The type of that
 * period is reported as the stoppage type, and the period type's cost becomes the stoppage cost.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.minetwin.core.ScheduledDowntimePeriod;
import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;

public class OffScheduleSlot<E extends Equipment>
        extends EquipmentScheduleSlot<E> implements StoppageSlot {

    protected ScheduledDowntimePeriod offSchedulePeriod;

    public OffScheduleSlot(double beginTime, double endTime, E equipment, ScheduledDowntimePeriod offSchedulePeriod) {
        super(beginTime, endTime, equipment);
        this.offSchedulePeriod = offSchedulePeriod;
    }

    @Override
    public ScheduledDowntimePeriodType getStoppageType() {
        return offSchedulePeriod.getStoppage();
    }

    @Override
    public double getStoppageCost() {
        return offSchedulePeriod.getStoppage().getCost();
    }

    @Override
    public OffScheduleSlot<E> copy() {
        // The copy shares the downtime period with this slot and keeps its minimum duration.
        OffScheduleSlot<E> copy = new OffScheduleSlot<>(min, max, getEquipment(), offSchedulePeriod);
        copy.setMinDuration(minDuration);
        return copy;
    }

}
