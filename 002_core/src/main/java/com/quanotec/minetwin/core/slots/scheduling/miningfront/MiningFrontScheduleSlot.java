/*
 * A base class for schedule slots on a single mining front. Each subclass must report which tasks,
 * if any, the front runs during the slot.
 */
package com.quanotec.minetwin.core.slots.scheduling.miningfront;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.List;

public abstract class MiningFrontScheduleSlot extends ScheduleSlot {

    protected MiningFront miningFront;

    public MiningFrontScheduleSlot(double beginTime, double endTime, MiningFront miningFront) {
        super(beginTime, endTime);
        this.miningFront = miningFront;
    }

    /**
     * The wildcard lets subclasses return lists of a narrower task type; the delay and unavailable
     * slots return empty lists.
     */
    public abstract List<? extends Task> getTasks();

    public MiningFront miningFront() {
        return miningFront;
    }

}
