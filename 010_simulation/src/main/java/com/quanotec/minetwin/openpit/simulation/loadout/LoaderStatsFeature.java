/*
 * Turns the loader's load-out state changes into statistics slots and derives loaded mass and flow
 * from closed slots. When an OpenpitLoadOutFeature enters a tracked state, a slot of the matching
 * type is opened at the task's loading location, unless the current interval is already of that
 * type; states from other features go to the superclass. Closing a load-out slot adds its
 * excavated mass rate to a cumulative piecewise function. For a destination loading location, it
 * also reports the loader's own unload rate to the model's flow graph.
 */
package com.quanotec.minetwin.openpit.simulation.loadout;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.openpit.simulation.slots.stats.loadout.OpenpitLoadOutStatsSlot;
import com.quanotec.utils.Utils;

import java.util.function.Function;

public class LoaderStatsFeature extends GraphAgentStatsFeature<Loader> {
    /**
     * Cumulative loaded mass over time; getTotalLoadedMass reads it at the current engine time.
     */
    protected PiecewiseFunction totalLoadedMassCumulative = new PiecewiseFunction();

    public LoaderStatsFeature(Loader loader, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(loader, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Load-out states not listed below open no slot, and are not passed to the superclass
        // either.
        if (feature instanceof OpenpitLoadOutFeature loadOutFeature) {
            if (state == LoadOutFeature.State.WAITING_FOR_LOAD_OUT) {
                // Each type check keeps a re-entered state from splitting the running interval
                // into a new slot of the same type.
                if (!(slotsStatistics.currentInterval() instanceof WaitingForLoadOutStatsSlot))
                    slotsStatistics.accept(new WaitingForLoadOutStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
            }
            else if (state == LoadOutFeature.State.WAITING_FOR_SPOTTING) {
                if (!(slotsStatistics.currentInterval() instanceof WaitingForSpottingStatsSlot))
                    slotsStatistics.accept(new WaitingForSpottingStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
            }
            else if (state == LoadOutFeature.State.FIRST_BUCKET_LOADING) {
                if (!(slotsStatistics.currentInterval() instanceof FirstBucketLoadingStatsSlot))
                    slotsStatistics.accept(new FirstBucketLoadingStatsSlot(equipment(), loadOutFeature.currentTask().getLoadingLocation()));
            }
            else if (state == LoadOutFeature.State.LOAD_OUT) {
                // The load-out slot also records the equipment being loaded at that moment.
                if (!(slotsStatistics.currentInterval() instanceof OpenpitLoadOutStatsSlot))
                    slotsStatistics.accept(new OpenpitLoadOutStatsSlot<>(equipment(), loadOutFeature.currentTask().getLoadingLocation(),
                            loadOutFeature.getCurrentLoadedEquipment()));
            }
            else if (state == LoadOutFeature.State.MOVING_TO_LOAD_OUT_POSITION) {
                if (!(slotsStatistics.currentInterval() instanceof MovingToLoadOutPositionStatsSlot))
                    slotsStatistics.accept(new MovingToLoadOutPositionStatsSlot((MobileEquipment) equipment(), loadOutFeature.currentTask().getLoadingLocation()));
            }
        }
        else super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
    }

    @Override
    protected void closeSlot(ExtendableStatsSlot slot) {
        // The rate is excavated mass over slot duration formed by Utils.zidz; for example, 120
        // over 300 gives 0.4 for that slot's span.
        if (slot instanceof LoadOutStatsSlot loadOutStatsSlot) {
            totalLoadedMassCumulative.addRate(slot, Utils.zidz(loadOutStatsSlot.getExcavatedMass(), slot.duration()));
        }
        super.closeSlot(slot);
        // The own unload is known once the slot is closed. A block is no flow destination, so
        // only a destination such as a dump area gets the out-flow rate.
        if (slot instanceof LoadOutStatsSlot<?> loadOutStatsSlot && loadOutStatsSlot.getLoadingLocation() instanceof Destination destination) {
            // Own unload is scaled by one over the slot length, for example 60 over length 300
            // gives 0.2. It is tagged with the interval current after the superclass closed this
            // slot.
            equipment().getModel().getFlowGraph().addOutFlowRate(destination, equipment(),
                loadOutStatsSlot.getEquipmentOwnUnload().getMultiplied(Utils.zidz(1.0, loadOutStatsSlot.length())),
                slotsStatistics.currentInterval()
            );
        }
    }

    public PiecewiseFunction getTotalMassCumulative() { return totalLoadedMassCumulative; }

    /**
     * Reflects mass added up to now, so it grows only as load-out slots close.
     */
    public double getTotalLoadedMass() { return totalLoadedMassCumulative.valueAt(engine().time()); }
}
