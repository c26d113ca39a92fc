package com.quanotec.minetwin.openpit.simulation.slots.stats.drilling;

import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachineStatsFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;

import java.util.function.Supplier;

/**
 * Calculates the number of drilling wells and
 * the time required for drilling preparation and
 * other statistics collected during the drilling.
 */
public class DrillingMachineDrillingStatsSlot extends DrillingMachineStatsSlot
        implements WorkingSlot {

    /**
     * -1 marks an open slot: the getters then compute live deltas from the task, and close()
     * stores the final values here.
     */
    protected int completedWellsCount = -1;
    protected int initialCompletedWellsCount = -1;

    protected double completedSetupDuration = -1;
    protected double initialCompletedSetupDuration = -1;

    protected double beginOffset;
    protected double endOffset = Double.NaN;

    public DrillingMachineDrillingStatsSlot(DrillingMachine equipment, DrillingTask drillingTask) {
        super(equipment, drillingTask);
        // Baseline for the slot's deltas. For example, 12 wells done at construction and 15 now
        // gives 3 wells for this slot.
        initialCompletedWellsCount = (int) drillingTask.getCompletedWorkAmount();
        // Setup-duration baseline. It is taken only once, so reopening the slot keeps counting
        // from construction time.
        initialCompletedSetupDuration = getCurrentTaskSetupDuration();
        beginOffset = drillingBlockFeature.getBeginOffset();
    }

    /**
     * Returns the number of drilling wells in this time slot.
     */
    public int getCompletedWellsCount() {
        return completedWellsCount == -1 ?
                (int) drillingTask.getCompletedWorkAmount() - initialCompletedWellsCount
                : completedWellsCount;
    }

    /**
     * Without DrillingMachineStatsFeature this is 0.0, so the setup delta stays 0 for such
     * machines.
     */
    protected double getCurrentTaskSetupDuration() {
        return getEquipment().calculateIfFeaturePresent(
                DrillingMachineStatsFeature.class,
                f -> f.getDrillingSetupDuration(),
                0.0);
    }

    /**
     * Returns the total time for the drilling preparation
     * in this time slot.
     */
    public double getCompletedSetupDuration() {
        return completedSetupDuration == -1 ?
                getCurrentTaskSetupDuration() - initialCompletedSetupDuration
                : completedSetupDuration;
    }

    /**
     * Returns offset of the drilling block at the beginning of the slot.
     */
    public double getBeginOffset() {
        return beginOffset;
    }

    /**
     * Returns offset of the drilling block at the end of the slot.
     */
    public double getEndOffset() {
        // NaN means the slot is still open, so the block's current offset is returned.
        return Double.isNaN(endOffset) ? drillingBlockFeature.getBeginOffset() : endOffset;
    }

    @Override
    public void close() {
        // Freezes the live deltas so that later task progress does not change a closed slot's
        // figures.
        completedWellsCount = getCompletedWellsCount();
        completedSetupDuration = getCompletedSetupDuration();
        endOffset = drillingBlockFeature.getBeginOffset();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        // Clears the frozen values so the getters read live again. The construction-time baselines
        // stay unchanged.
        completedWellsCount = -1;
        completedSetupDuration = -1;
        endOffset = Double.NaN;
    }

    @Override
    public DrillingMachineDrillingStatsSlot copy() {
        // The copy takes new baselines from the task's current state and carries no frozen values
        // over.
        return new DrillingMachineDrillingStatsSlot(getEquipment(), drillingTask);
    }
}
