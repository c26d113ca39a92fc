/*
 * Base for drilling machine stats slots: it keeps the machine and its drilling task, and resolves
 * the mining front through the task's active block feature. The feature object is captured once in
 * the constructor. If the task switches to another active feature later, an existing slot does not
 * see the change, while a slot built afterwards does.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.drilling;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;

/**
 * This is the parent class for various statistics slots related
 * to the drilling equipment.
 */
public abstract class DrillingMachineStatsSlot extends GraphAgentStatsSlot<DrillingMachine>
        implements MiningFrontSlot, CheckedDurationSlot {
    protected DrillingTask drillingTask;
    protected DrillingBlockFeature drillingBlockFeature;

    public DrillingMachineStatsSlot(DrillingMachine equipment, DrillingTask drillingTask) {
        super(equipment);
        this.drillingTask = drillingTask;
        // Subclasses read block offsets from this same captured feature, so those offsets and
        // miningFront always refer to one block.
        drillingBlockFeature = drillingTask.getActiveMiningFrontFeature();
    }

    /**
     * Meets the MiningFrontSlot contract through the captured feature rather than asking the task
     * again on each call.
     */
    public MiningFront miningFront() {
        return drillingBlockFeature.getMiningFront();
    }
}
