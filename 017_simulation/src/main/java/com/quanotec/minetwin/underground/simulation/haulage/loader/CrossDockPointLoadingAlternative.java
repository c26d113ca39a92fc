/*
 * Assigns a loader to load out material at a cross-dock point. apply schedules a single load-out
 * task over the alternative's interval and changes nothing else.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.scheduling.Alternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;

public class CrossDockPointLoadingAlternative extends Alternative {
    protected Loader loader;
    protected CrossDockPoint crossDockPoint;

    public CrossDockPointLoadingAlternative(Schedule schedule, IntervalSet intervalSet, Loader loader, CrossDockPoint crossDockPoint) {
        super(schedule, intervalSet);
        this.loader = loader;
        this.crossDockPoint = crossDockPoint;
    }

    public Loader getLoader(){
        return loader;
    }

    public CrossDockPoint getCrossDockPoint(){
        return crossDockPoint;
    }

    /**
     * The task starts at the interval start but ends at the end of the whole scheduling horizon,
     * and it takes Integer.MAX_VALUE as its fourth argument. The interval itself is still passed
     * as the scheduling window.
     */
    @Override
    public SchedulingStepResult apply() {
        (schedule()).scheduleEquipmentTask(
                new LoadOutTask(
                        ((schedule().getModel()).getNextTaskId()),
                        getIntervalSet().min(),
                        (schedule()).getSchedulingTimeInterval().max(),
                        Integer.MAX_VALUE,
                        loader,
                        crossDockPoint
                ),
                getIntervalSet()
        );

        return SchedulingStepResult.empty();
    }
}
