/*
 * Measures mass leveled while the slot is open by reading the dozer's LevelingDozingFeature. The
 * current task's leveled mass at construction is the baseline. getLeveledMass() returns a live
 * difference until close() freezes it, and open() returns to live mode without resetting the
 * baseline. copy() carries over only the frozen mass.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dozing;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;

import java.util.function.Supplier;

public class LevelingStatsSlot extends LevelingDozerStatsSlot implements WorkingSlot {

    protected double leveledMass = -1;

    protected double initialLeveledMass = -1;

    protected double beginOffset;

    protected double endOffset = Double.NaN;


    public LevelingStatsSlot(Dozer equipment, LevelingDozingTask dozingTask) {
        super(equipment, dozingTask);
        // This baseline is the feature's current-task total, so leveling done earlier in the same
        // task is excluded.
        initialLeveledMass = getEquipment().<LevelingDozingFeature>getFeature(LevelingDozingFeature.class).getCurrentTaskLeveledMass();
    }

    public double getLeveledMass() {
        // For example, with a baseline of 100.0 and the feature now at 130.0, the result is 30.0.
        return
                (leveledMass == -1)
                ? (getEquipment().<LevelingDozingFeature>getFeature(LevelingDozingFeature.class).getCurrentTaskLeveledMass() - initialLeveledMass)
                : leveledMass;
    }


    @Override
    public void close() {
        // The mass is frozen before super.close(), so it stops following the feature.
        leveledMass = getLeveledMass();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        leveledMass = -1;
    }

    @Override
    public Slot copy() {
        LevelingStatsSlot copy = new LevelingStatsSlot(
                getEquipment(),
                dozingTask
        );
        copy.leveledMass = leveledMass;
        return copy;
    }
}
