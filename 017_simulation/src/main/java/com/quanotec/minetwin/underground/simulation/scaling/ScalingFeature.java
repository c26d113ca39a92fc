/*
 * Runs a scaler's work at a stope as fixed one-minute cycles with no setup time. Before setup, the
 * scaler registers on the stope's ScalingStopeFeature. After each working step, it deregisters,
 * samples the performance distribution for the area scaled, and credits that area to the task, the
 * stope and the scaler's statistics. Cycles continue while the stope has area left.
 */
package com.quanotec.minetwin.underground.simulation.scaling;

import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;

import org.apache.commons.math3.distribution.RealDistribution;

public class ScalingFeature extends WorkingInMiningFrontFeature {

    /**
     * This value is mutable and shared by all scalers, and it sets both the step length and the
     * area per cycle.
     */
    public static double SCALING_CYCLE_DURATION_MINUTES = 1;

    protected RealDistribution scalingPerformance;

    public ScalingFeature(Scaler equipment, RealDistribution scalingPerformance) {
        super(equipment);

        this.scalingPerformance = scalingPerformance;
    }

    @Override
    public boolean canStartTask(Task task) {
        // Only ScalingTask instances pass, and only when the base checks also pass.
        if (super.canStartTask(task) && task instanceof ScalingTask) {
            return true;
        }

        return false;
    }

    @Override
    public ScalingStopeFeature activeMiningFrontFeature() {
        return currentTask().getActiveMiningFrontFeature();
    }

    public void afterTaskStarted() {

    }

    public double getSetupPerSessionDuration() {
        return 0d;
    }

    protected double getEstimatedSetupPerSessionDuration(double percentile) {
        return 0d;
    }

    @Override
    public void afterSetupStepFinished() {

    }

    public double nextWorkingStepDuration() {
        return SCALING_CYCLE_DURATION_MINUTES * minute();
    }

    protected boolean nextWorkingStepRequired() {
        if (activeMiningFrontFeature().getRemainingSquareMeters() > 0d) {
            return true;
        }

        return false;
    }

    @Override
    protected void beforeSetupStepStarted() {
        activeMiningFrontFeature().addCurrentScaler(container());
        super.beforeSetupStepStarted();
    }

    public void afterWorkingStepFinished() {
        // Deregisters before crediting the area, so that the stope's completion check sees an
        // empty scaler set when this was the last scaler.
        activeMiningFrontFeature().removeCurrentScaler(container());

        // The area is rate times cycle length, capped at what remains: with minute() of 60 and a
        // sample of 0.05, a cycle scales 3 square meters, or 1.5 if only 1.5 remain.
        double scaledSquareMeters = Math.min(scalingPerformance.sample() * SCALING_CYCLE_DURATION_MINUTES * minute(),
                activeMiningFrontFeature().getRemainingSquareMeters());

        currentTask().incrementWork(scaledSquareMeters);
        currentTask().getActiveMiningFrontFeature().addCompletedSquareMeters(scaledSquareMeters);
        container().doIfFeaturePresent(ScalerStatsFeature.class,
                f->f.onScalingCycleCompleted(scaledSquareMeters));
    }

    public RealDistribution getScalingPerformance() {
        return scalingPerformance;
    }

    @Override
    public ScalingTask currentTask() {
        return (ScalingTask)super.currentTask();
    }

    @Override
    public Scaler container() {
        return (Scaler)super.container();
    }
}
