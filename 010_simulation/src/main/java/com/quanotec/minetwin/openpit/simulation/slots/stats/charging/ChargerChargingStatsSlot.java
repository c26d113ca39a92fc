/*
 * Measures a charger's progress on its task while the slot is open. Completed wells and setup
 * duration are differences from baselines taken in the constructor, and the block feature's begin
 * offset is read at start and at end. While the snapshot fields hold -1 or NaN, the getters
 * compute live values; close() freezes them and open() clears them, but neither resets the
 * baselines. copy() takes fresh baselines at copy time and carries over only the frozen well
 * count.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.charging;

import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargerStatsFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;

import java.util.function.Supplier;

public class ChargerChargingStatsSlot
        extends ChargerStatsSlot
        implements WorkingSlot {

    /**
     * A value of -1 means the count is not frozen, so the getter computes it live.
     */
    protected int completedWellsCount = -1;
    protected int initialCompletedWellsCount = -1;
    protected double beginOffset;
    protected double endOffset = Double.NaN;


    public ChargerChargingStatsSlot(Charger equipment, ChargingTask chargingTask) {
        super(equipment, chargingTask);
        // The completed work amount is cast to int, so 12.7 becomes 12.
        initialCompletedWellsCount = (int)chargingTask.getCompletedWorkAmount();
        // This runs after the field's -1 initializer, because Java runs instance initializers
        // before the constructor body.
        initialCompletedSetupDuration = getCurrentTaskSetupDuration();
        beginOffset = chargingBlockFeature.getBeginOffset();
    }

    public int getCompletedWellsCount() {
        // For example, with a baseline of 5 and a task now at 12, the result is 7 until close()
        // stores it.
        return
                (completedWellsCount == -1)
                ? (int)chargingTask.getCompletedWorkAmount() - initialCompletedWellsCount
                : completedWellsCount;
    }

    protected double getCurrentTaskSetupDuration() {
        // When the charger lacks ChargerStatsFeature, this returns 0.0, so with the baseline also
        // 0.0 the difference stays 0.
        return getEquipment().calculateIfFeaturePresent(ChargerStatsFeature.class, f -> f.getChargingSetupDuration(), 0.0);
    }

    protected double completedSetupDuration = -1;

    protected double initialCompletedSetupDuration = -1;

    public double getCompletedSetupDuration() {
        return
                (completedSetupDuration == -1)
                ? (getCurrentTaskSetupDuration() - initialCompletedSetupDuration)
                : completedSetupDuration;
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        // While the slot is open, this returns the feature's current begin offset.
        return Double.isNaN(endOffset) ? chargingBlockFeature.getBeginOffset() : endOffset;
    }

    @Override
    public void close() {
        // The values are frozen before super.close(), so reads after closing no longer follow the
        // task.
        completedWellsCount = getCompletedWellsCount();
        completedSetupDuration = getCompletedSetupDuration();
        endOffset = chargingBlockFeature.getBeginOffset();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        // Clearing the snapshots sends the getters back to live mode, still measured from the
        // constructor's baselines.
        super.open(timeSupplier);
        completedWellsCount = -1;
        completedSetupDuration = -1;
        endOffset = Double.NaN;
    }

    @Override
    public ChargerChargingStatsSlot copy() {
        ChargerChargingStatsSlot copy =
                new ChargerChargingStatsSlot(
                        getEquipment(),
                        chargingTask
                );
        copy.completedWellsCount = completedWellsCount;
        return copy;
    }
}
