/*
 * Represents a charger's assignment to one mining front, with work counted in wells and capped by
 * a maximum well count. The block is looked up on the front by class on every call, so remaining
 * work follows the block's live count, which other chargers also change. The completion-time
 * estimate adds road travel, the setup estimate and the per-well duration times the remaining
 * wells. Every part uses percentile 1, the upper end of each distribution.
 */
package com.quanotec.minetwin.openpit.simulation.charging;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

public class ChargingTask extends EquipmentTask<Charger> implements ActiveMiningFrontFeatureTask {

    protected MiningFront miningFront;

    public ChargingTask(int id, double maxWellsCount, Charger charger, MiningFront miningFront) {
        // Begin and end times that are not given are stored as NaN.
        super(id, Double.NaN, Double.NaN, maxWellsCount, charger);
        this.miningFront = miningFront;
    }

    public ChargingTask(int id, double beginTime, double maxWellsCount, Charger charger, MiningFront miningFront) {
        super(id, beginTime, Double.NaN, maxWellsCount, charger);
        this.miningFront = miningFront;
    }

    public ChargingTask(int id, double beginTime, double endTime, double maxWellsCount, Charger charger, MiningFront miningFront) {
        super(id, beginTime, endTime, maxWellsCount, charger);
        this.miningFront = miningFront;
    }

    @Override
    public double getEstimatedTimeToComplete() {
        if (currentState() == Task.State.COMPLETED)
            return 0;

        final ChargingBlockFeature chargingBlockFeature = getActiveMiningFrontFeature();
        double estimatedTimeToCompete = 0;

        final GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();
        // Travel time counts only when the charger is not already at the work position in either
        // direction.
        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {

            final RoadGraphPath arrivalPath = equipment().getModel().getRoadGraphPath(
                    equipment().getCurrentPosition(),
                    workPosition,
                    equipment());
            // A missing, non-existent or improper path makes the result Double.MAX_VALUE instead
            // of a partial sum.
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper())
                return Double.MAX_VALUE;

            estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
        }

        estimatedTimeToCompete += equipment().getFeatureOrThrow(ChargingFeature.class).getEstimatedSetupDuration(workPosition(), 1);

        // This counts every well left on the block, not the task's cap; for example, 4 wells × 3
        // per well gives 12.
        estimatedTimeToCompete += chargingBlockFeature.getRemainingWellsCount() * chargingBlockFeature.getWellChargingDuration(equipment(), 1);

        return estimatedTimeToCompete;
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        // The work position is the begin position of the block.
        return getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public ChargingBlockFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(ChargingBlockFeature.class);
    }

    public boolean areWorkplacesAvailable() {
        // Any state other than INACTIVE counts as available.
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE)
            return true;
        else return false;
    }

    public boolean hasRemainingWork() {
        if (getActiveMiningFrontFeature().getRemainingWellsCount() > 0)
            return true;
        else return false;
    }

    @Override
    public double getRemainingWorkAmount() {
        // Remaining work is the smaller of the task's own remainder and the block's remaining
        // wells; for example, a task allowing 5 more on a block with 3 left gives 3.
        return Math.min(
                super.getRemainingWorkAmount(),
                getActiveMiningFrontFeature().getRemainingWellsCount());
    }

    public boolean isPlannedWorkCompleted() {
        // The task counts as done when nothing remains and it either did some work or the block is
        // empty. It also counts as done when a positive maximum has been reached; for example, a
        // cap of 3 with 3 completed is done.
        if ((Compare.equalTo(getRemainingWorkAmount(), 0) && (getCompletedWorkAmount() > 0 || !hasRemainingWork())) ||
                (Compare.moreEqualThan(getCompletedWorkAmount(), getMaxWorkAmount()) && getMaxWorkAmount() > 0))
            return true;
        else return false;
    }

    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable(equipment(), workPosition());
    }
}
