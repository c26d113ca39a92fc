/*
 * Drives a shotcrete machine's work at a mining front in working steps of fixed length. Before
 * each step, the machine is registered at the front and the step's start time is recorded. After
 * the step, the machine is unregistered. The installed volume is then the sampled spraying rate
 * multiplied by the elapsed time and reduced for rebound, and it is credited to the task, the
 * front and the stats feature. Once the front has no volume left, further steps are booked as
 * teardown time. When both volume and teardown reach zero, the front's tryComplete is called.
 */
package com.quanotec.minetwin.underground.simulation.shotcreting;

import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

import org.apache.commons.math3.distribution.RealDistribution;

public class ShotcretingFeature extends WorkingInMiningFrontFeature {
    /**
     * The cycle length is given in minutes and is converted with minute(). The field is public,
     * static and not final.
     */
    public static double SHOTCRETING_CYCLE_DURATION_MINUTES = 1;

    protected RealDistribution shotcretingPerformance;
    protected RealDistribution setupTime;
    protected RealDistribution teardownTime;
    protected double reboundRate;

    /**
     * Set in beforeWorkingStepStarted and read in afterWorkingStepFinished to measure how long the
     * step actually lasted.
     */
    protected double currentStepStartedTime = 0;

    public ShotcretingFeature(
            ShotcreteMachine equipment,
            RealDistribution shotcretingPerformance,
            RealDistribution setupTime,
            RealDistribution teardownTime,
            double reboundRate) {
        super(equipment);
        this.shotcretingPerformance = shotcretingPerformance;
        this.setupTime = setupTime;
        this.teardownTime = teardownTime;
        this.reboundRate = reboundRate;
    }

    @Override
    public boolean canStartTask(Task task) {
        // Only a ShotcretingTask is accepted, and only after the superclass check has passed.
        if (super.canStartTask(task)) {
            if (task instanceof ShotcretingTask) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ShotcretingStopeFeature activeMiningFrontFeature() {
        // The front feature is taken from the current task, so this is only meaningful while a
        // task is running.
        return currentTask().getActiveMiningFrontFeature();
    }

    public void afterTaskStarted() {

    }

    /**
     * This draws a random setup duration. The estimated variant below instead returns the duration
     * at a given percentile, for example the median at 0.5.
     */
    public double getSetupPerSessionDuration() {
        return setupTime.sample();
    }

    protected double getEstimatedSetupPerSessionDuration(double percentile) {
        return setupTime.inverseCumulativeProbability(percentile);
    }

    // Once the volume is done, the remaining steps are spent on teardown
    public double nextWorkingStepDuration() {
        // While volume remains, every step is one full cycle. Afterwards, with a 1-minute cycle
        // and 0.4 minutes of teardown left, the last step is shortened to 0.4 minutes.
        return Compare.moreThan(activeMiningFrontFeature().getRemainingVolume(), 0)
                ? SHOTCRETING_CYCLE_DURATION_MINUTES * minute()
                : Math.min(SHOTCRETING_CYCLE_DURATION_MINUTES * minute(), currentTask().getRemainingTeardownDuration());
    }

    /**
     * Steps continue as long as either front volume or teardown time remains.
     */
    protected boolean nextWorkingStepRequired() {
        if (!Compare.moreThan(activeMiningFrontFeature().getRemainingVolume(), 0)
                && !Compare.moreThan(currentTask().getRemainingTeardownDuration(), 0)) {
            return false;
        }
        return true;
    }

    @Override
    protected void beforeWorkingStepStarted() {
        // The machine counts as present at the front from here until afterWorkingStepFinished
        // removes it.
        activeMiningFrontFeature().addCurrentShotcreteMachine(container());
        super.beforeWorkingStepStarted();
        // The start time is taken after the superclass hook has run.
        currentStepStartedTime = time();
    }

    public void afterWorkingStepFinished() {
        activeMiningFrontFeature().removeCurrentShotcreteMachine(container());
        // Example: a sampled rate of 3, an elapsed time of 1 and a rebound rate of 0.5 give 3 × 1
        // / 1.5 = 2. If only 1.2 remains at the front, the result is capped at 1.2, so the front
        // never goes below zero.
        if (Compare.moreThan(activeMiningFrontFeature().getRemainingVolume(), 0)) {
            // Part of the sprayed material rebounds and is not counted as installed volume
            double shotcretedVolume = Math.min(
                    shotcretingPerformance.sample() * (time() - currentStepStartedTime) * (1 / (1 + reboundRate)),
                    activeMiningFrontFeature().getRemainingVolume());
            // The same volume is recorded as task work, as front progress and in the machine's
            // statistics.
            currentTask().incrementWork(shotcretedVolume);
            currentTask().getActiveMiningFrontFeature().addCompletedVolume(shotcretedVolume);
            container().doIfFeaturePresent(ShotcreteMachineStatsFeature.class, f -> f.onShotcretingCycleCompleted(shotcretedVolume));
        } else {
            // With no volume left, the whole elapsed step time is booked as teardown instead of
            // volume.
            currentTask().addTeardownDuration(time() - currentStepStartedTime);
        }

        // This check runs after the crediting above. A step that finishes the last volume while no
        // teardown remains can therefore complete the front immediately.
        if (Compare.lessEqualThan(currentTask().getActiveMiningFrontFeature().getRemainingVolume(), 0) &&
                Compare.lessEqualThan(currentTask().getRemainingTeardownDuration(), 0)) {
            currentTask().getActiveMiningFrontFeature().tryComplete();
        }
    }

    public RealDistribution getShotcretingPerformance() {
        return shotcretingPerformance;
    }

    public RealDistribution getSetupTime() {
        return setupTime;
    }

    public RealDistribution getTeardownTime() {
        return teardownTime;
    }

    public double getReboundRate() {
        return reboundRate;
    }

    @Override
    public ShotcretingTask currentTask() {
        // The cast relies on canStartTask admitting only ShotcretingTask instances.
        return (ShotcretingTask) super.currentTask();
    }

    @Override
    public ShotcreteMachine container() {
        return (ShotcreteMachine) super.container();
    }
}
