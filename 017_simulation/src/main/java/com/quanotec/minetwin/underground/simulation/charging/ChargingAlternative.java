/*
 * A scheduling alternative that assigns a charger to charge a given number of wells in a stope.
 * apply creates a ChargingTask for the charger, books it over the part of the interval set covered
 * by the task's estimated time, starts the stope's charging feature and credits the wells to it at
 * once. As a ResourceAlternative it exposes the charger's path to the stope. Material comes from
 * the stope's rock feature, and the alternative reports the CHARGED stage.
 */
package com.quanotec.minetwin.underground.simulation.charging;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.scheduling.MainStopeWorkAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.ResourceAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.container.Accumulator;

public class ChargingAlternative extends MainStopeWorkAlternative implements ResourceAlternative {

    protected ChargingStopeFeature chargingStopeFeature;
    protected ChargingFeature chargingFeature;

    /**
     * The road path the charger takes to reach the stope; it is stored as given and returned by
     * getArrivalPath.
     */
    protected RoadGraphPath arrivalPath;
    /**
     * The number of wells this alternative charges; it goes both into the task and into the
     * stope's completed count.
     */
    protected int wellsCount;

    public ChargingAlternative(
            Schedule schedule,
            IntervalSet intervalSet,
            ChargingStopeFeature chargingStopeFeature,
            ChargingFeature chargingFeature,
            RoadGraphPath arrivalPath,
            int wellsCount) {
        super(schedule, intervalSet);
        this.chargingStopeFeature = chargingStopeFeature;
        this.chargingFeature = chargingFeature;
        this.arrivalPath = arrivalPath;
        this.wellsCount = wellsCount;
    }

    @Override
    public SchedulingStepResult apply() {
        // Each apply draws a fresh id from the model. The task runs from the start of the interval
        // set to the end of the schedule's time window.
        ChargingTask chargingTask = new ChargingTask(
                schedule().getModel().getNextTaskId(),
                getIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                wellsCount,
                chargingFeature.container(),
                chargingStopeFeature.getMiningFront()
        );
        // The equipment is booked only on leftSubset of the interval set for the task's estimated
        // completion time, not on the whole set.
        schedule().scheduleEquipmentTask(chargingTask, getIntervalSet().leftSubset(chargingTask.getEstimatedTimeToComplete()));
        chargingStopeFeature.start();
        // Crediting the wells can complete the stope inside apply. For a stope with 6 wells, 2 of
        // them done, and no charger registered, crediting 4 leaves 0 remaining, so complete runs.
        chargingStopeFeature.addCompletedWellsCount(wellsCount);

        return SchedulingStepResult.empty();
    }

    public ChargingFeature getChargingFeature() {
        return chargingFeature;
    }

    @Override
    public RoadGraphPath getArrivalPath() {
        return arrivalPath;
    }


    @Override
    protected Accumulator<Material> calculateMaterial() {
        RockStopeFeature rockStopeFeature = chargingStopeFeature.getFeatureContainer().getFeature(RockStopeFeature.class);
        return rockStopeFeature.getRockMaterialForOtherFeature(chargingStopeFeature);
    }

    @Override
    public Schedule.SchedulingStage getSchedulingStage() {
        return Schedule.SchedulingStage.CHARGED;
    }

    @Override
    protected MiningFront getStope() {
        return chargingStopeFeature.getMiningFront();
    }
}
