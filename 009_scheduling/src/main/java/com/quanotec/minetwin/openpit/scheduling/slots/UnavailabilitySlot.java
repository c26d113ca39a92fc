/*
 * Marks one piece of equipment as unavailable between the slot's bounds, with a free-text
 * description.
 */
package com.quanotec.minetwin.openpit.scheduling.slots;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;

public class UnavailabilitySlot extends SchedulingSlot {

    private Equipment equipment;
    private String description;

    public UnavailabilitySlot(int slotId, Interval interval, Equipment equipment, String description) {
        super(slotId, interval);
        this.equipment = equipment;
        this.description = description;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // The description is left out here; only the equipment name and the two bounds are
        // printed.
        return "Equipment " + equipment.name() + " unavailable from " + super.min() + " to " + super.max();
    }

    @Override
    public UnavailabilitySlot copy() {
        // Keeps the id and description and shares the equipment object, rebuilding only the
        // interval.
        return new UnavailabilitySlot(id(), Interval.of(min(), max()), equipment, description);
    }

}
