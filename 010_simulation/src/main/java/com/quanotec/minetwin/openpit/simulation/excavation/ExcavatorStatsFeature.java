/*
 * Turns excavator feature state changes into statistics slots and keeps a running record of loaded
 * mass and of the last block worked. Load-out states and relocation states each map to their own
 * slot types. Any other feature is handled by the parent class. When a slot closes, load-out slots
 * at a block add their mass rate to a piecewise function. Load-out and move slots at a block also
 * update the last block, and then the parent closes the slot.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.excavation.ExcavatorRelocationSetupStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.loadout.OpenpitLoadOutStatsSlot;
import com.quanotec.utils.Utils;

import java.util.function.Function;

public class ExcavatorStatsFeature extends GraphAgentStatsFeature<Excavator> {

    /**
     * Built from per-slot rates in closeSlot and read at the engine's current time by
     * getTotalLoadedMass.
     */
    protected PiecewiseFunction totalLoadedMassCumulative = new PiecewiseFunction();

    /**
     * Null until a load-out or move slot at a Block has been closed.
     */
    protected MiningFront lastBlock;


    public ExcavatorStatsFeature(Excavator excavator,
                                 boolean storeDetailedSlots,
                                 Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                                 Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(excavator, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Load-out states not listed below record no slot here, because this branch never reaches
        // the parent handler.
        if (feature instanceof OpenpitLoadOutFeature loadOutFeature) {
            if (state == LoadOutFeature.State.WAITING_FOR_LOAD_OUT) {
                // Each check skips opening a slot when the current interval already has that type,
                // so repeated entries into one state do not split the slot.
                if (!(slotsStatistics.currentInterval() instanceof WaitingForLoadOutStatsSlot)) {
                    slotsStatistics.accept(new WaitingForLoadOutStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
                }
            } else if (state == LoadOutFeature.State.WAITING_FOR_SPOTTING) {
                if (!(slotsStatistics.currentInterval() instanceof WaitingForSpottingStatsSlot)) {
                    slotsStatistics.accept(new WaitingForSpottingStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
                }
            } else if (state == LoadOutFeature.State.FIRST_BUCKET_LOADING) {
                if (!(slotsStatistics.currentInterval() instanceof FirstBucketLoadingStatsSlot)) {
                    slotsStatistics.accept(new FirstBucketLoadingStatsSlot((MobileEquipment) equipment(), loadOutFeature.currentTask().getLoadingLocation()));
                }
            } else if (state == LoadOutFeature.State.LOAD_OUT) {
                if (!(slotsStatistics.currentInterval() instanceof OpenpitLoadOutStatsSlot)) {
                    slotsStatistics.accept(new OpenpitLoadOutStatsSlot<>(equipment(), loadOutFeature.currentTask().getLoadingLocation(), loadOutFeature.getCurrentLoadedEquipment()));
                }
            } else if (state == LoadOutFeature.State.MOVING_TO_LOAD_OUT_POSITION) {
                if (!(slotsStatistics.currentInterval() instanceof MovingToLoadOutPositionStatsSlot)) {
                    slotsStatistics.accept(new MovingToLoadOutPositionStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
                }
            }
        } else if (feature instanceof ExcavatorRelocationFeature excavatorRelocationFeature) {
            // Relocation is recorded with the same slot type as moving to a load-out position,
            // keyed by the task's mining front, so both kinds of move end up in one category.
            if (state == RelocationFeature.State.RELOCATING) {
                if (!(slotsStatistics.currentInterval() instanceof MovingToLoadOutPositionStatsSlot)) {
                    slotsStatistics.accept(new MovingToLoadOutPositionStatsSlot(equipment(), excavatorRelocationFeature.currentTask().getMiningFront()));
                }
            } else if (state == RelocationFeature.State.SETUP) {
                if (!(slotsStatistics.currentInterval() instanceof ExcavatorRelocationSetupStatsSlot)) {
                    slotsStatistics.accept(new ExcavatorRelocationSetupStatsSlot(equipment(), excavatorRelocationFeature.currentTask()));
                }
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    @Override
    protected void closeSlot(ExtendableStatsSlot s) {

        if (s instanceof LoadOutStatsSlot slot && slot.getLoadingLocation() instanceof Block block) {
            // The slot's excavated mass over its duration, passed through Utils.zidz, becomes a
            // rate over the slot's span. Example: mass 300 over duration 60 adds rate 5 for that
            // interval.
            totalLoadedMassCumulative.addRate(slot, Utils.zidz(slot.getExcavatedMass(), slot.duration()));
            // Slots at locations that are not a Block leave both the mass function and lastBlock
            // unchanged.
            lastBlock = block;
        } else if (s instanceof MovingToLoadOutPositionStatsSlot slot && slot.getLoadingLocation() instanceof Block block) {
            lastBlock = block;
        }

        // The parent closes the slot only after the mass and lastBlock bookkeeping above.
        super.closeSlot(s);
    }

    public PiecewiseFunction getTotalMassCumulative() {
        return totalLoadedMassCumulative;
    }

    public double getTotalLoadedMass() {
        return totalLoadedMassCumulative.valueAt(engine().time());
    }

    public MiningFront getLastBlock() {
        return lastBlock;
    }

}
