/*
 * Derives haulage-cycle statistics for a mobile transporter from its recorded activity slots. When
 * an unloading is recorded, tryDetectHaulageCycle walks backward through the recorded slots,
 * collecting a contiguous chain of movement and loading slots. It stops at the previous unloading
 * at the same destination, or at anything that breaks the chain. A detected cycle is packaged with
 * the velocity, preferred-velocity and distance profiles, plus the position slots over its time
 * span, and added to the equipment model's flow graph.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.graph.flows.HaulageCycleStats;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.LoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MineGraphAgentPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.OffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.UnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.UnscheduledStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;

public abstract class TransporterStatsFeature<E extends MobileEquipment> extends GraphAgentStatsFeature<E> {

    protected TransporterStatsFeature(
            Equipment container,
            boolean detailedStatisticsEnabled,
            Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
            Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    // - - - - - - -
    // Internal
    // - - - - - - -

    protected void tryDetectHaulageCycle(UnloadingStatsSlot unloadingSlot) {
        TransportationDestination destination = unloadingSlot.getDestination();

        TransportationSource source = null;
        List<ExtendableStatsSlot> cycleSlots = new ArrayList<>();
        boolean cycleDetected = false;

        // The unloading slot seeds the chain, and the contiguity check below reads
        // cycleSlots.getFirst(). If the slot is not extendable, the list is still empty at that
        // point and getFirst throws.
        if (unloadingSlot instanceof ExtendableStatsSlot extendableStatsSlot) {
            cycleSlots.add(extendableStatsSlot);
        }

        // The iterator is positioned at index size-1, so the first previous() returns the
        // second-to-last slot and the last recorded slot is never examined. An empty slot list
        // makes listIterator(-1) throw.
        ListIterator<ExtendableStatsSlot> backwardIterator = slotsStatistics.intervals().listIterator(slotsStatistics.intervals().size() - 1);
        while (backwardIterator.hasPrevious()) {
            ExtendableStatsSlot cycleSlotCandidate = backwardIterator.previous();

            // a haulage cycle is interrupted by any activity other than moving, loading and unloading
            // (ex. maintenance and everything else)
            if (cycleSlotCandidate instanceof MaintenanceStatsSlot ||
                    cycleSlotCandidate instanceof OffScheduleStatsSlot ||
                    cycleSlotCandidate instanceof UnscheduledStatsSlot ||
                    cycleSlotCandidate instanceof IdlingSlot ||
                    cycleSlotCandidate instanceof GraphAgentMovingToIdleStatsSlot ||
                    cycleSlotCandidate instanceof LoadOutStatsSlot
            )
                break;

            // The chain must have no gaps: each earlier candidate has to end, within Compare's
            // tolerance, exactly where the earliest collected slot begins.
            if (!Compare.equalTo(cycleSlotCandidate.max(), cycleSlots.getFirst().min()))
                break;

            // A loading slot fits the cycle if it ended with the same load the unloading began
            // with, or if it started empty. Because the walk runs backward in time, an earlier
            // loading slot overwrites source, so the earliest qualifying loading slot wins.
            if (cycleSlotCandidate instanceof LoadingStatsSlot loadingSlot) {
                // checking material
                if (!(Compare.equalTo(loadingSlot.getEndLoad().getSum(), unloadingSlot.getBeginLoad().getSum()) ||
                        Compare.equalTo(loadingSlot.getBeginLoad().getSum(), 0.0)))
                    break;
                source = loadingSlot.getSource();
            }

            // The previous unloading closes the walk whether or not it counts. It is never added
            // to cycleSlots, so the cycle starts right after it. For a cycle to count, its
            // destination must be the same object as the current one and must differ from source.
            if (cycleSlotCandidate instanceof UnloadingStatsSlot prevUnloadingSlot) {
                if (prevUnloadingSlot.getDestination() == unloadingSlot.getDestination() &&
                        prevUnloadingSlot.getDestination() != source)
                    cycleDetected = true;
                break;
            } else {
                // Prepending keeps cycleSlots in time order. Example: for slots Unload@A 0-5, Move
                // 5-15, Load@S 15-20, Move 20-30, Unload@A 30-35, where the final unload is the
                // current one, Move 20-30, Load 15-20 and Move 5-15 are prepended. Unload 0-5 then
                // ends the walk with a detected cycle.
                cycleSlots.add(0, cycleSlotCandidate);
            }
        }

        if (cycleDetected && source != null && destination != null) {
            // The cycle runs from the start of the earliest collected slot to the end of the
            // current unloading slot (5 to 35 in the example).
            Interval cycleInterval = Interval.of(cycleSlots.getFirst().beginTime(), cycleSlots.getLast().endTime());
            PiecewiseFunction distanceTraveledProfile = getDistanceTraveledProfile().subFunction(cycleInterval);
            PiecewiseFunction velocityProfile = getVelocityProfile().subFunction(cycleInterval);
            PiecewiseFunction preferredVelocityProfile = getPreferredVelocityProfile().subFunction(cycleInterval);
            // Without position statistics the cycle still gets recorded, with an empty position
            // list. Position slots that only touch the interval at an endpoint are excluded.
            List<MineGraphAgentPositionStatsSlot> positionSlots = positionIntervalStatistics != null
                    ? positionIntervalStatistics.intervals().stream()
                    .filter(s -> s.hasNonZeroIntersectionWith(cycleInterval))
                    .toList()
                    : Collections.emptyList();
            HaulageCycleStats haulageCycleStats = new HaulageCycleStats(
                    source,
                    destination,
                    (MobileEquipment) equipment(),
                    cycleSlots,
                    positionSlots,
                    velocityProfile,
                    preferredVelocityProfile,
                    distanceTraveledProfile);
            ((MobileEquipment) equipment()).getModel().getFlowGraph().addHaulageCycleStats(haulageCycleStats);
        }
    }

}
