/*
 * Collects dozer statistics by opening time slots when the dozing or leveling feature enters a
 * state, and by summing the masses reported at the end of each cycle. State changes of
 * DozingFeature open moving or dozing slots, and those of LevelingDozingFeature open
 * leveling-moving or leveling slots. Features other than these two fall through to the parent
 * class. DozingFeature and LevelingDozingFeature call the two cycle callbacks after each step, so
 * the totals grow only as cycles end.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingStatsSlot;

import java.util.function.Function;

public class DozerStatsFeature extends GraphAgentStatsFeature<Dozer> {

    /**
     * Running totals over all tasks; nothing in this class resets them.
     */
    protected double dozedMass = 0;
    /**
     * Both onDozingCycleCompleted and onLeveleingCycleCompleted increment this, so it counts
     * leveling cycles as well as dozing cycles.
     */
    protected int dozingCyclesCount = 0;
    protected double leveledMass = 0;

    public DozerStatsFeature(Equipment container, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Each branch opens a slot only if the current interval is not already of that slot type,
        // so entering the same kind of state again does not start a second slot of that type.
        if (feature instanceof DozingFeature dozingFeature) {
            if (state == WorkingInMiningFrontFeature.State.APPROACHING) {
                if (!(slotsStatistics.currentInterval() instanceof DozerMovingStatsSlot)) {
                    slotsStatistics.accept(new DozerMovingStatsSlot(equipment(), dozingFeature.currentTask()));
                }
            } else if (state == WorkingInMiningFrontFeature.State.WORKING || state == WorkingInMiningFrontFeature.State.SETUP) {
                if (!(slotsStatistics.currentInterval() instanceof DozerDozingStatsSlot)) {
                    slotsStatistics.accept(new DozerDozingStatsSlot(equipment(), dozingFeature.currentTask()));
                }
            }
        } else if (feature instanceof LevelingDozingFeature levelingDozingFeature) {
            if (state == LevelingDozingFeature.State.RELOCATING) {
                if (!(slotsStatistics.currentInterval() instanceof LevelingMovingStatsSlot)) {
                    slotsStatistics.accept(new LevelingMovingStatsSlot(equipment(), levelingDozingFeature.currentTask()));
                }
            } else if (state == LevelingDozingFeature.State.DOZING) {
                if (!(slotsStatistics.currentInterval() instanceof LevelingStatsSlot)) {
                    slotsStatistics.accept(new LevelingStatsSlot(equipment(), levelingDozingFeature.currentTask()));
                }
            }
        } else {
            // Only features other than the two above reach the parent; states of those two that
            // are not listed here open no slot at all.
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * DozingFeature calls this after each working step, with the mass already capped at the
     * block's remaining material.
     */
    public void onDozingCycleCompleted(double dozedMass) {
        dozingCyclesCount++;
        this.dozedMass += dozedMass;
    }

    /**
     * LevelingDozingFeature calls this when a dozing cycle ends, whether on time or when cut
     * short. The mass is kept apart from dozed mass, but the cycle counter is shared.
     */
    public void onLeveleingCycleCompleted(double leveledMass) {
        dozingCyclesCount++;
        this.leveledMass += leveledMass;
    }

    public int getDozingCyclesCount() {
        return dozingCyclesCount;
    }

    public double getDozedMass() {
        return dozedMass;
    }

    public double getLeveledMass() {
        return leveledMass;
    }
}
