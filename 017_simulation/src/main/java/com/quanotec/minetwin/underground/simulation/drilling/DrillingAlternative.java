/*
 * A scheduling option that assigns one drilling machine to drill a given number of wells in a
 * stope. apply creates a DrillingTask that starts at the interval set's minimum and is bounded by
 * the scheduling interval's maximum. It books the task on the interval set trimmed by leftSubset
 * to the task's estimated time to complete. It then marks the stope started and credits the wells
 * at once. calculateMaterial estimates the rock these wells account for as a share of an offset
 * window of the stope's rock.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.scheduling.MainStopeWorkAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.ResourceAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.utils.container.Accumulator;

public class DrillingAlternative extends MainStopeWorkAlternative implements ResourceAlternative {
    protected DrillingStopeFeature drillingStopeFeature;
    protected DrillingFeature drillingFeature;
    protected RoadGraphPath arrivalPath;
    /**
     * Wells this alternative drills. It is also the numerator of the material share in
     * calculateMaterial.
     */
    protected int wellsCount;

    public DrillingAlternative(
            Schedule schedule, IntervalSet intervalSet,
            DrillingStopeFeature drillingStopeFeature,
            DrillingFeature drillingFeature, RoadGraphPath arrivalPath,
            int wellsCount) {
        super(schedule, intervalSet);
        this.drillingStopeFeature = drillingStopeFeature;
        this.drillingFeature = drillingFeature;
        this.wellsCount = wellsCount;
        this.arrivalPath = arrivalPath;
    }

    @Override
    public SchedulingStepResult apply() {
        DrillingTask drillingTask = new DrillingTask(
                schedule().getModel().getNextTaskId(),
                getIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                wellsCount,
                drillingFeature.container(),
                drillingStopeFeature.getMiningFront());
        schedule().scheduleEquipmentTask(
                drillingTask, getIntervalSet().leftSubset(drillingTask.getEstimatedTimeToComplete()));

        // Mark the stope as started
        drillingStopeFeature.start();
        // Wells are credited to the stope at scheduling time, before the task runs.
        drillingStopeFeature.addCompletedWellsCount(wellsCount);
        return SchedulingStepResult.empty();
    }

    public DrillingFeature getDrillingFeature() {
        return drillingFeature;
    }

    @Override
    public RoadGraphPath getArrivalPath() {
        return arrivalPath;
    }

    @Override
    protected Accumulator<Material> calculateMaterial() {
        // Horizontal stopes use the window starting at the begin offset. Other stopes use the
        // window ending at the end offset, and both windows are offsetDelta long. The rock is
        // scaled by wellsCount over the stope feature's wells count. For example, 5 of 20 wells
        // gives a quarter of the window's material.
        if (drillingStopeFeature instanceof HorizontalDrillingStopeFeature)
            return drillingStopeFeature.getFeatureContainer().getFeature(RockMiningFrontFeature.class)
                    .getRockMaterialForOffsets(drillingStopeFeature.getBeginOffset(), drillingStopeFeature.getBeginOffset() + drillingStopeFeature.getOffsetDelta())
                    .getMultiplied(wellsCount / (double) drillingStopeFeature.getWellsCount());
        else
            return drillingStopeFeature.getFeatureContainer().getFeature(RockMiningFrontFeature.class)
                    .getRockMaterialForOffsets(drillingStopeFeature.getEndOffset() - drillingStopeFeature.getOffsetDelta(), drillingStopeFeature.getEndOffset())
                    .getMultiplied(wellsCount / (double) drillingStopeFeature.getWellsCount());
    }

    @Override
    public Schedule.SchedulingStage getSchedulingStage() {
        return Schedule.SchedulingStage.DRILLED;
    }

    @Override
    protected MiningFront getStope() {
        return drillingStopeFeature.getMiningFront();
    }

    @Override
    public String toString() {
        return "DrillingAlternative \t" + getStope() + "\t" + getIntervalSet();
    }
}
