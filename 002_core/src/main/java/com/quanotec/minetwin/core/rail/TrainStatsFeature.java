/*
 * Turns a train's state changes into statistics slots and flow rates. Entering one of four
 * RailTransportationFeature states (moving to loading, loading, moving to unloading, unloading)
 * opens a matching slot tagged with the current rail source and destination. When a loading or
 * unloading slot closes, its material divided by its length is added to the model's flow graph for
 * the current interval. For loading, the flow runs from the source into the train. For unloading,
 * it runs from the train to the destination. getSource and getDest are overridable points that map
 * rail locations to flow-graph nodes.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Utils;

import java.util.function.Function;

public class TrainStatsFeature extends GraphAgentStatsFeature<MineTrain> {
    public TrainStatsFeature(MineTrain container, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // States of other features, and other states of this feature, open no train slot here.
        if (feature instanceof RailTransportationFeature) {
            if (state == RailTransportationFeature.State.MOVING_TO_LOADING_POSITION) {
                slotsStatistics.accept(new TrainMovingToLoadingPositionStatsSlot(equipment(),
                        getCurrentRailSource(),
                        getCurrentRailDestination()));
            } else if (state == RailTransportationFeature.State.LOADING) {
                slotsStatistics.accept(new TrainLoadingStatsSlot(equipment(),
                        getCurrentRailSource(),
                        getCurrentRailDestination()));
            } else if (state == RailTransportationFeature.State.MOVING_TO_UNLOADING_POSITION) {
                slotsStatistics.accept(new TrainMovingToUnloadingPositionStatsSlot(equipment(),
                        getCurrentRailSource(),
                        getCurrentRailDestination()));
            } else if (state == RailTransportationFeature.State.UNLOADING) {
                slotsStatistics.accept(new TrainUnloadingStatsSlot(equipment(),
                        getCurrentRailSource(),
                        getCurrentRailDestination()));
            }
        }
        // The base class is called for every feature and state, including those matched above.
        super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
    }

    public RailSource getCurrentRailSource() {
        // The first source of the current cycle is used, or null when the cycle has none.
        return getFeature(RailTransportationFeature.class).getCurrentCycleSources().isEmpty() ? null : getFeature(RailTransportationFeature.class).getCurrentCycleSources().getFirst();
    }

    public RailDestination getCurrentRailDestination() {
        // The destination comes from the task that the transportation feature is running.
        return getFeature(RailTransportationFeature.class).currentTask().getCurrentDestination();
    }

    @Override
    protected void closeSlot(ExtendableStatsSlot slot) {
        super.closeSlot(slot);
        // Only loading and unloading slots produce a rate. Slots of the other types pass through
        // unchanged.
        tryAddFlowsRates(slot);
    }

    private void tryAddFlowsRates(ExtendableStatsSlot slot) {
        if (slot instanceof TrainLoadingStatsSlot loadingSlot) {
            // The rate is the loaded material times the inverse of the slot length. For example,
            // 600 loaded over 200 time units gives 3 per unit. It is recorded as inflow from the
            // source into this train.
            equipment().getModel().getFlowGraph().addInFlowRate(getSource(loadingSlot.getSource()),
                    equipment(),
                    loadingSlot.getLoadedMaterial().getMultiplied(Utils.zidz(1, loadingSlot.length())),
                    slotsStatistics.currentInterval());
        } else if (slot instanceof TrainUnloadingStatsSlot unloadingSlot) {
            // Unloading is recorded the same way, as outflow from this train into the destination.
            equipment().getModel().getFlowGraph().addOutFlowRate(getDest(unloadingSlot.getDestination()),
                    equipment(),
                    unloadingSlot.getUnloadedMaterial().getMultiplied(Utils.zidz(1, unloadingSlot.length())),
                    slotsStatistics.currentInterval());
        }
    }

    protected Source getSource(RailSource location) {
        // The rail source is returned as it is. A subclass can map it to another flow-graph node.
        return location;
    }

    protected Destination getDest(RailDestination location) {
        return location;
    }
}
