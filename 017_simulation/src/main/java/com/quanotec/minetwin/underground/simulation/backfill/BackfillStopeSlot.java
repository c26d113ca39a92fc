/*
 * Active-slot record of one backfill task on its stope's feature. copy rebuilds it from the same
 * begin time, end time and first task, and carries over the minimum duration. toString names the
 * front.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;

import java.util.List;

public class BackfillStopeSlot extends ActiveMiningFrontSlot {

    protected List<BackfillTask> tasks;

    public BackfillStopeSlot(double beginTime, double endTime, BackfillTask task) {
        super(beginTime, endTime, task.getActiveMiningFrontFeature());
        tasks = List.of(task);
    }

    public List<BackfillTask> getTasks() {
        return tasks;
    }

    @Override
    public BackfillStopeSlot copy() {
        BackfillStopeSlot copy = new BackfillStopeSlot(beginTime(), endTime(), tasks.getFirst());
        copy.setMinDuration(minDuration);
        return copy;
    }

    @Override
    public String toString() {
        return "[Backfill + " + miningFront().getName() + "]";
    }
}
