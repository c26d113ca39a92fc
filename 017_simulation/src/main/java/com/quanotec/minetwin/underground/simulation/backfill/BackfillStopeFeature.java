/*
 * Models a stope's backfill as an active mining-front feature whose STARTED phase lasts a random
 * time and then ends in FINISHED. That time is the sum of samples from three distributions:
 * backfill, setup and solidification. The control feature activates it through startWaiting; a
 * BackfillTask then calls onTaskStarted, which starts the work if the feature is ACTIVE, and
 * onTaskFinished, which pauses it. While it runs the empty span is shrunk to zero and the whole
 * interval is impassable. When the timer fires, the empty span takes over this feature's end and
 * this feature's own interval collapses to zero length.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import org.apache.commons.math3.distribution.RealDistribution;

public class BackfillStopeFeature extends ActiveMiningFrontFeature {

    protected RealDistribution backfillTime;
    protected RealDistribution setupTime;
    protected RealDistribution solidificationTime;

    public enum State {
        FINISHED
    }

    /**
     * Both are NaN until start() samples them, and BackfillAlternative reads a non-NaN duration as
     * meaning the backfill has begun.
     */
    protected double backfillStartTime = Double.NaN;
    protected double backfillDuration = Double.NaN;
    protected BackfillTask currentBackfillTask;

    public BackfillStopeFeature(
            Stope miningFront,
            double beginOffset,
            double endOffset,
            RealDistribution backfillTime,
            RealDistribution setupTime,
            RealDistribution solidificationTime
    ) {
        super(miningFront, beginOffset, endOffset);
        this.backfillTime = backfillTime;
        this.setupTime = setupTime;
        this.solidificationTime = solidificationTime;
    }

    public void startWaiting() {
        activate();
    }

    /**
     * Only one task may be attached at a time, and a second start throws. If the feature is not
     * yet ACTIVE, the task is kept but the work does not start.
     */
    public void onTaskStarted(BackfillTask task) {
        if (currentBackfillTask != null) {
            throw new RuntimeException("Inconsistent state");
        }
        currentBackfillTask = task;
        if (currentState() == ActiveMiningFrontFeature.State.ACTIVE) {
            start();
        }
    }

    public void onTaskFinished(BackfillTask task) {
        if (currentBackfillTask != task) {
            throw new RuntimeException("Inconsistent state");
        }
        pause();
        currentBackfillTask = null;
    }

    @Override
    public void start() {
        if (currentState() != ActiveMiningFrontFeature.State.ACTIVE) {
            throw new RuntimeException("Inconsistent state");
        }
        backfillStartTime = getMiningFront().time();
        // Each call takes three fresh samples; e.g. 10 + 2 + 24 gives a run of 36 time units, with
        // the finish event set 36 after the start time.
        backfillDuration = backfillTime.sample() + setupTime.sample() + solidificationTime.sample();
        super.start();
        // The empty span's end is pulled back to its begin, so nothing counts as empty while
        // backfill is in progress.
        getFeatureOrThrow(EmptyStopeFeature.class)
                .setEndOffset(getFeatureOrThrow(EmptyStopeFeature.class).getBeginOffset());
        // On firing, the empty span is extended to this feature's end before this feature's end is
        // collapsed to its begin; the reverse order would hand the empty span a zero-length end.
        // Only a task still attached is marked completed.
        engine().scheduleRelative(backfillDuration, () -> {
            receiveMessage(State.FINISHED);
            getFeatureOrThrow(EmptyStopeFeature.class).setEndOffset(getEndOffset());
            setEndOffset(getBeginOffset());
            if (currentBackfillTask != null) {
                currentBackfillTask.setCompleted();
            }
        });
    }

    public Interval getImpassableInterval() {
        return currentState() == ActiveMiningFrontFeature.State.STARTED ? getInterval() : Interval.EMPTY;
    }

    public double getBackfillDuration() {
        return backfillDuration;
    }

    /**
     * The same percentile is used for all three distributions; e.g. 0.9 gives the sum of the three
     * 90th percentiles.
     */
    public double getEstimatedBackfillDuration(double percentile) {
        return backfillTime.inverseCumulativeProbability(percentile)
                + setupTime.inverseCumulativeProbability(percentile)
                + solidificationTime.inverseCumulativeProbability(percentile);
    }

    /**
     * e.g. a duration of 36 started at time 100, read at time 110, gives 26; the result turns
     * negative if read after the planned end.
     */
    public double getBackfillRemainingDuration() {
        if (Double.isNaN(backfillDuration) || Double.isNaN(backfillStartTime)) {
            return Double.NaN;
        } else {
            return backfillDuration - (getMiningFront().time() - backfillStartTime);
        }
    }

    /**
     * Percentile 1 gives the upper bound of each distribution's support, which is infinite for a
     * distribution with unbounded support.
     */
    public double getPlannedDuration() {
        return backfillTime.inverseCumulativeProbability(1)
                + setupTime.inverseCumulativeProbability(1)
                + solidificationTime.inverseCumulativeProbability(1);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return super.createStateMachine()
                .addState(State.FINISHED)
                .addTransition(ActiveMiningFrontFeature.State.STARTED, State.FINISHED);
    }

    /**
     * Copies the state, offsets and sampled values but not currentBackfillTask, so a copy starts
     * with no attached task.
     */
    public IFeature copy() {
        BackfillStopeFeature copy = new BackfillStopeFeature(
                (Stope) getMiningFront(),
                getBeginOffset(),
                getEndOffset(),
                backfillTime,
                setupTime,
                solidificationTime
        );
        copy.stateMachine().setCurrentState(this.currentState());
        copy.backfillDuration = backfillDuration;
        copy.backfillStartTime = backfillStartTime;
        return copy;
    }
}
