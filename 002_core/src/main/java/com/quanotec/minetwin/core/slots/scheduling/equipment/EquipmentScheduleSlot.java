/*
 * Ties a schedule slot's begin and end times to one piece of equipment. The failure, maintenance,
 * off-schedule and event-based stoppage slots extend it and add the cause of the stoppage.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;

public class EquipmentScheduleSlot<E extends Equipment> extends ScheduleSlot {

    protected E equipment;

    public EquipmentScheduleSlot(double beginTime, double endTime, E equipment) {
        super(beginTime, endTime);
        this.equipment = equipment;
    }

    public E getEquipment() {
        return equipment;
    }

}
