/*
 * Drives a charger through setup and working steps on the ChargingBlockFeature of its
 * ChargingTask, and accepts no other task type. Before each step the charger registers on the
 * block, and afterwards it deregisters, so the block knows who is active. After setup the stats
 * feature receives the elapsed setup time. After each working step at most one well is credited to
 * both the task and the block. Actual steps sample the distributions, while estimates use
 * percentiles; both scale by the capped wells depth when the mode is not PER_WELL.
 */
package com.quanotec.minetwin.openpit.simulation.charging;

import com.quanotec.minetwin.core.ChargingDurationMode;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;

import org.apache.commons.math3.distribution.RealDistribution;

public class ChargingFeature extends WorkingInMiningFrontFeature {

    protected ChargingDurationMode chargingDurationMode;
    protected RealDistribution chargingDuration;
    protected RealDistribution setupTimePerSession;

    public ChargingFeature(Charger charger, ChargingDurationMode chargingDurationMode, RealDistribution chargingDuration, RealDistribution setupTimePerSession) {
        super(charger);
        this.chargingDurationMode = chargingDurationMode;
        this.chargingDuration = chargingDuration;
        this.setupTimePerSession = setupTimePerSession;
    }

    @Override
    public boolean canStartTask(Task task) {
        return super.canStartTask(task) && task instanceof ChargingTask;
    }

    @Override
    public ChargingBlockFeature activeMiningFrontFeature() {
        return currentTask().getActiveMiningFrontFeature();
    }

    public double getSetupPerSessionDuration() {
        return setupTimePerSession.sample();
    }

    protected double getEstimatedSetupPerSessionDuration(double percentile) {
        return setupTimePerSession.inverseCumulativeProbability(percentile);
    }

    @Override
    protected void beforeSetupStepStarted() {
        // Registering before the base call marks this charger as active on the block before the
        // step begins.
        activeMiningFrontFeature().addCurrentCharger(container());
        super.beforeSetupStepStarted();
    }

    @Override
    public void afterSetupStepFinished() {
        activeMiningFrontFeature().removeCurrentCharger(container());
        super.afterSetupStepFinished();
        container().doIfFeaturePresent(
                ChargerStatsFeature.class,
                f -> f.onSetupFinished(time() - stateMachine().currentStateBeginTime())
        );
    }

    public double nextWorkingStepDuration() {
        // Each call draws a fresh sample. PER_WELL uses one draw per well; any other mode
        // multiplies the draw by the capped depth, for example 0.5 per meter × 12 m gives 6.
        return chargingDurationMode == ChargingDurationMode.PER_WELL ?
                chargingDuration.sample() :
                chargingDuration.sample() * getCurrentWellsDepth(activeMiningFrontFeature());
    }

    protected boolean nextWorkingStepRequired() {
        // Another working step follows whenever the block has any well left, whatever other
        // chargers are doing on it.
        if (activeMiningFrontFeature().getRemainingWellsCount() > 0)
            return true;
        else return false;
    }

    @Override
    protected void beforeWorkingStepStarted() {
        activeMiningFrontFeature().addCurrentCharger(container());
        super.beforeWorkingStepStarted();
    }

    public void afterWorkingStepFinished() {
        // Deregistering first matters: addCompletedWellsCount at the end checks for an empty
        // charger set, so the block can complete during this same call.
        activeMiningFrontFeature().removeCurrentCharger(container());
        // A step charges one well, but never more than remain: two chargers that both started on
        // the last well charge it once.
        final int chargedWells = Math.min(activeMiningFrontFeature().getRemainingWellsCount(), 1);
        currentTask().incrementWork(chargedWells);
        container().doIfFeaturePresent(
                ChargerStatsFeature.class,
                f -> f.onChargingCycleFinished(getCurrentWellsDepth(activeMiningFrontFeature()))
        );
        activeMiningFrontFeature().addCompletedWellsCount(chargedWells);
    }

    public double getCurrentWellsDepth(ChargingBlockFeature chargingBlockFeature) {
        // The depth is the offset span, capped by the drilled depth when the front has a
        // DrillingBlockFeature. For example, offsets 0 and 15 with 12 m drilled give 12.
        final double chargingLength = Math.abs(chargingBlockFeature.getEndOffset() - chargingBlockFeature.getBeginOffset());
        if (chargingBlockFeature.getMiningFront().hasFeature(DrillingBlockFeature.class)) {
            return Math.min(chargingLength,
                    chargingBlockFeature.getMiningFront().getFeature(DrillingBlockFeature.class).getDrillingDepth());
        } else return chargingLength;
    }

    public double getChargingSetDuration(ChargingBlockFeature chargingBlockFeature, double percentile) {
        // This only forwards to getEstimatedCycleDuration.
        return getEstimatedCycleDuration(chargingBlockFeature, percentile);
    }

    public double getEstimatedCycleDuration(ChargingBlockFeature chargingBlockFeature, double percentile) {
        // This uses the same scaling as nextWorkingStepDuration, but with a quantile in place of a
        // random sample.
        return chargingDurationMode == ChargingDurationMode.PER_WELL ?
                chargingDuration.inverseCumulativeProbability(percentile) :
                chargingDuration.inverseCumulativeProbability(percentile) * getCurrentWellsDepth(chargingBlockFeature);
    }

    public RealDistribution getSetupTimePerSession() {
        return setupTimePerSession;
    }

    public RealDistribution getChargingDuration() {
        return chargingDuration;
    }

    public ChargingDurationMode getChargingDurationMode() {
        return chargingDurationMode;
    }

    @Override
    public ChargingTask currentTask() {
        return (ChargingTask) super.currentTask();
    }

    @Override
    public Charger container() {
        return (Charger) super.container();
    }
}
