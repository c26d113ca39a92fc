/*
 * Shared base for options that haul material from a transportation source to one or more
 * destinations. Subclasses supply the cycle duration, mass per run, mass to haul, haulage
 * equipment and whether a destination is usable. This class turns those inputs into a duration, a
 * hauled mass, a material mix and a destination list. Several estimates are computed lazily on
 * first use and then reused, with NaN or a flag marking a value not yet computed, so they reflect
 * the state at that first call.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.UndergroundTargetSchedulingPolicy;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class HaulageAlternative extends UndergroundAlternative {

    /**
     * Multiplies the pure cycle time in the duration estimate; being static and non-final, a
     * change affects later estimates of every instance.
     */
    public static double HAULAGE_DURATION_FACTOR = 1.2;

    protected List<TransportationDestination> transportationDestinations;

    /**
     * NaN marks an estimate not yet computed; if a computation itself yields NaN, it is repeated
     * on the next call.
     */
    protected double estimatedDuration = Double.NaN;

    protected double estimatedHaulageMass = Double.NaN;

    protected Accumulator<Material> materialSample;

    protected double mineAreaOverlapFraction;

    protected boolean mineAreaOverlapFractionCalculated;

    protected double estimatedHaulageCycleDuration = Double.NaN;

    /**
     * Memo of canUseDestinationInternal results per destination, filled by canUseDestination.
     */
    protected Map<TransportationDestination, Boolean> canUseDestination = new HashMap<>();

    protected HaulageAlternative(UndergroundSchedule schedule) {
        super(schedule);
    }

    protected final double estimatedHaulageCycleDuration() {
        if (Double.isNaN(estimatedHaulageCycleDuration)) {
            estimatedHaulageCycleDuration = estimatedHaulageCycleDurationInternal();
        }
        return estimatedHaulageCycleDuration;
    }

    protected final boolean canUseDestination(TransportationDestination destination) {
        if (!canUseDestination.containsKey(destination)) {
            canUseDestination.put(destination, canUseDestinationInternal(destination));
        }
        return canUseDestination.get(destination);
    }

    protected abstract boolean canUseDestinationInternal(TransportationDestination destination);

    protected abstract double estimatedHaulageCycleDurationInternal();

    protected abstract double haulageRunMass();

    protected abstract double massToHaul();

    public abstract List<Equipment> haulageEquipment();

    protected boolean isDestinationOverflown(TransportationDestination destination) {
        // An ore pass loading point counts as overflown once its bunker reaches the ore pass's
        // initial capacity, a cross-dock point only when it exceeds its own capacity; other
        // destinations are never overflown.
        if (destination instanceof OrePassLoadingPoint) {
            OrePassLoadingPoint orePassLoadingPoint = (OrePassLoadingPoint) destination;
            return Compare.moreEqualThan(orePassLoadingPoint.getOrePass().getBunker().getContentsAmount(),
                    orePassLoadingPoint.getOrePass().getInitialCapacity());
        } else if (destination instanceof CrossDockPoint) {
            CrossDockPoint cdp = (CrossDockPoint) destination;
            return Compare.moreThan(cdp.getBunker().getContentsAmount(), cdp.getInitialCapacity());
        } else return false;
    }

    @Override
    public double estimatedDuration() {
        if (Double.isNaN(estimatedDuration)) {
            // Runs are rounded up and scaled by the factor, then capped by the window: mass 100,
            // 30 per run, cycle 10 and approach 5 give 5 + 1.2 * 4 * 10 = 53, cut to 40 if only 40
            // units are available.
            estimatedDuration = Math.min(availableIntervalSet().length(),
                    estimatedApproachDuration() + HAULAGE_DURATION_FACTOR * Math.ceil(massToHaul() / haulageRunMass()) * estimatedHaulageCycleDuration());
        }
        return estimatedDuration;
    }

    protected double estimatedHaulageMass() {
        if (Double.isNaN(estimatedHaulageMass)) {
            double estimatedHaulageTime = Math.max(0, estimatedDuration() - estimatedApproachDuration());
            // Works back from the capped duration without the factor: duration 40 and approach 5
            // leave 35, which rounds up to 4 cycles, so 4 * 30 = 120, capped to the 100 still to
            // haul.
            double cyclesCount = Math.ceil(estimatedHaulageTime / estimatedHaulageCycleDuration());
            estimatedHaulageMass = Math.min(cyclesCount * haulageRunMass(), massToHaul());
        }
        return estimatedHaulageMass;
    }

    @Override
    public double estimatedWorkVolume() {
        return estimatedHaulageMass();
    }

    /**
     * Ratio of the mine areas shared by all equipment to the mine areas covered by any of them
     */
    public double getMineAreaOverlapFraction() {
        if (!mineAreaOverlapFractionCalculated) {
            var mineAreaLists = equipments().stream()
                    .map(e -> new ArrayList<>(e.calculateIfFeaturePresent(
                            AssignmentFeature.class, AssignmentFeature::getMineAreasClosure, Collections.emptySet())))
                    .collect(Collectors.toList());
            // With fewer than two machines, 1 is returned without setting the flag; an empty union
            // does the same.
            if (mineAreaLists == null || mineAreaLists.size() < 2) return 1;
            var intersection = new HashSet<>(mineAreaLists.get(0));
            var union = new HashSet<>(mineAreaLists.get(0));
            for (int i = 1; i < mineAreaLists.size(); ++i) {
                var list = mineAreaLists.get(i);
                intersection.retainAll(list);
                union.addAll(list);
            }
            if (union.isEmpty()) return 1;
            // Intersection size over union size, e.g. areas {A, B} and {B, C} give 1 / 3.
            mineAreaOverlapFraction = (double)intersection.size() / union.size();
            mineAreaOverlapFractionCalculated = true;
        }
        return mineAreaOverlapFraction;
    }

    public Accumulator<Material> materialSample() {
        if (materialSample == null) {
            // Sums one accumulator per source and normalizes the total; with no sources the
            // model's sample is used.
            materialSample = transportationSources().stream().map(s -> {
                // Mining fronts give their remaining fragmented material; other sources give their
                // bunker contents, or the model's sample when the bunker is empty.
                if (s instanceof MiningFront) return ((MiningFront) s).getTotalRemainingFragmentedMaterial();
                return Compare.moreThan(s.getBunker().getContentsAmount(), 0) ?
                        s.getBunker().getContentsDescriptor() : schedule().getModel().getMaterialsSample();
            }).reduce(Accumulator::getSum).map(Accumulator::getNormalized).orElse(schedule().getModel().getMaterialsSample());
        }
        return materialSample;
    }

    @Override
    public List<TransportationDestination> transportationDestinations() {
        // One destination by default; the target policy allows its configured alternative count
        // plus one.
        final int maxDestinationsCount;
        var policy = schedule().schedulingPolicy();
        if (policy instanceof UndergroundTargetSchedulingPolicy) {
            UndergroundTargetSchedulingPolicy utsp = policy;
            maxDestinationsCount = utsp.getAlternativeHaulageDestinationsCount() + 1;
        } else maxDestinationsCount = 1;
        // Only the first source is considered; an empty source list makes getFirst throw
        // NoSuchElementException.
        if (transportationSources().getFirst().useOnlyAllowedDestinations()) {
            // Allowed destinations keep their given order, are dropped unless usable and reachable
            // by every haulage machine, and are truncated to the maximum count.
            transportationDestinations = transportationSources().getFirst().allowedDestinations().stream()
                    .filter(this::canUseDestination)
                    .filter(dest -> haulageEquipment().stream().allMatch(equipment ->
                            equipmentHasPath(transportationSources().getFirst(), dest, equipment)))
                    .limit(maxDestinationsCount)
                    .toList();
        } else {
            Map<Graph.Node, TransportationDestination> potentialDestinations = schedule().getModel().transportationDestinations();
            // Otherwise the schedule chooses up to the maximum number of closest usable
            // destinations among all model destinations for this option's equipment.
            transportationDestinations = schedule().getClosestTransportationDestinations(
                    transportationSources().getFirst(), potentialDestinations, d -> canUseDestination(d), equipments(), maxDestinationsCount);
        }
        return transportationDestinations;
    }

    protected boolean equipmentHasPath(TransportationSource source, TransportationDestination destination, Equipment equipment) {
        return schedule().isPathPassable(
                source.getOutboundEntryPosition(), destination.getInboundPosition(), equipment);
    }

    @Override
    public boolean calculateIsValid() {
        // The destination check runs first, so each validity check rebuilds the destination list,
        // which is not cached.
        return !transportationDestinations().isEmpty()
                && relativeTargetFulfillment() <= 0
                && checkMaxScheduledMiningFronts()
                && mineAreasMatch()
                && !availableIntervalSet().isZeroLength()
                && !workingIntervalSet().isZeroLength()
                && pathsArePassable();
    }
}
