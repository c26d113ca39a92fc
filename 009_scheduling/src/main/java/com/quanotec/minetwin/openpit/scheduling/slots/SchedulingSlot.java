/*
 * Adds an integer id to Slot, taking the bounds from an Interval's min and max; subclass copies
 * keep the id.
 */
package com.quanotec.minetwin.openpit.scheduling.slots;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.scheduling.Slot;

public class SchedulingSlot extends Slot {

    private int id;

    public SchedulingSlot(int id, Interval interval) {
        super(interval.min(), interval.max());
        this.id = id;
    }

    public int id() {
        return id;
    }

}
