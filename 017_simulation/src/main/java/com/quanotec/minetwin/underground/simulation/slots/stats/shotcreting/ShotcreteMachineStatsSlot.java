/*
 * Base for shotcrete machine stats slots. It links the machine to its task and captures, at
 * construction, the task's active mining front feature, through which the slot reports its mining
 * front. The feature is read only once, so a later change to the task's active feature does not
 * move the slot to another front.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;

public abstract class ShotcreteMachineStatsSlot extends GraphAgentStatsSlot<ShotcreteMachine> implements MiningFrontSlot, CheckedDurationSlot {

    protected ShotcretingStopeFeature shotcretingStopeFeature;
    protected ShotcretingTask shotcretingTask;

    public ShotcreteMachineStatsSlot(ShotcreteMachine equipment, ShotcretingTask shotcretingTask) {
        super(equipment);
        this.shotcretingStopeFeature = shotcretingTask.getActiveMiningFrontFeature();
        this.shotcretingTask = shotcretingTask;
    }

    public ShotcretingTask getShotcretingTask() {
        return shotcretingTask;
    }

    @Override
    public MiningFront miningFront() {
        return shotcretingStopeFeature.getMiningFront();
    }
}
