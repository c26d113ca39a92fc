/*
 * Collects the schedule slots and tasks produced by a scheduling step, and lets the results of
 * several steps be merged into one.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class SchedulingStepResult {
    public static final SchedulingStepResult EMPTY = new SchedulingStepResult();
    protected List<ScheduleSlot> scheduleSlots;
    protected List<Task> tasks;

    public SchedulingStepResult() {
        this.scheduleSlots = new ArrayList<>();
        this.tasks = new ArrayList<>();
    }

    /**
     * The given lists are kept, not copied, so a later add also changes them.
     */
    public SchedulingStepResult(List<ScheduleSlot> scheduleSlots, List<Task> tasks) {
        this.scheduleSlots = scheduleSlots;
        this.tasks = tasks;
    }

    public List<ScheduleSlot> getScheduleSlots() {
        return scheduleSlots;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * Appends the other result's slots and tasks to this object's own lists and returns this, so
     * merges can be chained.
     */
    public SchedulingStepResult add(SchedulingStepResult other) {
        scheduleSlots.addAll(other.getScheduleSlots());
        tasks.addAll(other.getTasks());
        return this;
    }

    public boolean isEmpty() {
        if (getScheduleSlots().isEmpty() && getTasks().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike EMPTY, returns a new instance with its own lists on each call.
     */
    public static SchedulingStepResult empty() {
        return new SchedulingStepResult();
    }
}
