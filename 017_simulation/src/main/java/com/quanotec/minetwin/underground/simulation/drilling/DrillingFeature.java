/*
 * Drives a drilling machine's work at a stope as setup and working steps, accepting only
 * DrillingTasks. Each working step lasts a sampled drill-set setup time plus the well drilling
 * duration for the stope's current depth. Steps repeat while the stope feature has wells
 * remaining. After each step, up to drillsCount wells are credited to the task, the stope feature
 * and the statistics features, which are split by drill type. The planning methods use
 * distribution percentiles in place of random samples.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.Utils;

import org.apache.commons.math3.distribution.RealDistribution;

public class DrillingFeature extends WorkingInMiningFrontFeature {
    /**
     * Maximum number of wells drilled in one working step.
     */
    protected int drillsCount;
    protected double maxDrillingDepth;
    protected double maxDrillingPerformance;
    /**
     * Random setup time added to every working step.
     */
    protected RealDistribution setupTimePerDrillSet;
    /**
     * Random setup time per drilling session, sampled in getSetupPerSessionDuration and read by
     * percentile for estimates.
     */
    protected RealDistribution setupTimePerSession;
    protected DrillType drillType;

    public DrillingFeature(
            DrillingMachine equipment,
            int drillsCount,
            double maxDrillingDepth,
            double maxDrillingPerformance,
            RealDistribution setupTimePerDrillSet,
            RealDistribution setupTimePerSession,
            DrillType drillType) {
        super(equipment);
        this.drillsCount = drillsCount;
        this.maxDrillingDepth = maxDrillingDepth;
        this.maxDrillingPerformance = maxDrillingPerformance;
        this.drillType = drillType;
        this.setupTimePerDrillSet = setupTimePerDrillSet;
        this.setupTimePerSession = setupTimePerSession;
    }

    @Override
    public DrillingTask currentTask() {
        return (DrillingTask) super.currentTask();
    }

    @Override
    public boolean canStartTask(Task task) {
        if (!super.canStartTask(task))
            return false;
        return task instanceof DrillingTask;
    }

    @Override
    public DrillingStopeFeature activeMiningFrontFeature() {
        // Resolved from the current task, so it must only be called while a DrillingTask is
        // active.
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
        // Registers this machine on the stope for the setup step; afterSetupStepFinished removes
        // it again.
        activeMiningFrontFeature().addCurrentDrillingMachine(container());
        super.beforeSetupStepStarted();
    }

    @Override
    public void afterSetupStepFinished() {
        activeMiningFrontFeature().removeCurrentDrillingMachine(container());
        super.afterSetupStepFinished();
        // The reported setup duration is the time elapsed since the current state began.
        container().doIfFeaturePresent(
                DrillingMachineStatsFeature.class,
                f -> f.onSetupFinished(time() - stateMachine().currentStateBeginTime()));
    }

    public double nextWorkingStepDuration() {
        // Example: a setup sample of 300 plus the well duration for the stope's current depth and
        // this machine's performance.
        return setupTimePerDrillSet.sample() + getWellDrillingDuration(activeMiningFrontFeature());
    }

    protected boolean nextWorkingStepRequired() {
        // Another step is needed only while remaining wells are above zero.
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
        activeMiningFrontFeature().removeCurrentDrillingMachine(container());
        // Capped by the remaining wells, so a final step with 3 wells left and 4 drills credits 3
        // rather than 4.
        int drilledWells = Math.min(activeMiningFrontFeature().getRemainingWellsCount(),
                drillsCount);
        // Assumes every well in the step has the stope's current drilling depth.
        double drilledMeters = drilledWells * activeMiningFrontFeature()
                .getCurrentDrillingDepth();
        currentTask().incrementWork(drilledWells);
        doIfFeaturePresent(DrillingMachineStatsFeature.class,
                f -> f.onDrillingCycleFinished(activeMiningFrontFeature(), drilledWells,
                        drilledMeters));
        activeMiningFrontFeature().addCompletedWellsCount(drilledWells);

        // Any type other than VERTICAL is recorded in the horizontal statistics.
        if (drillType == DrillType.VERTICAL) {
            activeMiningFrontFeature().doIfFeaturePresent(StatsStopeFeature.class, f -> f
                    .getVerticalDrillsCountCumulative()
                    .addStepChange(time(), drilledWells));
            activeMiningFrontFeature().doIfFeaturePresent(StatsStopeFeature.class,
                    f -> f.addVerticalDrilledMeters(drilledMeters));
        } else {
            activeMiningFrontFeature().doIfFeaturePresent(StatsStopeFeature.class, f -> f
                    .getHorizontalDrillsCountCumulative()
                    .addStepChange(time(), drilledWells));
            activeMiningFrontFeature().doIfFeaturePresent(StatsStopeFeature.class,
                    f -> f.addHorizontalDrilledMeters(drilledMeters));
        }
    }

    @Override
    public DrillingMachine container() {
        return (DrillingMachine) super.container();
    }

    public int getDrillsCount() {
        return drillsCount;
    }

    public DrillType getDrillType() {
        return drillType;
    }

    public double getDrillSetDuration(DrillingStopeFeature drillingStopeFeature, double percentile) {
        // Planning estimate: the setup-time percentile replaces the random sample used by
        // nextWorkingStepDuration.
        return setupTimePerDrillSet.inverseCumulativeProbability(percentile) + getWellDrillingDuration(drillingStopeFeature);
    }

    public double getWellDrillingDuration(DrillingStopeFeature drillingStopeFeature) {
        // Combines the stope's current drilling depth and the drilling performance through
        // Utils.zidz.
        return Utils.zidz(drillingStopeFeature.getCurrentDrillingDepth(), getDrillingPerformance(drillingStopeFeature));
    }

    protected double getDrillingPerformance(DrillingStopeFeature drillingStopeFeature) {
        // Ignores the stope and returns the maximum performance; subclasses can override this per
        // stope.
        return getMaxDrillingPerformance();
    }

    public double getMaxDrillingPerformance() {
        return maxDrillingPerformance;
    }
}
