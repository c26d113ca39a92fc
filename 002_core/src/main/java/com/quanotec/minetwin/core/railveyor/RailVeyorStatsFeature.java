/*
 * Records statistics slots for a rail-veyor as its transportation and track-waiting features
 * change state, and tags each slot with a source and destination worked out from how far along the
 * route it is. For a transportation state, tryAcceptSlotAfterFeatureEnteredState opens the
 * matching slot type. Entering a track wait opens an unbook-waiting slot. Leaving that wait opens
 * a slot for the active execution feature's state again, or else a copy of the last slot that was
 * not a wait. When a loading or unloading slot is closed, its material is turned into a rate and
 * added to the model's flow graph.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.features.IFeature;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.equipment.RailTrackWaitingFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.EmptyingDestBunkerWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnbookWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class RailVeyorStatsFeature extends GraphAgentStatsFeature<RailVeyor> {

  /**
   * Same object handed to the superclass, kept here with its RailVeyor type for feature lookups
   * and the long agent's head position.
   */
  private RailVeyor railVeyor;

  
  protected RailVeyorStatsFeature(RailVeyor railVeyor, boolean detailedStatisticsEnabled,
      Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
    super(railVeyor, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    this.railVeyor = railVeyor;
  }

  
  @Override
  protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
    if (feature instanceof RailVeyorTransportationFeature f) {
      // Computed once from the feature's own current state and visited-place count, and shared by
      // whichever slot below is created.
      Pair<? extends FlowNode, ? extends FlowNode> sourceDestPair = getCurentSourceDestPair();
      if (state == RailVeyorTransportationFeature.State.MOVING_TO_LOADING_POSITION) {
        slotsStatistics.accept(new RailVeyorMovingToLoadingPositionStatsSlot(railVeyor, sourceDestPair.first, sourceDestPair.second,
            f.getCurrentRoute()));
      } else if (state == RailVeyorTransportationFeature.State.LOADING) {
        slotsStatistics.accept(new RailVeyorLoadingStatsSlot(railVeyor, sourceDestPair.first, sourceDestPair.second, f.getCurrentRoute()));
      } else if (state == RailVeyorTransportationFeature.State.MOVING_TO_UNLOADING_POSITION) {
        slotsStatistics.accept(new RailVeyorMovingToUnloadingPositionStatsSlot(railVeyor, sourceDestPair.first, sourceDestPair.second, f.getCurrentRoute()));
      } else if (state == RailVeyorTransportationFeature.State.UNLOADING) {
        slotsStatistics.accept(new RailVeyorUnloadingStatsSlot(railVeyor, sourceDestPair.first, sourceDestPair.second, f.getCurrentRoute()));
      } else if (state == RailVeyorTransportationFeature.State.EMPTYING_DEST_BUNKER_WAITING) {
        slotsStatistics.accept(new EmptyingDestBunkerWaitingSlot(railVeyor, sourceDestPair.first, sourceDestPair.second, f.getCurrentRoute()));
      } else if (state == RailVeyorTransportationFeature.State.NONE) {
        // The idle slot gets no source, destination or route.
        slotsStatistics.accept(new GraphAgentIdlingStatsSlot<>(equipment()));
      }
    } else if (feature instanceof RailTrackWaitingFeature) {
      // The check on the current interval stops repeated TRACK_WAITING notifications from opening
      // a second unbook slot while one is already open.
      if (state == RailTrackWaitingFeature.State.TRACK_WAITING && !(slotsStatistics.currentInterval() instanceof RailVeyorUnbookWaitingSlot)) {
        Pair<? extends FlowNode, ? extends FlowNode> sourceDestPair = getCurentSourceDestPair();
        slotsStatistics.accept(new RailVeyorUnbookWaitingSlot(railVeyor, sourceDestPair.first, sourceDestPair.second, 
            railVeyor.getFeature(RailVeyorTransportationFeature.class).getCurrentRoute()));
      } else if (state == RailTrackWaitingFeature.State.NONE
          && slotsStatistics.currentInterval() instanceof RailVeyorUnbookWaitingSlot) {
        // Ending a wait re-enters this method with the active execution feature and its current
        // state, so the slot for that state opens again; the superclass is then also notified for
        // that feature as well as for the waiting feature.
        TaskExecutionFeature activeFeature = railVeyor.getFeature(EquipmentControlFeature.class).getActiveExecutionFeature();
        if (activeFeature instanceof StatefulFeature<?> statefulFeature) {
          tryAcceptSlotAfterFeatureEnteredState((IFeature)activeFeature, statefulFeature.currentState());
        } else {
          // resume with a copy of the latest slot that was not an unbook waiting
          List<ExtendableStatsSlot> intervals = new ArrayList<>(slotsStatistics.intervals());
          ArrayList<ExtendableStatsSlot> reversedIntervals = new ArrayList<>(intervals);
          Collections.reverse(reversedIntervals);
          // Searches newest first; orElseThrow throws NoSuchElementException if no recorded
          // interval is anything but an unbook-waiting slot.
          slotsStatistics.accept((ExtendableStatsSlot) reversedIntervals.stream().filter(interval -> !(interval instanceof RailVeyorUnbookWaitingSlot))
              .findFirst().orElseThrow().copy());
        }
      }
    }
    // Runs for every feature and state, so the base class sees every transition, including the
    // ones handled above.
    super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
  }
  
  /**
   * Uses the visited loading-place count as an index into the route's loading places. Example:
   * with loading places [A, B, C] and a count of 1, moving to a loading position gives (A, B),
   * loading gives (A, A) and moving to unloading gives (A, unloading place). Without a
   * transportation feature, or in any other state, both ends are unnamed placeholder nodes.
   */
  public Pair<? extends FlowNode, ? extends FlowNode> getCurentSourceDestPair() {
    return railVeyor.calculateIfFeaturePresent(RailVeyorTransportationFeature.class, f -> {
      if (f.currentState() == RailVeyorTransportationFeature.State.MOVING_TO_LOADING_POSITION) {
        // Before any loading place has been visited, the start is where the head is now: the
        // node's name if the head is on a node, otherwise the arc's name, wrapped as a placeholder
        // node.
        if (f.getVisitedLoadingPlacesCount() == 0) {
          GeometricGraphPosition<RailNode, RailGraphArc> headPostion = railVeyor.getLongAgent().getCurrentHeadPosition();
          return new Pair<>(createFlowNode(headPostion.getNode() != null ? headPostion.getNode().getValue().getName() : headPostion.getArc().getValue().getName()), 
              f.getCurrentRoute().getLoadingPlaces().get(f.getVisitedLoadingPlacesCount()));
        } else {
          return new Pair<>(f.getCurrentRoute().getLoadingPlaces().get(f.getVisitedLoadingPlacesCount() - 1), 
              f.getCurrentRoute().getLoadingPlaces().get(f.getVisitedLoadingPlacesCount()));
        }
      } else if (f.currentState() == RailVeyorTransportationFeature.State.LOADING) {
        // Both ends are the most recently visited loading place at index count - 1; a count of 0
        // here throws IndexOutOfBoundsException.
        return new Pair<>(f.getCurrentRoute().getLoadingPlaces().get(f.getVisitedLoadingPlacesCount() - 1), 
            f.getCurrentRoute().getLoadingPlaces().get(f.getVisitedLoadingPlacesCount() - 1));
      } else if (f.currentState() == RailVeyorTransportationFeature.State.MOVING_TO_UNLOADING_POSITION) {
        return new Pair<>(f.getCurrentRoute().getLoadingPlaces().get(f.getVisitedLoadingPlacesCount() - 1), 
              f.getCurrentRoute().getUnloadingPlace());
      } else if (f.currentState() == RailVeyorTransportationFeature.State.UNLOADING) {
        // Unloading and waiting for the destination bunker to empty both happen at the unloading
        // place, so it is used for both ends.
        return new Pair<>(f.getCurrentRoute().getUnloadingPlace(),
            f.getCurrentRoute().getUnloadingPlace());
      } else if (f.currentState() == RailVeyorTransportationFeature.State.EMPTYING_DEST_BUNKER_WAITING) {
        return new Pair<>(f.getCurrentRoute().getUnloadingPlace(),
            f.getCurrentRoute().getUnloadingPlace());
      } else {
        return Pair.of(createFlowNode(""), createFlowNode(""));
      }
    }, Pair.of(createFlowNode(""), createFlowNode("")));
  }
  
  /**
   * Builds an anonymous FlowNode that has only a name. It has no mine areas, and each stock
   * accessor returns a new empty Accumulator on every call.
   */
  private FlowNode createFlowNode(String name) {
    return new FlowNode() {

      @Override
      public String getName() {
        return name;
      }

      @Override
      public Set<MineArea> getMineAreasClosure() {
        return Set.of();
      }

      @Override
      public Accumulator<Material> getStocks() {
        return new Accumulator<>();
      }

      @Override
      public Accumulator<Material> getAnimationContentsDescriptor() {
        return new Accumulator<>();
      }

      @Override
      public Accumulator<Material> getInitialStock() {
        return new Accumulator<>();
      }
      
    };
  }
  
  @Override
  protected void closeSlot(ExtendableStatsSlot slot) {
    // The superclass closes the slot before flow rates are added, so the interval passed to the
    // flow graph is the one current after closing.
    super.closeSlot(slot);
    tryAddFlowsRates(slot);
  }
  
  /**
   * Scales the slot's loaded or unloaded material by Utils.zidz(1.0, slot length), so the amount
   * becomes a rate over the slot's duration. The casts require the slot's source to be a Source
   * and its destination to be a Destination.
   */
  private void tryAddFlowsRates(ExtendableStatsSlot slot) {
    if (slot instanceof RailVeyorLoadingStatsSlot loadingSlot) {
      equipment().getModel().getFlowGraph().addInFlowRate((Source) loadingSlot.getSource(), equipment(), 
              loadingSlot.getLoadedAccumulator().getMultiplied(Utils.zidz(1.0, loadingSlot.length())), slotsStatistics.currentInterval());
    } else if (slot instanceof RailVeyorUnloadingStatsSlot unloadingSlot) {
      equipment().getModel().getFlowGraph().addOutFlowRate((Destination) unloadingSlot.getDestination(), equipment(), 
          unloadingSlot.getUnloadedAccumulator().getMultiplied(Utils.zidz(1.0, unloadingSlot.length())), slotsStatistics.currentInterval());
    }
  }
  
}
