/*
 * Models a scaling assignment that binds one scaler to a mining front and estimates the time it
 * still needs. The estimate has two parts. The first is road-graph travel time, added when the
 * scaler is not already at the stope's begin position. The second is the remaining area divided by
 * the slowest rate the scaler's performance distribution allows, with a one-minute minimum for
 * this work part. Remaining work is the smaller of the task's own area limit and the area the
 * front's ScalingStopeFeature still lacks.
 */
package com.quanotec.minetwin.underground.simulation.scaling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;

public class ScalingTask extends EquipmentTask<Scaler> implements ActiveMiningFrontFeatureTask, IMiningFrontTask {

    protected MiningFront miningFront;

    public ScalingTask(int id, double beginTime, double maxSquareMeters, Scaler scaler,
                       MiningFront miningFront) {
        // Passes NaN as the end time; the other constructor takes an explicit one.
        super(id, beginTime, Double.NaN, maxSquareMeters, scaler);
        this.miningFront = miningFront;
    }

    public ScalingTask(int id, double beginTime, double endTime, double maxSquareMeters, Scaler scaler,
                       MiningFront miningFront) {
        super(id, beginTime, endTime, maxSquareMeters, scaler);
        this.miningFront = miningFront;
    }

    @Override
    public double getEstimatedTimeToComplete() {
        if (currentState() == Task.State.COMPLETED) {
            return 0d;
        }

        double estimatedTimeToCompete = 0d;

        GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();

        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
            RoadGraphPath arrivalPath = equipment().getModel().getRoadGraphPath(equipment().getCurrentPosition(),
                    workPosition, equipment());
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) {
                // An unusable path makes the front unreachable, which is signalled by the largest
                // double.
                return Double.MAX_VALUE;
            }
            estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
        }

        // Inverse of the distribution's lower support bound, which is the time per square meter at
        // the slowest possible rate, giving a worst-case estimate.
        double cycleDuration = 1 /
                (equipment().getFeature(ScalingFeature.class).getScalingPerformance().getSupportLowerBound());

        // For example, a lower bound of 0.02 square meters per time unit gives 50 time units per
        // square meter, so 10 square meters need 500. Work is never estimated below one minute,
        // even with nothing left.
        estimatedTimeToCompete += Math.max(equipment().minute(),
                getRemainingWorkAmount() * cycleDuration);

        return estimatedTimeToCompete;
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public ScalingStopeFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(ScalingStopeFeature.class);
    }

    public boolean areWorkplacesAvailable() {
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return true;
        }

        return false;
    }

    public boolean hasRemainingWork() {
        if(getActiveMiningFrontFeature().getRemainingSquareMeters() > 0d) {
            return true;
        }

        return false;
    }

    @Override
    public double getRemainingWorkAmount() {
        // Caps the task's quota by the stope's remaining area, so area credited by other scalers
        // shortens this task too.
        return Math.min(super.getRemainingWorkAmount(),
                getActiveMiningFrontFeature().getRemainingSquareMeters());
    }

    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable((MobileEquipment) equipment(), workPosition());
    }
}
