/*
 * Turns the state changes of a continuous miner's relocation and continuous-mining features into
 * statistics slots, and keeps two extra records as those slots close. Entering a state accepts the
 * slot type that matches it. For most mining states a new slot is accepted only when the current
 * interval is of a different type, so repeated entries extend one slot. When the base class closes
 * a slot, aux-work slots are also fed into per-type statistics, and mining slots add their advance
 * rate to a cumulative-advancement function.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.statistics.IntervalStatistics;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerBlockedStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerFinishingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRelocationSetupStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRelocationStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRoofboltingStatsSlot;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Function;

public class ContinuousMinerStatsFeature extends GraphAgentStatsFeature<ContinuousMiner> {

    /**
     * Filled only from closeSlot, with closed aux-work slots grouped by the aux work type of each
     * slot's aux work.
     */
    protected IntervalStatistics<ContinuousMinerAuxWorkStatsSlot, AuxWorkType> auxWorksStatistics;

    /**
     * Grows by one rate segment per closed mining slot; the getter hands out this same live
     * instance, so callers see later additions.
     */
    protected PiecewiseFunction cumulativeAdvancement = new PiecewiseFunction();

    public ContinuousMinerStatsFeature(ContinuousMiner miningEquipment, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(miningEquipment, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);

        // The key extractor reads the aux work type from each slot, and the second callback does
        // nothing.
        this.auxWorksStatistics = new IntervalStatistics<>(s -> s.getAuxWork().getAuxWorkType(), s -> {
        }, 0);
    }

    /**
     * Relocation features open a slot only on RELOCATING or SETUP, and other relocation states add
     * nothing; continuous-mining states each map to one slot type.
     */
    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof ContinuousMinerRelocationFeature relocationFeature) {
            if (state == RelocationFeature.State.RELOCATING) {
                slotsStatistics.accept(new ContinuousMinerRelocationStatsSlot(equipment(), relocationFeature.currentTask()));
            } else if (state == RelocationFeature.State.SETUP) {
                slotsStatistics.accept(new ContinuousMinerRelocationSetupStatsSlot(equipment(), relocationFeature.currentTask()));
            }
        } else if (feature instanceof ContinuousMiningFeature continuousMiningFeature) {
            ContinuousMiningTask currentTask = continuousMiningFeature.currentTask();
            if (state == ContinuousMiningFeature.State.MOVING_TO_WORKING_POSITION) {
                // If the miner re-enters MOVING_TO_WORKING_POSITION while the current interval is
                // already a moving slot, no slot is accepted, so the existing interval carries on
                // unsplit; the same guard applies to the four states below.
                if (!(slotsStatistics.currentInterval() instanceof ContinuousMinerMovingStatsSlot)) {
                    slotsStatistics.accept(new ContinuousMinerMovingStatsSlot(equipment(), currentTask));
                }
            } else if (state == ContinuousMiningFeature.State.ADVANCING) {
                if (!(slotsStatistics.currentInterval() instanceof ContinuousMinerMiningStatsSlot)) {
                    slotsStatistics.accept(new ContinuousMinerMiningStatsSlot(equipment(), currentTask));
                }
            } else if (state == ContinuousMiningFeature.State.FINISHING) {
                if (!(slotsStatistics.currentInterval() instanceof ContinuousMinerFinishingStatsSlot)) {
                    slotsStatistics.accept(new ContinuousMinerFinishingStatsSlot(equipment(), currentTask));
                }
            } else if (state == ContinuousMiningFeature.State.BLOCKED) {
                if (!(slotsStatistics.currentInterval() instanceof ContinuousMinerBlockedStatsSlot)) {
                    slotsStatistics.accept(new ContinuousMinerBlockedStatsSlot(equipment(), currentTask));
                }
            } else if (state == ContinuousMiningFeature.State.ROOFBOLTING) {
                if (!(slotsStatistics.currentInterval() instanceof ContinuousMinerRoofboltingStatsSlot)) {
                    slotsStatistics.accept(new ContinuousMinerRoofboltingStatsSlot(equipment(), currentTask));
                }
            } else if (state == ContinuousMiningFeature.State.AUX_WORK) {
                // Unlike the other mining states this has no type guard, so every entry into
                // AUX_WORK accepts a new slot, and back-to-back aux works are recorded as separate
                // slots.
                slotsStatistics.accept(new ContinuousMinerAuxWorkStatsSlot(equipment(), currentTask));
            }
        } else {
            // Only features that are neither relocation nor continuous-mining features reach the
            // base handling.
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    public PiecewiseFunction cumulativeAdvancement() {
        return cumulativeAdvancement;
    }

    /**
     * Base closing runs first, and the extra bookkeeping follows for the two slot types below.
     */
    @Override
    protected void closeSlot(ExtendableStatsSlot slot) {
        super.closeSlot(slot);

        if (slot instanceof ContinuousMinerAuxWorkStatsSlot auxWorkSlot) {
            auxWorksStatistics.accept(auxWorkSlot);
        }
        if (slot instanceof ContinuousMinerMiningStatsSlot s) {
            // The rate is the distance traveled divided by the slot duration via Utils.zidz,
            // applied over the slot's interval; for example, 12 distance units over 600 time units
            // adds a rate of 0.02.
            cumulativeAdvancement.addRate(slot, Utils.zidz(s.getDistanceTraveled(), slot.duration()));
        }

    }

    /**
     * Hook for an advancing cycle being completed; does nothing by default.
     */
    public void onAdvancingCycleCompleted(MiningFront stope, Accumulator<Material> minedMaterial) {
    }
}
