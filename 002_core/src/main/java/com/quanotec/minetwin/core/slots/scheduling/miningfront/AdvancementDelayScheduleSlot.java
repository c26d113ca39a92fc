/*
 * An unscheduled slot on a mining front that records an advancement delay. It carries the delay
 * record and runs no tasks during its interval.
 */
package com.quanotec.minetwin.core.slots.scheduling.miningfront;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayRecord;
import com.quanotec.minetwin.core.slots.stats.UnscheduledSlot;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.Collections;
import java.util.List;

public class AdvancementDelayScheduleSlot extends MiningFrontScheduleSlot implements UnscheduledSlot {

    protected AdvancementDelayRecord advancementDelayRecord;

    public AdvancementDelayScheduleSlot(
            double beginTime,
            double endTime,
            AdvancementDelayRecord advancementDelayRecord,
            MiningFront miningFront) {
        super(beginTime, endTime, miningFront);
        this.advancementDelayRecord = advancementDelayRecord;
    }

    public AdvancementDelayRecord getAdvancementDelayRecord() {
        return advancementDelayRecord;
    }

    @Override
    public List<Task> getTasks() {
        // The result is always empty because a delay slot does no work. Collections.emptyList
        // returns an immutable list, so callers cannot add tasks to it.
        return Collections.emptyList();
    }

    @Override
    public AdvancementDelayScheduleSlot copy() {
        // The copy shares the same delay record and mining front and takes the front through the
        // accessor. It keeps this slot's begin time, end time and minimum duration.
        AdvancementDelayScheduleSlot copy
                = new AdvancementDelayScheduleSlot(min, max, advancementDelayRecord, miningFront());
        copy.setMinDuration(minDuration);
        return copy;
    }

}
