/*
 * An unscheduled slot on a mining front that marks the front as unavailable, with a free-text
 * description of the reason. It runs no tasks during its interval.
 */
package com.quanotec.minetwin.core.slots.scheduling.miningfront;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.UnscheduledSlot;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.Collections;
import java.util.List;

public class UnavailableMiningFrontSlot extends MiningFrontScheduleSlot implements UnscheduledSlot {

    protected String description;

    public UnavailableMiningFrontSlot(
            double beginTime,
            double endTime,
            String description,
            MiningFront miningFront) {
        super(beginTime, endTime, miningFront);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public List<Task> getTasks() {
        // The result is always an empty, immutable list because an unavailable front runs no
        // tasks.
        return Collections.emptyList();
    }

    @Override
    public UnavailableMiningFrontSlot copy() {
        // The copy shares the same description and mining front and then takes over this slot's
        // minimum duration.
        UnavailableMiningFrontSlot copy
                = new UnavailableMiningFrontSlot(min, max, description, miningFront());
        copy.setMinDuration(minDuration);
        return copy;
    }

}
