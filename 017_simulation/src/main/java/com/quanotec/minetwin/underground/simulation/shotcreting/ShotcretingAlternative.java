/*
 * A scheduling option that sends a shotcrete machine, along a known arrival path, to spray a given
 * volume at a stope. apply() creates the task and books the machine in the schedule. It also
 * credits the stope with the whole volume at scheduling time, so later alternatives see the
 * stope's progress before the simulation runs the task.
 */
package com.quanotec.minetwin.underground.simulation.shotcreting;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.scheduling.Alternative;
import com.quanotec.minetwin.underground.simulation.scheduling.ResourceAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;

public class ShotcretingAlternative extends Alternative implements ResourceAlternative {
    protected RoadGraphPath arrivalPath;
    protected ShotcretingStopeFeature shotcretingStopeFeature;
    protected ShotcretingFeature shotcretingFeature;
    protected double shotcretingVolume;

    public ShotcretingAlternative(Schedule schedule,
                                  IntervalSet intervalSet,
                                  ShotcretingStopeFeature shotcretingStopeFeature,
                                  ShotcretingFeature shotcretingFeature,
                                  RoadGraphPath arrivalPath,
                                  double shotcretingVolume) {
        super(schedule, intervalSet);
        this.shotcretingStopeFeature = shotcretingStopeFeature;
        this.shotcretingFeature = shotcretingFeature;
        this.shotcretingVolume = shotcretingVolume;
        this.arrivalPath = arrivalPath;
    }

    @Override
    public SchedulingStepResult apply() {
        // The task's start is the earliest time in this alternative's interval set. The next
        // argument is the end of the whole scheduling window, not the end of this interval set.
        ShotcretingTask shotcretingTask = new ShotcretingTask(
                schedule().getModel().getNextTaskId(), getIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(), shotcretingVolume,
                shotcretingFeature.container(), shotcretingStopeFeature.getMiningFront());
        // The machine is booked on leftSubset of the interval set, sized by the task's estimated
        // completion time, rather than on the whole set.
        schedule().scheduleEquipmentTask(
                shotcretingTask,
                getIntervalSet().leftSubset(shotcretingTask.getEstimatedTimeToComplete()));
        // The volume is credited before tryComplete. If this alternative covers the stope's
        // remaining volume, the stope can therefore complete within the same scheduling step.
        shotcretingStopeFeature.start();
        shotcretingStopeFeature.addCompletedVolume(shotcretingVolume);
        shotcretingStopeFeature.tryComplete();
        // No further scheduling steps result from applying a shotcreting alternative.
        return SchedulingStepResult.empty();
    }

    public ShotcretingStopeFeature getShotcretingStopeFeature() {
        return shotcretingStopeFeature;
    }

    public double getShotcretingVolume() {
        return shotcretingVolume;
    }

    @Override
    public RoadGraphPath getArrivalPath() {
        return arrivalPath;
    }
}
