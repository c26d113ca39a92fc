/*
 * Base for slots on one excavator's timeline. Subclasses report the graph node where the excavator
 * stands after the slot, and Pointer uses that node as the origin of the next relocation.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.graph.Graph;

public abstract class ExcavatorSlot extends AbstractBlockSequencingSlot {

    private Excavator excavator;

    protected ExcavatorSlot(int id, double beginTime, double endTime, Excavator excavator) {
        super(id, beginTime, endTime);
        this.excavator = excavator;
    }

    public Excavator excavator() {
        return excavator;
    }

    public abstract Graph<Location, Link>.Node position();
}
