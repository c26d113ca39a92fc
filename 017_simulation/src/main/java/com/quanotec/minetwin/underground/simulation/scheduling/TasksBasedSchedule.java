/*
 * Task-based schedule over the underground model that relies on the basic schedule's logic,
 * narrowing the initialization return type and supplying the underground slot factory.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.underground.simulation.Model;

public class TasksBasedSchedule extends BasicSchedule<Model> {
    public TasksBasedSchedule(Model model, Interval schedulingTimeInterval) {
        super(model, schedulingTimeInterval);
    }

    @Override
    public TasksBasedSchedule initializeInitialState() {
        return (TasksBasedSchedule) super.initializeInitialState();
    }

    public SchedulingSlotsFactory getSchedulingSlotsFactory() {
        // A new factory is created on every call, so callers get a different instance each time.
        return new UndergroundSchedulingSlotsFactory();
    }
}
