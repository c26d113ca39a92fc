/*
 * Assigns a shotcrete machine to one stope and tracks the teardown time that it still has to spend
 * once work is done. The amount of work is capped by the task's own max volume and by the volume
 * the stope's ShotcretingStopeFeature still needs. Completion-time estimates add travel,
 * shotcreting at the slowest performance, setup and teardown. The task counts as finished only
 * when the planned work is done and the teardown has run out.
 */
package com.quanotec.minetwin.underground.simulation.shotcreting;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationStope;
import com.quanotec.utils.Compare;

public class ShotcretingTask extends EquipmentTask<ShotcreteMachine> implements ActiveMiningFrontFeatureTask, IMiningFrontTask {

    protected ExcavationStope miningFront;

    /**
     * Stays NaN until setOngoing samples a teardown time. While it is NaN, the completion estimate
     * uses the teardown distribution's value at probability 1 instead.
     */
    protected double remainingTeardownDuration = Double.NaN;
    
    public ShotcretingTask(int id, double beginTime, double maxVolume, ShotcreteMachine shotcreteMachine, ExcavationStope miningFront) {
        super(id, beginTime, Double.NaN, maxVolume, shotcreteMachine);
        this.miningFront = miningFront;
    }

    public ShotcretingTask(int id,
                           double beginTime,
                           double endTime,
                           double maxVolume,
                           ShotcreteMachine shotcreteMachine,
                           ExcavationStope miningFront) {
        super(id, beginTime, endTime, maxVolume, shotcreteMachine);
        this.miningFront = miningFront;
    }

    @Override
    public void setOngoing() {
        super.setOngoing();
        // The teardown is sampled only on the first switch to ongoing. A later switch back keeps
        // the value that addTeardownDuration has already reduced, so no new sample is drawn.
        if (Double.isNaN(remainingTeardownDuration)) {
            remainingTeardownDuration = equipment().getFeature(ShotcretingFeature.class).getTeardownTime().sample();
        }
    }

    @Override
    public double getEstimatedTimeToComplete() {
        if (currentState() == Task.State.COMPLETED) {
            return 0;
        }
        ShotcretingFeature shotcretingFeature = equipment().getFeature(ShotcretingFeature.class);
        double estimatedTimeToCompete = 0;

        var workPosition = workPosition();
        // Travel time is added only when the machine is not already at the work position, in
        // either direction.
        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
            RoadGraphPath arrivalPath = equipment().getModel().getRoadGraphPath(equipment().getCurrentPosition(),
                    workPosition, equipment());

            // Without a usable path the task returns Double.MAX_VALUE as its estimate, so it is
            // treated as practically unreachable.
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) {
                return Double.MAX_VALUE;
            }

            estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
        }

        // This is the time per unit of volume at the lowest performance the distribution allows.
        // For example, a lower bound of 2 gives 0.5, so 10 units of remaining work add 5.
        double cycleDuration = 1 / shotcretingFeature.getShotcretingPerformance().getSupportLowerBound();

        // Math.max keeps a negative remaining volume, which can happen when more was done than
        // required, from lowering the estimate.
        estimatedTimeToCompete += Math.max(0, getRemainingWorkAmount() * cycleDuration);
        estimatedTimeToCompete += shotcretingFeature.getEstimatedSetupDuration(workPosition(), 1);
        // Before sampling, this uses the distribution's value at probability 1, so the estimate is
        // pessimistic. After sampling, only the teardown that is left is counted.
        estimatedTimeToCompete += Double.isNaN(remainingTeardownDuration) ? shotcretingFeature.getTeardownTime()
                .inverseCumulativeProbability(1) :
                remainingTeardownDuration;
        return estimatedTimeToCompete;
    }

    /**
     * Subtracts time that teardown has already spent. Before setOngoing the field is NaN, and it
     * stays NaN after this.
     */
    public void addTeardownDuration(double teardownDuration) {
        remainingTeardownDuration -= teardownDuration;
    }
    
    public double getRemainingTeardownDuration() {
    	return remainingTeardownDuration;
    }

    @Override
    public ExcavationStope getMiningFront() {
        return miningFront;
    }

    /**
     * Before activation the begin position reflects whatever begin offset the stope feature has.
     * ShotcretingStopeFeature.activate resets the begin offset to the shotcreted offset.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        // For now the shotcreter can reserve the whole stope
        // They can decide to go anywhere inside it
        return getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public ShotcretingStopeFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(ShotcretingStopeFeature.class);
    }

    public boolean areWorkplacesAvailable() {
        // Work is available in every state of the stope feature except INACTIVE.
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return true;
        }
        return false;
    }

    public boolean hasRemainingWork() {
        // Work remains while the stope still needs volume or while teardown time is still left.
        if (Compare.moreThan(getActiveMiningFrontFeature().getRemainingVolume(), 0) || Compare.moreThan(remainingTeardownDuration, 0)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        // The base check on planned work alone is not enough; the teardown must also have reached
        // zero or below.
        if (super.isPlannedWorkCompleted() && Compare.lessEqualThan(remainingTeardownDuration, 0)) {
            return true;
        }
        return false;
    }

    @Override
    public double getRemainingWorkAmount() {
        // For example, a task allowing 30 units on a stope with 12 remaining gives 12.
        return Math.min(super.getRemainingWorkAmount(), getActiveMiningFrontFeature().getRemainingVolume());
    }

    public boolean isWorkPositionReachable() {
        return equipment()
                .getModel()
                .isWorkPositionReachable((MobileEquipment) equipment(), workPosition());
    }

    @Override
    public void setCompleted() {
        super.setCompleted();
    }
}
