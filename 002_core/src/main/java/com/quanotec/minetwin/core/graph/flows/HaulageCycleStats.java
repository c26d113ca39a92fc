/*
 * Collects the recorded slots of one haulage cycle of a piece of mobile equipment between a source
 * and a destination, and derives time-based and distance-based profiles from them. The constructor
 * takes the stats slots, the position slots and three time-based profiles. Elevation, grade, force
 * and energy rate profiles are built from the position slots, and getOverDistanceProfile re-maps
 * each one onto cumulative distance travelled. Each derived profile and the distance-based slot
 * list is built on its first call and cached in its field, so later edits to the stored lists do
 * not reach values already cached.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.HaulageStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MineGraphAgentPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.List;

public class HaulageCycleStats {

    private TransportationSource source;
    private TransportationDestination destination;
    private MobileEquipment equipment;
    /**
     * Expected to be non-empty and ordered by time, because interval() reads its first and last
     * entries; getFirst and getLast throw NoSuchElementException on an empty list.
     */
    private List<ExtendableStatsSlot> slots;
    private List<MineGraphAgentPositionStatsSlot> positionSlots;
    /**
     * Lazily built copies of the moving slots, re-bounded onto the distance axis; null means not
     * yet computed.
     */
    private List<ExtendableStatsSlot> speedOverDistanceSlots;
    private PiecewiseFunction speedProfile;
    private PiecewiseFunction preferredSpeedProfile;
    private PiecewiseFunction distanceTraveledProfile;
    private PiecewiseFunction elevationProfile;
    private PiecewiseFunction gradeProfile;
    private PiecewiseFunction forceProfile;
    private PiecewiseFunction energyConsumptionProfile;
    private PiecewiseFunction energyConsumptionRateProfile;
    private PiecewiseFunction speedOverDistanceProfile;
    private PiecewiseFunction preferredSpeedOverDistanceProfile;
    private PiecewiseFunction elevationOverDistanceProfile;
    private PiecewiseFunction gradeOverDistanceProfile;
    private PiecewiseFunction forceOverDistanceProfile;
    private PiecewiseFunction energyConsumptionOverDistanceProfile;
    private PiecewiseFunction energyConsumptionRateOverDistanceProfile;

    public HaulageCycleStats(TransportationSource source,
                             TransportationDestination destination,
                             MobileEquipment equipment,
                             List<ExtendableStatsSlot> slots,
                             List<MineGraphAgentPositionStatsSlot> positionSlots,
                             PiecewiseFunction speedProfile,
                             PiecewiseFunction preferredSpeedProfile,
                             PiecewiseFunction distanceTraveledProfile) {
        this.source = source;
        this.destination = destination;
        this.equipment = equipment;
        this.slots = slots;
        this.positionSlots = positionSlots;
        this.speedProfile = speedProfile;
        this.preferredSpeedProfile = preferredSpeedProfile;
        this.distanceTraveledProfile = distanceTraveledProfile;
    }

    public Interval interval() {
        // Spans from the start of the first slot to the end of the last slot, so any gaps between
        // slots fall inside the result.
        return Interval.of(slots.getFirst().min(), slots.getLast().max());
    }

    public Interval movingLoadedInterval() {
        // Keeps moving haulage slots that start with a positive load which is unchanged at the
        // slot's end, so loading and dumping slots are excluded. The result runs from the earliest
        // to the latest match, gaps included; for example, loaded moves over [10,20] and [30,45]
        // give [10,45].
        IntervalSet intervalSet = new IntervalSet(slots.stream()
                .filter(MovingStatsSlot.class::isInstance)
                .filter(HaulageStatsSlot.class::isInstance)
                .map(HaulageStatsSlot.class::cast)
                .filter(s -> Compare.moreThan(s.getBeginLoad().getSum(), 0.0D))
                .filter(s -> Compare.equalTo(s.getBeginLoad().getSum(), s.getEndLoad().getSum()))
                .map(Slot.class::cast)
                .toList());
        return Interval.of(intervalSet.min(), intervalSet.max());
    }

    public Interval movingEmptyInterval() {
        IntervalSet intervalSet = new IntervalSet(slots.stream()
                .filter(MovingStatsSlot.class::isInstance)
                .filter(HaulageStatsSlot.class::isInstance)
                .map(HaulageStatsSlot.class::cast)
                .filter(s -> Compare.equalTo(s.getBeginLoad().getSum(), 0.0D))
                .filter(s -> Compare.equalTo(s.getBeginLoad().getSum(), s.getEndLoad().getSum()))
                .map(Slot.class::cast)
                .toList());
        return Interval.of(intervalSet.min(), intervalSet.max());
    }

    public PiecewiseFunction speedOverDistanceProfile() {
        // A null field means not yet computed; the first call builds the profile and later calls
        // return the same instance.
        if (speedOverDistanceProfile == null) {
            speedOverDistanceProfile = getOverDistanceProfile(speedProfile);
        }
        return speedOverDistanceProfile;
    }

    public PiecewiseFunction preferredSpeedOverDistanceProfile() {
        if (preferredSpeedOverDistanceProfile == null) {
            preferredSpeedOverDistanceProfile = getOverDistanceProfile(preferredSpeedProfile);
        }
        return preferredSpeedOverDistanceProfile;
    }

    // Re-maps a time-based profile onto cumulative distance traveled over the moving position slots
    private PiecewiseFunction getOverDistanceProfile(PiecewiseFunction profile) {
        double distanceTraveled = 0.0D;
        List<Pair<Double, Double>> overDistancePoints = new ArrayList<>();
        // Slots that did not move are dropped, so time spent standing adds no width to the
        // distance axis and the moving slots join end to end.
        for (MineGraphAgentPositionStatsSlot slot : positionSlots.stream()
                .filter(s -> s.distanceTraveled() > 0.0D)
                .toList()) {
            double beginDistanceTraveled = distanceTraveled;
            List<Pair<Double, Double>> speedPoints = profile.plotPoints(slot);
            // Points at an infinite argument, such as the open ends of a profile, cannot be mapped
            // onto a finite distance.
            speedPoints.removeIf(p -> Double.isInfinite(p.first()));
            // Assumes constant speed within the slot: time offsets map linearly to distance. For
            // example, a slot of 20 time units covering 100 m gives a ratio of 5, so a point 8
            // units after the first plotted point lands 40 m past the slot's starting distance.
            double argRatio = slot.distanceTraveled() / slot.duration();
            for (Pair<Double, Double> speedPoint : speedPoints) {
                double arg = beginDistanceTraveled
                        + argRatio * (speedPoint.first() - speedPoints.getFirst().first());
                overDistancePoints.add(Pair.of(arg, speedPoint.second()));
            }
            distanceTraveled += slot.distanceTraveled();
        }
        // With no moving slots there is nothing to map, and an empty function is returned.
        if (overDistancePoints.isEmpty()) {
            return new PiecewiseFunction();
        }
        // Flat extensions to both infinities keep the first and last values outside the travelled
        // distance.
        overDistancePoints.addFirst(Pair.of(Double.NEGATIVE_INFINITY, overDistancePoints.getFirst().second()));
        overDistancePoints.addLast(Pair.of(Double.POSITIVE_INFINITY, overDistancePoints.getLast().second()));
        return new PiecewiseFunction(overDistancePoints);
    }

    public List<ExtendableStatsSlot> speedOverDistanceSlots() {
        if (speedOverDistanceSlots == null) {
            double distanceTraveled = 0.0D;
            speedOverDistanceSlots = new ArrayList<>();
            // Only graph-agent slots with positive distance are kept, each copied with bounds on
            // the distance axis; for example, moves of 120 m and 80 m become [0,120] and
            // [120,200].
            for (ExtendableStatsSlot slot : slots.stream()
                    .filter(s -> (s instanceof GraphAgentStatsSlot<?> gas) && gas.getDistanceTraveled() > 0.0D)
                    .toList()) {
                GraphAgentStatsSlot<?> graphAgentStatsSlot = (GraphAgentStatsSlot<?>) slot;
                double beginDistanceTraveled = distanceTraveled;
                ExtendableStatsSlot distanceSlot = slot.copy(
                        beginDistanceTraveled,
                        beginDistanceTraveled + graphAgentStatsSlot.getDistanceTraveled());
                speedOverDistanceSlots.add(distanceSlot);
                distanceTraveled += graphAgentStatsSlot.getDistanceTraveled();
            }
        }
        return speedOverDistanceSlots;
    }

    public PiecewiseFunction elevationProfile() {
        if (elevationProfile == null) {
            elevationProfile = new PiecewiseFunction();
            if (!positionSlots.isEmpty()) {
                // Starts from the first slot's begin Z from negative infinity, so times before the
                // cycle read the starting elevation.
                elevationProfile.addStepChange(Double.NEGATIVE_INFINITY, positionSlots.getFirst().getBeginZ());
                for (MineGraphAgentPositionStatsSlot slot : positionSlots.stream()
                        .filter(s -> !s.isZeroLength())
                        .toList()) {
                    // The rate is the change in Z per unit of slot length; Z going from 100 to 90
                    // over a length of 20 gives -0.5. Zero-length slots are filtered out to avoid
                    // dividing by zero.
                    elevationProfile.addRate(slot, (slot.getEndZ() - slot.getBeginZ()) / slot.length());
                }
                // Pins the value at the cycle end to the last slot's end Z, so the last reading is
                // that recorded Z.
                elevationProfile.setValueAt(interval().max(), positionSlots.getLast().getEndZ());
            }
        }
        return elevationProfile;
    }

    public PiecewiseFunction gradeProfile() {
        if (gradeProfile == null) {
            gradeProfile = new PiecewiseFunction();
            for (MineGraphAgentPositionStatsSlot slot : positionSlots.stream()
                    .filter(s -> !s.isZeroLength())
                    .toList()) {
                // Grade is held constant across each slot; unlike the energy rate profile, slots
                // with no distance but non-zero length are included.
                gradeProfile.addStepChange(slot, slot.getGradient());
            }
        }
        return gradeProfile;
    }

    public PiecewiseFunction forceProfile() {
        if (forceProfile == null) {
            forceProfile = new PiecewiseFunction();
            for (MineGraphAgentPositionStatsSlot slot : positionSlots.stream()
                    .filter(s -> !s.isZeroLength())
                    .toList()) {
                forceProfile.addStepChange(slot, slot.getForce());
            }
        }
        return forceProfile;
    }

    public PiecewiseFunction energyConsumptionProfile() {
        if (energyConsumptionProfile == null) {
            PiecewiseFunction powerConsumptionFunction = equipment
                    .getFeature(GraphAgentStatsFeature.class)
                    .getPowerConsumptionFunction();
            if (powerConsumptionFunction != null) {
                // The equipment's power consumption function is cut to this cycle's interval.
                energyConsumptionProfile = powerConsumptionFunction.subFunction(interval());
            } else {
                // Returns without caching, so the feature is looked up again on every call while
                // no power consumption function exists.
                return new PiecewiseFunction();
            }
        }
        return energyConsumptionProfile;
    }

    public PiecewiseFunction energyConsumptionRateProfile() {
        if (energyConsumptionRateProfile == null) {
            energyConsumptionRateProfile = new PiecewiseFunction();
            for (MineGraphAgentPositionStatsSlot slot : positionSlots.stream()
                    .filter(s -> s.distanceTraveled() > 0.0D)
                    .toList()) {
                // Only slots that moved contribute, so stationary time has no step value here.
                energyConsumptionRateProfile.addStepChange(slot, slot.getEnergyConsumptionRate());
            }
        }
        return energyConsumptionRateProfile;
    }

    public PiecewiseFunction elevationOverDistanceProfile() {
        if (elevationOverDistanceProfile == null) {
            // Calls elevationProfile() rather than reading the field, so the time-based profile is
            // built first if it has not been yet.
            elevationOverDistanceProfile = getOverDistanceProfile(elevationProfile());
        }
        return elevationOverDistanceProfile;
    }

    public PiecewiseFunction gradeOverDistanceProfile() {
        if (gradeOverDistanceProfile == null) {
            gradeOverDistanceProfile = getOverDistanceProfile(gradeProfile());
        }
        return gradeOverDistanceProfile;
    }

    public PiecewiseFunction forceOverDistanceProfile() {
        if (forceOverDistanceProfile == null) {
            forceOverDistanceProfile = getOverDistanceProfile(forceProfile());
        }
        return forceOverDistanceProfile;
    }

    public PiecewiseFunction energyConsumptionOverDistanceProfile() {
        if (energyConsumptionOverDistanceProfile == null) {
            // energyConsumptionProfile() may return an empty function, which
            // getOverDistanceProfile samples like any other profile.
            energyConsumptionOverDistanceProfile = getOverDistanceProfile(energyConsumptionProfile());
        }
        return energyConsumptionOverDistanceProfile;
    }

    public PiecewiseFunction energyConsumptionRateOverDistanceProfile() {
        if (energyConsumptionRateOverDistanceProfile == null) {
            energyConsumptionRateOverDistanceProfile = getOverDistanceProfile(energyConsumptionRateProfile());
        }
        return energyConsumptionRateOverDistanceProfile;
    }

    public TransportationSource source() {
        return source;
    }

    public TransportationDestination destination() {
        return destination;
    }

    public MobileEquipment equipment() {
        return equipment;
    }

    public List<ExtendableStatsSlot> slots() {
        // The stored list itself is returned; edits by a caller change interval() and any profile
        // not yet cached.
        return slots;
    }

    public List<MineGraphAgentPositionStatsSlot> positionSlots() {
        return positionSlots;
    }

    public PiecewiseFunction speedProfile() {
        return speedProfile;
    }

    public PiecewiseFunction preferredSpeedProfile() {
        return preferredSpeedProfile;
    }

    public PiecewiseFunction distanceTraveledProfile() {
        return distanceTraveledProfile;
    }

}
