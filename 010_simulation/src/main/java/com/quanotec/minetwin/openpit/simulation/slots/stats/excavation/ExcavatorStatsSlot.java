/*
 * Base for excavator stats slots: it pairs the excavator with a task of type T, which subclasses
 * use when they rebuild themselves in copy.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.excavation;

import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;

/**
 * This is the parent class for various excavator statistic slots.
 */
public abstract class ExcavatorStatsSlot<T extends EquipmentTask<Excavator>>
        extends GraphAgentStatsSlot<Excavator> {

    /**
     * Typed by T so that each subclass reads its own kind of task without casts.
     */
    protected T excavatorTask;

    protected ExcavatorStatsSlot(Excavator equipment, T excavatorTask) {
        super(equipment);
        this.excavatorTask = excavatorTask;
    }
}
