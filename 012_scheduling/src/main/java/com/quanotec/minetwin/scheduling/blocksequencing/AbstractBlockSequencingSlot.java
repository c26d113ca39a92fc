/*
 * Base slot for block sequencing that adds an integer id to the begin and end times handed to
 * Slot.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.scheduling.Slot;

public abstract class AbstractBlockSequencingSlot extends Slot {
    private int id;

    protected AbstractBlockSequencingSlot(int id, double beginTime, double endTime) {
        super(beginTime, endTime);
        this.id = id;
    }

    public int id() {
        return id;
    }
}
