/*
 * Represents an excavator's move to a mining front, with the work position taken from the front's
 * haulage feature at the time of each query. The time estimate adds road travel time, when the
 * excavator is not already there, to the remaining setup time of its relocation feature. The task
 * counts as done once no relocation step is in progress and the excavator stands at the work
 * position in either orientation.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;

public class ExcavatorRelocationTask extends EquipmentTask<Excavator> implements IMiningFrontTask {

    protected MiningFront miningFront;

    /**
     * Begin and end times are left as NaN for a task that has not been scheduled to a time window.
     */
    public ExcavatorRelocationTask(int id,
                                   Excavator excavator,
                                   MiningFront miningFront) {
        super(id,
                Double.NaN,
                Double.NaN,
                Double.POSITIVE_INFINITY,
                excavator
        );
        this.miningFront = miningFront;
    }

    public ExcavatorRelocationTask(int id,
                                   double beginTime,
                                   double endTime,
                                   Excavator excavator,
                                   MiningFront miningFront) {
        super(
                id,
                beginTime,
                endTime,
                Double.POSITIVE_INFINITY,
                excavator
        );
        this.miningFront = miningFront;
    }

    @Override
    public double getEstimatedTimeToComplete() {
        // A completed task needs no further time, even if the work position has since moved.
        if (currentState() == Task.State.COMPLETED) return 0;

        double estimatedTimeToCompete = 0;

        GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();

        // Standing at the position or at its reverse both skip the travel leg, so only setup time
        // is added.
        if (!(equipment()
                .getFeature(MobileEquipmentFeature.class)).isAtPositionOrReverse(workPosition)) {

            RoadGraphPath arrivalPath = equipment().getModel()
                    .getRoadGraphPath(equipment().getCurrentPosition(), workPosition, equipment());

            // A missing, nonexistent or improper path makes the estimate Double.MAX_VALUE, so the
            // task compares as the slowest option.
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) return Double.MAX_VALUE;

            double relocationDuration = arrivalPath.getEstimatedTravelTime();
            estimatedTimeToCompete += relocationDuration;
        }

        // Example: 120 of travel plus 30 of remaining setup gives 150; at the position with no
        // setup left the estimate is 0.
        estimatedTimeToCompete += equipment().getFeature(ExcavatorRelocationFeature.class)
                .getEstimatedSetupRemainingDuration();

        return estimatedTimeToCompete;
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return getMiningFront().getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition();
    }

    @Override
    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable((MobileEquipment) equipment(), workPosition());
    }

    @Override
    public boolean hasRemainingWork() {
        // Always true, so completion is decided only by isPlannedWorkCompleted.
        return true;
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        // Inside a relocation step the task is not yet complete, even at the right position.
        if (equipment().getFeatureOrThrow(RelocationFeature.class).isInsideStep()) return false;
        if (!equipment().getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(workPosition())) return false;
        return true;
    }
}
