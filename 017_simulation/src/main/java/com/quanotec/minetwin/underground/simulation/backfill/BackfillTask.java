/*
 * Models the backfilling of one stope as a task that hands almost everything to the stope's
 * BackfillStopeFeature: the mining front, the clock, the work position and the estimates of
 * remaining time. The constructor registers a state handler that pushes a READY task on to ONGOING
 * at once. The same handler tells the feature when the task starts and when it leaves ONGOING.
 * Remaining work and time prefer the feature's backfill remaining duration and fall back to the
 * base Task values whenever that duration is NaN.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

public class BackfillTask extends Task implements ActiveMiningFrontFeatureTask {

    protected BackfillStopeFeature backfillStopeFeature;

    public BackfillTask(
            int id,
            double startTime,
            double endTime,
            Stope stope) {
        // The duration given to Task is the span of the planned window, so start 10 and end 25
        // give 15.
        super(id, startTime, endTime, endTime - startTime, null);
        // The feature is fetched once from the stope and cached, so the stope must carry a
        // BackfillStopeFeature before the task is built; every later delegation goes through this
        // field.
        this.backfillStopeFeature = stope.getFeature(BackfillStopeFeature.class);
        // The branches are checked in this order. READY only triggers setOngoing. onTaskStarted is
        // called only when the current state is ONGOING. onTaskFinished is called only when the
        // old state was ONGOING and the new state is neither READY nor ONGOING.
        addStateChangedHandler((task, oldState) -> {
            if (currentState() == State.READY) {
                setOngoing();
            } else if (currentState() == State.ONGOING) {
                backfillStopeFeature.onTaskStarted(this);
            } else if (oldState == State.ONGOING) {
                backfillStopeFeature.onTaskFinished(this);
            }
        });
    }

    @Override
    public MiningFront getMiningFront() {
        return backfillStopeFeature.getMiningFront();
    }

    public double time() {
        return backfillStopeFeature.getMiningFront().time();
    }

    @Override
    public double getEstimatedTimeToComplete() {
        // The feature's own remaining duration is preferred; NaN means it has no figure, so the
        // base Task estimate is used.
        double estimatedTimeToComplete = getActiveMiningFrontFeature().getBackfillRemainingDuration();
        if (Double.isNaN(estimatedTimeToComplete)) {
            return super.getEstimatedTimeToComplete();
        }
        return estimatedTimeToComplete;
    }

    public boolean areWorkplacesAvailable() {
        // Work can be done only while the backfill feature is in the ACTIVE state; any other state
        // reports no workplaces.
        if (getActiveMiningFrontFeature().currentState() == ActiveMiningFrontFeature.State.ACTIVE) {
            return true;
        }
        return false;
    }

    public boolean hasRemainingWork() {
        return true;
    }

    public boolean isPlannedWorkCompleted() {
        // Planned work counts as done only when the backfill feature has reached FINISHED,
        // whatever the task's own progress is.
        if (backfillStopeFeature.currentState() == BackfillStopeFeature.State.FINISHED) {
            return true;
        }
        return false;
    }

    @Override
    public double getRemainingWorkAmount() {
        double backfillRemainingDuration = getActiveMiningFrontFeature().getBackfillRemainingDuration();
        // When the feature reports NaN, the task's own remaining work is used instead.
        if (Double.isNaN(backfillRemainingDuration)) {
            return super.getRemainingWorkAmount();
        }
        // The feature's figure can only lower the result. With base remaining work 8 and a
        // backfill remaining duration of 5, the result is 5.
        return Math.min(super.getRemainingWorkAmount(), backfillRemainingDuration);
    }

    @Override
    public BackfillStopeFeature getActiveMiningFrontFeature() {
        return backfillStopeFeature;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        // Work takes place at the mining front's source position on the road graph.
        return backfillStopeFeature.getMiningFront().getSourcePosition();
    }
}
