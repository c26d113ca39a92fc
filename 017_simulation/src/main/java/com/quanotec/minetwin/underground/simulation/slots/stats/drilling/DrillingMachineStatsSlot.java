/*
 * Base stats slot for a drilling machine bound to one task on an active mining front. It keeps the
 * task and that task's mining front, which is read once at construction, so miningFront() answers
 * from the stored value.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.drilling;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;

public class DrillingMachineStatsSlot<E extends ActiveMiningFrontFeatureTask> extends GraphAgentStatsSlot<DrillingMachine> implements MiningFrontSlot, CheckedDurationSlot {

    protected E drillingTask;
    protected MiningFront miningFront;

    public DrillingMachineStatsSlot(DrillingMachine equipment, E drillingTask) {
        super(equipment);
        this.drillingTask = drillingTask;
        // Because the front is captured here, later changes to the task's front do not reach this
        // slot.
        this.miningFront = drillingTask.getMiningFront();
    }

    public E getDrillingTask() {
        return drillingTask;
    }

    @Override
    public MiningFront miningFront() {
        return miningFront;
    }

}
