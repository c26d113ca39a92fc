/*
 * Represents one scheduling choice: send a scaler along a given arrival path to a stope to scale a
 * set area within an interval set. apply turns this choice into a ScalingTask and books it on the
 * schedule for its estimated duration. It then starts the stope and records the planned area on
 * it.
 */
package com.quanotec.minetwin.underground.simulation.scaling;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.scheduling.Alternative;
import com.quanotec.minetwin.underground.simulation.scheduling.ResourceAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;

public class ScalingAlternative extends Alternative implements ResourceAlternative {
    protected RoadGraphPath arrivalPath;

    protected ScalingStopeFeature scalingStopeFeature;

    protected ScalingFeature scalingFeature;

    protected double scalingSquareMeters;

    public ScalingAlternative(Schedule schedule, IntervalSet intervalSet, ScalingStopeFeature scalingStopeFeature,
                              ScalingFeature scalingFeature, RoadGraphPath arrivalPath,
                              double scalingSquareMeters) {
        super(schedule, intervalSet);

        this.scalingStopeFeature = scalingStopeFeature;
        this.scalingFeature = scalingFeature;

        this.scalingSquareMeters = scalingSquareMeters;

        this.arrivalPath = arrivalPath;
    }

    @Override
    public SchedulingStepResult apply() {
        // The task starts at the earliest time in the interval set, may run until the end of the
        // scheduling interval, and is limited to the planned area.
        ScalingTask scalingTask = new ScalingTask(schedule().getModel().getNextTaskId(),
                getIntervalSet().min(), schedule().getSchedulingTimeInterval().max(), scalingSquareMeters,
                scalingFeature.container(), scalingStopeFeature.getMiningFront());

        // The estimate is taken before the area is booked on the stope, because booking first
        // would lower the stope's remaining area. For example, booking 30 of 50 remaining square
        // meters first would leave 20 and cap the task's work at 20.
        schedule().scheduleEquipmentTask(scalingTask, getIntervalSet().leftSubset(
                scalingTask.getEstimatedTimeToComplete()
        ));

        scalingStopeFeature.start();
        // Booking can complete the stope at once when its remaining area reaches zero and no
        // scaler is registered on it.
        scalingStopeFeature.addCompletedSquareMeters(scalingSquareMeters);

        return SchedulingStepResult.empty();
    }

    public ScalingStopeFeature getScalingStopeFeature() {
        return scalingStopeFeature;
    }

    public double getScalingSquareMeters() {
        return scalingSquareMeters;
    }

    @Override
    public RoadGraphPath getArrivalPath() {
        return arrivalPath;
    }
}
