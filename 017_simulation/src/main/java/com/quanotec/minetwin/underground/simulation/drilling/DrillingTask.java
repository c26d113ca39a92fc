package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

/**
 * DrillingTask coordinates the drilling of a mining front's wells by a drilling machine.
 */
public class DrillingTask extends EquipmentTask<DrillingMachine> implements ActiveMiningFrontFeatureTask, IMiningFrontTask {

    // --- Fields ---
    /**
     * MiningFront which needs drilling operation.
     */
    protected MiningFront miningFront;

    // --- Constructors ---
    public DrillingTask(int id, double beginTime, double maxWellsCount, DrillingMachine drillingMachine, MiningFront miningFront) {
        // Passes NaN as the end time.
        this(id, beginTime, Double.NaN, maxWellsCount, drillingMachine, miningFront);
    }
    /**
     * Basic constructor for the drilling task.
     * @param id An unique identification value for task.
     * @param beginTime Start time.
     * @param endTime End time.
     * @param maxWellsCount The number of wells to drill.
     * @param drillingMachine The device that drills.
     * @param miningFront MiningFront that has to be drilled.
     */
    public DrillingTask(int id, double beginTime, double endTime, double maxWellsCount, DrillingMachine drillingMachine, MiningFront miningFront) {
        super(id, beginTime, endTime, maxWellsCount, drillingMachine);
        this.miningFront = miningFront;
    }

    // --- Methods ---
    @Override
    public double getEstimatedTimeToComplete() {
        // A completed task needs no more time.
        if (currentState() == Task.State.COMPLETED)
            return 0;
        double estimatedTimeToCompete = 0.0;
        GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();
        // Travel time is added only when the machine is not already at the work position, in
        // either direction.
        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
            RoadGraphPath arrivalPath = equipment().getModel().getRoadGraphPath(equipment().getCurrentPosition(), workPosition, equipment());
            // An unreachable work position yields Double.MAX_VALUE, so it compares as larger than
            // any reachable estimate.
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) {
                return Double.MAX_VALUE;
            }
            estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
        }
        DrillingStopeFeature drillingStopeFeature = getActiveMiningFrontFeature();
        // Setup and drill set durations are both estimated at percentile 1.0.
        estimatedTimeToCompete += equipment().getFeatureOrThrow(DrillingFeature.class).getEstimatedSetupDuration(workPosition(), 1.0);
        // Each cycle drills up to one well per drill, e.g. 10 remaining wells and 4 drills give 3
        // cycles.
        int remainingCyclesCount = (int) Math.ceil(getRemainingWorkAmount() / getDrillsCount(equipment()));
        estimatedTimeToCompete += remainingCyclesCount * getDrillSetDuration(equipment(), drillingStopeFeature, 1.0);
        return estimatedTimeToCompete;
    }

    /**
     * Retrieve the associated MiningFront.
     * @return The associated MiningFront.
     */
    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    /**
     * Retrieve in the graph location the work position.
     * @return the work position.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        // Work happens at the begin position of the front's drilling feature.
        return getActiveMiningFrontFeature().getBeginPosition();
    }

    /**
     * Retrieve a drill elements set run duration.
     * @return the duration.
     * @param equipment underground equipment running the task
     * @param drillingStopeFeature the feature of the stope being drilled
     * @param percentile value expected used to compute the estimation.
     */
    protected double getDrillSetDuration(DrillingMachine equipment, DrillingStopeFeature drillingStopeFeature, double percentile) {
        return equipment.getFeature(DrillingFeature.class).getDrillSetDuration(drillingStopeFeature, percentile);
    }

    /**
     * Retrieve the number of drills associated to an underground equipment.
     * @return The number of drills.
     * @param equipment underground equipment running the task
     */
    protected int getDrillsCount(DrillingMachine equipment) {
        return equipment.getFeature(DrillingFeature.class).getDrillsCount();
    }

    /**
     * Retrieve the drilling stope feature of the mining front.
     * @return The drilling stope feature of the mining front.
     */
    @Override
    public DrillingStopeFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(DrillingStopeFeature.class);
    }

    /**
     * Checks whether work places are available, i.e. the drilling stope feature is not inactive.
     * @return true if there is an available work place.
     */
    public boolean areWorkplacesAvailable() {

        // Any state other than INACTIVE counts as an available work place.
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE)
            return true;

        return false;
    }

    public boolean hasRemainingWork() {
        if (getActiveMiningFrontFeature().getRemainingWellsCount() > 0)
            return true;
        return false;
    }

    @Override
    public double getRemainingWorkAmount() {
        // The task never claims more work than the wells still left on the front.
        return Math.min(super.getRemainingWorkAmount(), getActiveMiningFrontFeature().getRemainingWellsCount());
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        // Done when nothing is left and either this task drilled something or the front had no
        // wells left, or when the completed amount reaches a positive maximum.
        if (Compare.equalTo(getRemainingWorkAmount(), 0d) && (getCompletedWorkAmount() > 0 || !hasRemainingWork()) ||
                Compare.moreEqualThan(getCompletedWorkAmount(), getMaxWorkAmount()) && getMaxWorkAmount() > 0
        ) {
            return true;
        }

        return false;
    }

    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable((MobileEquipment) equipment(), workPosition());
    }
}
