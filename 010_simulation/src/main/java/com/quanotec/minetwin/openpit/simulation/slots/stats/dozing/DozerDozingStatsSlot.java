/*
 * Measures dozed mass and the block feature's offsets while a dozer's slot is open. Mass is the
 * task's completed work minus a baseline taken in the constructor. While the snapshot fields hold
 * -1 or NaN, the getters compute live values; close() freezes them and open() clears them without
 * resetting the baseline. copy() builds a new slot, which takes its own baseline and begin offset,
 * and carries over only the frozen mass.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dozing;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;

import java.util.function.Supplier;

public class DozerDozingStatsSlot extends DozerStatsSlot implements WorkingSlot {

    /**
     * A value of -1 means the mass is not frozen yet.
     */
    protected double dozedMass = -1;

    protected double initialDozedMass = -1;

    protected double beginOffset;

    protected double endOffset = Double.NaN;

    public DozerDozingStatsSlot(Dozer equipment, DozingTask dozingTask) {
        super(equipment, dozingTask);
        // This is the baseline, so work finished before the slot existed is not counted.
        initialDozedMass = dozingTask.getCompletedWorkAmount();
        beginOffset = dozingBlockFeature.getBeginOffset();
    }

    /**
     * Returns the amount of mass that has been dozed out of the block
     * between activating and deactivating of the slot.
     */
    public double getDozedMass() {
        // For example, with a baseline of 40.0 and the task now at 55.5, the result is 15.5.
        return
                (dozedMass == -1)
                ? (dozingTask.getCompletedWorkAmount() - initialDozedMass)
                : dozedMass;
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        return Double.isNaN(endOffset) ? dozingBlockFeature.getBeginOffset() : endOffset;
    }

    @Override
    public void close() {
        dozedMass = getDozedMass();
        // Both values are stored before super.close() so later reads return this snapshot.
        endOffset = dozingBlockFeature.getBeginOffset();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        dozedMass = -1;
        endOffset = Double.NaN;
    }

    @Override
    public Slot copy() {
        DozerDozingStatsSlot copy = new DozerDozingStatsSlot(
                getEquipment(),
                dozingTask
        );
        // Only the frozen mass is carried over; the copy takes its own baseline and offsets from
        // the constructor.
        copy.dozedMass = dozedMass;
        return copy;
    }
}
