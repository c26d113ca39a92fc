/*
 * Records one drilling interval of a drilling machine on a task: wells completed, setup time spent
 * and the stope feature's begin offset at each end. The constructor snapshots the task's completed
 * work, the machine's setup duration and the begin offset. While the slot is open the getters
 * report live differences against those snapshots, and close freezes them. The sentinels -1 and
 * NaN mean "still open", so open resets them and close replaces them.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.drilling;

import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachineStatsFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;

import java.util.function.Supplier;

public class DrillingMachineDrillingStatsSlot extends DrillingMachineStatsSlot<DrillingTask> implements WorkingSlot {

    /**
     * -1 means open and the count is computed live; close stores the final count here.
     */
    protected int completedWellsCount = -1;
    protected int initialCompletedWellsCount = -1;

    protected double completedSetupDuration = -1d;
    protected double initialCompletedSetupDuration = -1d;

    protected double beginOffset;
    protected double endOffset = Double.NaN;

    protected DrillingStopeFeature drillingStopeFeature;

    /**
     * The baselines are taken here only, so a reopened slot still counts from construction.
     */
    public DrillingMachineDrillingStatsSlot(DrillingMachine equipment, DrillingTask drillingTask) {
        super(equipment, drillingTask);
        this.drillingStopeFeature = drillingTask.getActiveMiningFrontFeature();
        this.initialCompletedWellsCount = (int) drillingTask.getCompletedWorkAmount();
        this.initialCompletedSetupDuration = getCurrentTaskSetupDuration();
        this.beginOffset = drillingStopeFeature.getBeginOffset();
    }

    /**
     * Example: the task had 12 completed wells at construction and has 17 now, so this returns 5.
     */
    public int getCompletedWellsCount() {
        return completedWellsCount == -1
                ? (int) getDrillingTask().getCompletedWorkAmount() - initialCompletedWellsCount
                : completedWellsCount;
    }

    protected double getCurrentTaskSetupDuration() {
        // Reads the setup duration from DrillingMachineStatsFeature, or 0 when the machine lacks
        // that feature.
        return getEquipment().calculateIfFeaturePresent(DrillingMachineStatsFeature.class, f -> f.getDrillingSetupDuration(), 0d);
    }

    public double getCompletedSetupDuration() {
        return completedSetupDuration == -1d
                ? getCurrentTaskSetupDuration() - initialCompletedSetupDuration
                : completedSetupDuration;
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        // NaN means open, so the stope's current begin offset is reported.
        return Double.isNaN(endOffset) ? drillingStopeFeature.getBeginOffset() : endOffset;
    }

    @Override
    public void close() {
        // Each getter still sees its sentinel here, so it computes the live value that then gets
        // frozen.
        completedWellsCount = getCompletedWellsCount();
        completedSetupDuration = getCompletedSetupDuration();
        endOffset = drillingStopeFeature.getBeginOffset();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        // Clearing the frozen values makes the getters track live state again against the original
        // baselines.
        completedWellsCount = -1;
        completedSetupDuration = -1d;
        endOffset = Double.NaN;
    }

    @Override
    public DrillingMachineDrillingStatsSlot copy() {
        // The copy takes fresh baselines from the task's and machine's current state rather than
        // copying this slot's.
        return new DrillingMachineDrillingStatsSlot(getEquipment(), getDrillingTask());
    }
}
