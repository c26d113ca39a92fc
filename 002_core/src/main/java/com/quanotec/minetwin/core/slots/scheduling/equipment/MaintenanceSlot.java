/*
 * A stoppage slot for one piece of equipment caused by maintenance. The maintenance object itself
 * is the stoppage type, and its cost becomes the stoppage cost.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.minetwin.core.Maintenance;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;

public class MaintenanceSlot<E extends Equipment>
        extends EquipmentScheduleSlot<E> implements StoppageSlot {

    protected Maintenance maintenance;

    public MaintenanceSlot(double beginTime, double endTime, E equipment, Maintenance maintenance) {
        super(beginTime, endTime, equipment);
        this.maintenance = maintenance;
    }

    @Override
    public Maintenance getStoppageType() {
        // The return type is narrowed to Maintenance so callers can read the maintenance details
        // without a cast.
        return maintenance;
    }

    @Override
    public double getStoppageCost() {
        return maintenance.getCost();
    }

    @Override
    public MaintenanceSlot<E> copy() {
        // The copy shares the maintenance and equipment objects and keeps this slot's minimum
        // duration.
        MaintenanceSlot<E> copy = new MaintenanceSlot<>(min, max, getEquipment(), maintenance);
        copy.setMinDuration(minDuration);
        return copy;
    }

}
