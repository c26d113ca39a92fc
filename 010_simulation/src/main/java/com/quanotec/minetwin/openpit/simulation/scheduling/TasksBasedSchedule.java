/*
 * Schedule over a Model that plugs the open-pit slot factory into the base schedule and narrows
 * the return type of initializeInitialState.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.openpit.simulation.Model;

public class TasksBasedSchedule extends BasicSchedule<Model> {
    public TasksBasedSchedule(Model model, Interval schedulingTimeInterval) {
        super(model, schedulingTimeInterval);
    }

    @Override
    public TasksBasedSchedule initializeInitialState() {
        // The cast succeeds only if the base method returns a TasksBasedSchedule; otherwise it
        // throws ClassCastException.
        return (TasksBasedSchedule) super.initializeInitialState();
    }

    public SchedulingSlotsFactory getSchedulingSlotsFactory() {
        // A new factory is built on every call.
        return new OpenpitSchedulingSlotsFactory();
    }
}
