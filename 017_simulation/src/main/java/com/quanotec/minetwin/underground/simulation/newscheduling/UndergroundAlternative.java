/*
 * Provides the shared scheduling logic for underground alternatives. Subclasses supply the
 * equipment, mining fronts, sources, destinations, duration, work volume and raw availability.
 * From these, this class derives mine-area closures, approach duration, path passability,
 * efficiency, validity and the working interval set. Most derived values are computed on first use
 * and cached in fields that are never reset, so the subclass inputs and the relevant schedule
 * state must be settled before the first query. calculateIsValid ties the checks together: an
 * alternative is valid only if it has no target fulfilment above zero, no exceeded front cap,
 * matching mine areas, positive volume, non-empty intervals and passable paths.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.Alternative;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class UndergroundAlternative extends Alternative<UndergroundSchedule> {

    protected Set<MineArea> mineAreasClosure;
    protected Set<MineArea> miningFrontsMineAreasClosure;
    protected Set<MineArea> equipmentMineAreasClosure;
    protected Set<MineArea> transportationSourcesMineAreasClosure;
    protected Set<MineArea> transportationDestinationsMineAreasClosure;
    protected IntervalSet workingIntervalSet;
    protected IntervalSet availableIntervalSet;
    /**
     * NaN marks "not yet computed", because zero is a legitimate approach duration.
     */
    protected double estimatedApproachDuration = Double.NaN;
    /**
     * A primitive flag can't be null, so a separate boolean records whether pathsArePassable has
     * been computed.
     */
    protected boolean pathsArePassableCalculated;
    protected boolean pathsArePassable;

    /**
     * A null value means not yet computed; the same convention applies to valid below.
     */
    protected Boolean mineAreasMatch;
    private Boolean valid;

    protected UndergroundAlternative(UndergroundSchedule schedule) {
        super(schedule);
    }

    /**
     * Computed once, so later changes to the loader or stope availability in the schedule are not
     * reflected in this alternative.
     */
    public final IntervalSet availableIntervalSet() {
        if (availableIntervalSet == null) {
            availableIntervalSet = calculateAvailableIntervalSet();
        }
        return availableIntervalSet;
    }

    public abstract IntervalSet calculateAvailableIntervalSet();

    public abstract double estimatedDuration();

    public abstract double estimatedWorkVolume();

    public abstract List<Equipment> equipments();

    public abstract List<MiningFront> miningFronts();

    public abstract List<TransportationSource> transportationSources();

    public abstract List<TransportationDestination> transportationDestinations();

    /**
     * Takes the lowest priority value among the fronts, or 0 when there are none.
     */
    public double miningFrontsPriority() {
        return miningFronts().stream()
                .mapToDouble(MiningFront::getPriority)
                .min()
                .orElse(0.0d);
    }

    public final boolean isValid() {
        if (valid == null) {
            valid = calculateIsValid();
        }
        return valid;
    }

    public double previouslyCompletedFraction() {
        return 0.0d;
    }

    public double relativeTargetFulfillment() {
        // NEGATIVE_INFINITY is returned when no mining type is known, which still satisfies the
        // "<= 0" test in calculateIsValid.
        return miningType() != null ? schedule().relativeTargetFulfillment(miningType()) : Double.NEGATIVE_INFINITY;
    }

    private MiningType miningType() {
        // Only the first front's ore type decides the mining type; a missing front or ore type
        // yields null.
        return (!miningFronts().isEmpty() && miningFronts().getFirst().getOreType() != null) ? miningFronts().getFirst().getOreType().getMiningType() : null;
    }

    /**
     * Uses the fullest source bunker, with each bunker's ratio taken through Utils.zidz of
     * contents and capacity; with no sources, the result is 0.
     */
    public double maxSourceRelativeStock() {
        return transportationSources().stream()
                .mapToDouble(s -> Utils.zidz(s.getBunker().getContentsAmount(), s.getBunker().getCapacity()))
                .max()
                .orElse(0.0d);
    }

    public Set<MineArea> equipmentMineAreasClosure() {
        if (equipmentMineAreasClosure == null) {
            // Equipment without an AssignmentFeature adds nothing here, per
            // equipmentMineAreasClosure(Equipment).
            equipmentMineAreasClosure = equipments().stream().flatMap(e -> equipmentMineAreasClosure(e).stream()).collect(Collectors.toSet());
        }
        return equipmentMineAreasClosure;
    }

    public Set<MineArea> miningFrontsMineAreasClosure() {
        if (miningFrontsMineAreasClosure == null) {
            miningFrontsMineAreasClosure = miningFronts().stream().flatMap(mf -> mf.getMineAreasClosure().stream()).collect(Collectors.toSet());
        }
        return miningFrontsMineAreasClosure;
    }

    public Set<MineArea> transportationSourcesMineAreasClosure() {
        if (transportationSourcesMineAreasClosure == null) {
            transportationSourcesMineAreasClosure = transportationSources().stream().flatMap(s -> s.getMineAreasClosure().stream()).collect(Collectors.toSet());
        }
        return transportationSourcesMineAreasClosure;
    }

    public Set<MineArea> transportationDestinationsMineAreasClosure() {
        if (transportationDestinationsMineAreasClosure == null) {
            transportationDestinationsMineAreasClosure = transportationDestinations().stream().flatMap(s -> s.getMineAreasClosure().stream()).collect(Collectors.toSet());
        }
        return transportationDestinationsMineAreasClosure;
    }

    public Set<MineArea> mineAreasClosure() {
        if (mineAreasClosure == null) {
            // Union of the four per-role closures, each of which is itself cached on first use.
            mineAreasClosure = Stream.of(
                    equipmentMineAreasClosure().stream(),
                    miningFrontsMineAreasClosure().stream(),
                    transportationSourcesMineAreasClosure().stream(),
                    transportationDestinationsMineAreasClosure().stream()
            ).flatMap(x -> x).collect(Collectors.toSet());
        }
        return mineAreasClosure;
    }


    /**
     * The longest travel time from any equipment's base to any source outbound or destination
     * inbound position. For example, two machines with one source and one destination give four
     * paths, and the maximum of the four wins; with no equipment or positions, the result is 0.
     */
    public double estimatedApproachDuration() {
        if (Double.isNaN(estimatedApproachDuration)) {
            List<GeometricGraphPosition<RoadNode, RoadGraphArc>> approachPositions = Stream.concat(
                    transportationSources().stream().map(TransportationSource::getOutboundEntryPosition),
                    transportationDestinations().stream().map(TransportationDestination::getInboundEntryPosition)
            ).toList();
            estimatedApproachDuration = equipments().stream()
                    .flatMap(e -> approachPositions.stream().map(p ->
                            Pair.of(e, schedule().getPath(
                                    e.getFeature(MobileEquipmentFeature.class).getBasePosition(),
                                    p,
                                    e)
                            )
                    ))
                    .mapToDouble(p ->
                            schedule().getEstimatedTravelTime(
                                    p.second(),
                                    p.first().getFeature(TransporterEquipmentFeature.class),
                                    false
                            ))
                    .max()
                    .orElse(0.0d);
        }
        return estimatedApproachDuration;
    }

    public boolean pathsArePassable() {
        if (!pathsArePassableCalculated) {
            // The && short-circuits, so transportation paths are never checked when an approach
            // path already fails.
            pathsArePassable = approachPathsArePassable() && transportationPathsArePassable();
            pathsArePassableCalculated = true;
        }
        return pathsArePassable;
    }

    /**
     * Unlike estimatedApproachDuration, this checks front and source outbound positions and skips
     * destinations; it fails on the first blocked base-to-position path.
     */
    protected boolean approachPathsArePassable() {
        List<GeometricGraphPosition<RoadNode, RoadGraphArc>> approachPositions = Stream.concat(
                miningFronts().stream().map(MiningFront::getOutboundEntryPosition),
                transportationSources().stream().map(TransportationSource::getOutboundEntryPosition)
        ).toList();
        for (Equipment equipment : equipments()) {
            for (GeometricGraphPosition<RoadNode, RoadGraphArc> approachPosition : approachPositions) {
                if (!schedule().isPathPassable(
                        equipment.getFeature(MobileEquipmentFeature.class).getBasePosition(),
                        approachPosition,
                        equipment
                )) {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean transportationPathsArePassable() {
        // When the alternative has trucks, only the trucks are checked on source-to-destination
        // paths; otherwise every piece of equipment is checked, such as a lone loader.
        List<Equipment> trucks = equipments().stream().filter(Truck.class::isInstance).toList();
        List<TransportationSource> sources = transportationSources();
        List<TransportationDestination> destinations = transportationDestinations();
        for (TransportationSource source : sources) {
            for (TransportationDestination destination : destinations) {
                List<Equipment> equipmentsToCheck = trucks.isEmpty() ? equipments() : trucks;
                for (Equipment equipment : equipmentsToCheck) {
                    // This uses the destination's inbound position, not its inbound entry position
                    // as in the approach and cycle estimates.
                    if (!schedule().isPathPassable(
                            source.getOutboundEntryPosition(),
                            destination.getInboundPosition(),
                            equipment
                    )) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean mineAreasMatch() {
        if (mineAreasMatch == null) {
            // Each closure is computed separately and all four are passed to MineArea.match.
            mineAreasMatch = MineArea.match(List.of(
                    equipmentMineAreasClosure(),
                    miningFrontsMineAreasClosure(),
                    transportationSourcesMineAreasClosure(),
                    transportationDestinationsMineAreasClosure()
            ));
        }
        return mineAreasMatch;
    }

    public boolean checkMaxScheduledMiningFronts() {
        // A front blocks the alternative when its mine area has already reached the maximum of
        // scheduled fronts and the front is not one of them. For example, with a maximum of 2 and
        // two other fronts scheduled, the check fails, but it passes if this front is one of those
        // two. Fronts without a mine area never block.
        return miningFronts().stream().noneMatch(mf -> {
            if (mf.getMineArea() != null) {
                Set<MiningFront> scheduledMiningFronts = schedule().getScheduledMiningFronts().getOrDefault(mf.getMineArea(), Collections.emptySet());
                return scheduledMiningFronts.size() >= mf.getMineArea().getMaxActiveMiningFrontsCount() && !scheduledMiningFronts.contains(mf);
            } else {
                return false;
            }
        });
    }

    public double estimatedEfficiency() {
        // Volume per equipment-duration, where an empty equipment list counts as one. For example,
        // 100 volume over 10 time units with 2 machines gives 5.
        return Utils.zidz(estimatedWorkVolume(), estimatedDuration() * Math.max(1, equipments().size()));
    }

    protected boolean calculateIsValid() {
        // The negated comparisons also reject NaN: a NaN fulfilment or work volume makes the
        // alternative invalid.
        if (
                !(relativeTargetFulfillment() <= 0.0d) || !checkMaxScheduledMiningFronts() || !mineAreasMatch() || !(estimatedWorkVolume() > 0.0d) || availableIntervalSet().isZeroLength() || workingIntervalSet().isZeroLength() || !pathsArePassable()
        ) {
            return false;
        } else {
            return true;
        }
    }

    public IntervalSet workingIntervalSet() {
        if (workingIntervalSet == null) {
            // Takes the left part of the available set that covers estimatedDuration. For example,
            // available [0, 4] and [6, 20] with a duration of 6 gives [0, 4] and [6, 8].
            workingIntervalSet = availableIntervalSet().leftSubset(estimatedDuration());
        }
        return workingIntervalSet;
    }

    public Set<MineArea> equipmentMineAreasClosure(Equipment equipment) {
        // Equipment without an AssignmentFeature yields an empty set rather than null.
        return equipment.calculateIfFeaturePresent(AssignmentFeature.class, AssignmentFeature::getMineAreasClosure, Collections.emptySet());
    }

    public String toDetailedString() {
        // Calling this forces and caches the availability, efficiency, closure, match and
        // passability values as a side effect.
        return this.toString() + ", availableIntervalSet = " + availableIntervalSet()
                + ", estimatedDuration = " + estimatedDuration()
                + ", estimatedEfficiency = " + estimatedEfficiency()
                + ", mineAreasClosure = {" + mineAreasClosure().stream().map(MineArea::getName).collect(Collectors.joining(", ")) + "}"
                + ", mineAreasMatch = " + mineAreasMatch()
                + ", pathsArePassable = " + pathsArePassable()
                + ", className = " + this.getClass().getSimpleName();
    }
}
