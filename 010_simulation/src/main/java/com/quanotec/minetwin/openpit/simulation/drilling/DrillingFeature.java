package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Utils;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Drilling feature.
 * Carries parameters of drilling production.
 * Responsible for calculation of setups and drilling durations.
 */
public class DrillingFeature extends WorkingInMiningFrontFeature {
    protected int drillsCount;
    protected double maxDrillingDepth;
    protected double maxDrillingPerformance;
    protected RealDistribution setupTimePerDrillSet;
    protected RealDistribution setupTimePerSession;

    public DrillingFeature(DrillingMachine drillingMachine,
                           int drillsCount,
                           double maxDrillingDepth,
                           double maxDrillingPerformance,
                           RealDistribution setupTimePerDrillSet,
                           RealDistribution setupTimePerSession) {
        super(drillingMachine);
        this.drillsCount = drillsCount;
        this.maxDrillingDepth = maxDrillingDepth;
        this.maxDrillingPerformance = maxDrillingPerformance;
        this.setupTimePerDrillSet = setupTimePerDrillSet;
        this.setupTimePerSession = setupTimePerSession;
    }

    /**
     * Only drilling tasks are accepted; the casts in currentTask() and activeMiningFrontFeature()
     * rely on this.
     */
    public boolean canStartTask(Task task) {
        if (!super.canStartTask(task)) return false;
        if (!(task instanceof DrillingTask)) return false;
        return true;
    }

    public double getSetupPerSessionDuration() {
        return setupTimePerSession.sample();
    }

    /**
     * Estimates 'percentile' percentile of setup duration.
     * It does not consider current or potential positions.
     *
     * @return setup duration
     */
    protected double getEstimatedSetupPerSessionDuration(double percentile) {
        return setupTimePerSession.inverseCumulativeProbability(percentile);
    }

    @Override
    protected void beforeSetupStepStarted() {
        // Registering the machine with the block during setup stops the block from completing
        // while the machine is mid-step.
        activeMiningFrontFeature().addCurrentDrillingMachine(container());
        super.beforeSetupStepStarted();
    }

    @Override
    public void afterSetupStepFinished() {
        activeMiningFrontFeature().removeCurrentDrillingMachine(container());
        super.afterSetupStepFinished();
        // Time spent since the current state began is recorded as setup duration.
        container().doIfFeaturePresent(DrillingMachineStatsFeature.class, f -> f.onSetupFinished(time() - stateMachine().currentStateBeginTime()));
    }

    @Override
    public DrillingBlockFeature activeMiningFrontFeature() {
        return currentTask().getActiveMiningFrontFeature();
    }

    public double nextWorkingStepDuration() {
        // One step is one drill-set setup plus one well's drilling time. All drills in the set
        // work together, so the step length does not depend on drillsCount.
        return setupTimePerDrillSet.sample() + getWellDrillingDuration(activeMiningFrontFeature());
    }

    protected boolean nextWorkingStepRequired() {
        if (activeMiningFrontFeature().getRemainingWellsCount() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void beforeWorkingStepStarted() {
        activeMiningFrontFeature().addCurrentDrillingMachine(container());
        super.beforeWorkingStepStarted();
    }

    public void afterWorkingStepFinished() {
        // Removal must come before addCompletedWellsCount, which completes the block only when no
        // machine is registered.
        activeMiningFrontFeature().removeCurrentDrillingMachine(container());

        // A step drills at most one well per drill and never more than remain. For example, 3
        // remaining with 4 drills gives 3.
        final int drilledWells = Math.min(activeMiningFrontFeature().getRemainingWellsCount(), drillsCount);

        // For example, 3 wells at 15 m depth give 45 m.
        final double drilledMeters = drilledWells * activeMiningFrontFeature().getCurrentDrillingDepth();

        currentTask().incrementWork(drilledWells);

        container().doIfFeaturePresent(DrillingMachineStatsFeature.class,
                                       f -> f.onDrillingCycleFinished(activeMiningFrontFeature(), drilledWells, drilledMeters));

        activeMiningFrontFeature().addCompletedWellsCount(drilledWells);
    }

    /**
     * Estimates drill set duration: 'percentile' percentile of setup per drill set plus well drilling duration.
     *
     * @param drillingBlockFeature target block
     * @return drill set duration
     */
    public double getDrillSetDuration(DrillingBlockFeature drillingBlockFeature, double percentile) {
        return setupTimePerDrillSet.inverseCumulativeProbability(percentile) + getWellDrillingDuration(drillingBlockFeature);
    }

    /**
     * Calculates well drilling duration as current drilling depth divided by drilling performance.
     *
     * @param drillingBlockFeature target block
     * @return well drill duration
     */
    public double getWellDrillingDuration(DrillingBlockFeature drillingBlockFeature) {
        // For example, 15 m at 30 m/h gives 0.5 h.
        return Utils.zidz(drillingBlockFeature.getCurrentDrillingDepth(), getDrillingPerformance(drillingBlockFeature));
    }

    /**
     * Current drill performance [m/h].
     * By default, constant maximum performance is used.
     * @param drillingBlockFeature target block feature
     * @return drilling performance [m/h]
     */
    protected double getDrillingPerformance(DrillingBlockFeature drillingBlockFeature) {
        return getMaxDrillingPerformance();
    }

    /**
     * Number of drills of machine.
     */
    public int getDrillsCount() {
        return drillsCount;
    }

    /**
     * Maximum drilling performance of machine [m/h].
     * Used as actual value for now.
     */
    public double getMaxDrillingPerformance() {
        return maxDrillingPerformance;
    }

    /**
     * Maximum drilling depth of machine.
     */
    public double getMaxDrillingDepth() {
        return maxDrillingDepth;
    }

    /**
     * Gets drilling vehicle which owns this feature.
     */
    @Override
    public DrillingMachine container() {
        return (DrillingMachine) super.container();
    }

    @Override
    public DrillingTask currentTask() {
        return (DrillingTask) super.currentTask();
    }
}
