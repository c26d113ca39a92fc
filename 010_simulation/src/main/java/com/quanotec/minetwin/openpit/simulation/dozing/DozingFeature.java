/*
 * Drives a dozer through fixed-length dozing cycles on the block of its current DozingTask. Each
 * cycle first registers the dozer on the block. When the cycle ends, the dozer is removed, a
 * performance sample sets the mass moved, and that mass goes to the task, the stats feature and
 * the block, whose subtractMass may complete it. Cycles repeat while the block still holds
 * material, and no setup time is applied.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;

import org.apache.commons.math3.distribution.RealDistribution;

public class DozingFeature extends WorkingInMiningFrontFeature {
    /**
     * Public, static and not final, so changing it changes every dozer's cycle length and the mass
     * moved per cycle.
     */
    public static double DOZING_CYCLE_DURATION_MINUTES = 10;

    protected RealDistribution dozingPerformance;
    public DozingFeature(Dozer container, RealDistribution dozingPerformance) {
        super(container);
        this.dozingPerformance = dozingPerformance;
    }

    @Override
    public boolean canStartTask(Task task) {
        if (super.canStartTask(task) && task instanceof DozingTask) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public DozingBlockFeature activeMiningFrontFeature() {
        return currentTask().getActiveMiningFrontFeature();
    }

    @Override
    public double nextWorkingStepDuration() {
        return DOZING_CYCLE_DURATION_MINUTES * minute();
    }

    @Override
    protected boolean nextWorkingStepRequired() {
        // Looks only at the block's remaining material, not at the task's own mass limit.
        if (activeMiningFrontFeature().getRemainingMaterial().getSum() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void beforeWorkingStepStarted() {
        // Registering the dozer before the step keeps subtractMass calls from other dozers from
        // completing the block while this cycle runs.
        activeMiningFrontFeature().addCurrentDozer(container());
        super.beforeWorkingStepStarted();
    }

    @Override
    public void afterWorkingStepFinished() {
        // The dozer is removed before subtractMass so that, if it is the last one on the block,
        // the block can complete.
        activeMiningFrontFeature().removeCurrentDozer(container());
        // Performance is a rate per minute: a sample of 50 over 10 minutes gives 500, capped at
        // 300 if only 300 remains.
        double dozedMass = Math.min(dozingPerformance.sample() * DOZING_CYCLE_DURATION_MINUTES, activeMiningFrontFeature().getRemainingMaterial().getSum());
        currentTask().incrementWork(dozedMass);
        container().doIfFeaturePresent(DozerStatsFeature.class, f -> f.onDozingCycleCompleted(dozedMass));
        currentTask().getActiveMiningFrontFeature().subtractMass(dozedMass);
    }

    @Override
    public double getSetupPerSessionDuration() {
        return 0;
    }

    protected double getEstimatedSetupPerSessionDuration(double percentile) {
        return 0;
    }

    public RealDistribution getDozingPerformance() {
        return dozingPerformance;
    }

    @Override
    public Dozer container() {
        return (Dozer) super.container();
    }

    @Override
    public DozingTask currentTask() {
        return (DozingTask) super.currentTask();
    }

}
