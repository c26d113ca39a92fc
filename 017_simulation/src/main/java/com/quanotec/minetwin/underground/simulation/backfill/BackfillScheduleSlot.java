/*
 * Schedule slot for one BackfillTask, bound to the mining front taken from the task's active
 * feature; getTasks returns that single task in an immutable list.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.List;

public class BackfillScheduleSlot extends MiningFrontScheduleSlot {

    protected BackfillTask task;

    public BackfillScheduleSlot(double beginTime, double endTime, BackfillTask task) {
        super(beginTime, endTime, task.getActiveMiningFrontFeature().getMiningFront());
        this.task = task;
    }

    public List<Task> getTasks() {
        return List.of(task);
    }
}
