/*
 * Models one physical haul road between two nodes. It wraps a forward RoadGraphArc and, through
 * it, an optional reverse arc, so that statistics from each direction can be combined into
 * road-level figures such as haulage mass, run counts and average speed. Attached mining fronts
 * that do not allow unmined passage block stretches of the road. Those stretches are computed as
 * offset intervals along the forward path and cached, together with the matching passable
 * intervals and polylines, until invalidatePassability clears them. setForwardArc must be called
 * before any method that reads the forward arc, path or polyline.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.Zone;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

public class RoadArc {
    private MineRoadsEnvironment graphEnvironment;
    private int id;
    private String name;
    /**
     * Null until the first setForwardArc call, which stores a copy of that arc's polyline;
     * getLength, getPassableIntervalSet and the polyline cuts all read it.
     */
    private Polyline polyline;
    /**
     * Null until setForwardArc is called. Every method that reads it dereferences it directly,
     * except getForwardPositionAtOffset and getBackwardPositionByOffset, which return null
     * instead.
     */
    private RoadGraphArc forwardArc = null;
    private List<MiningFront> miningFronts = new ArrayList<>();
    /**
     * Running total fed by addPassbyWaitingTime; it starts at zero and nothing here resets it.
     */
    private double passbyWaitingTime;
    /**
     * The defaults of this field and of rollingResistance are always replaced by the constructors.
     */
    private double roadQuality = 1d;

    private double rollingResistance = 0d;

    /**
     * Only the full constructor changes this and the three traffic-rule flags below; the short
     * constructor leaves them all true.
     */
    private boolean bidirectional = true;


    //impassable intervals set
    private IntervalSet impassableIntervalSet;
    //passable intervals set
    private IntervalSet passableIntervalSet;
    //all passable segments of road arc
    private List<Polyline> passablePolylines;
    //all impassable segments of road arc
    private List<Polyline> impassablePolylines;
    /**
     * The live set returned by getProhibitedEquipmentTypes; addProhibitedEquipmentTypes only adds
     * to it, and duplicates collapse.
     */
    private Set<EquipmentType> prohibitedEquipmentTypes = new HashSet<>();
    private boolean movingOvertakingAllowed = true;
    private boolean oppositeMovingAllowed = true;
    private boolean stoppedOverTakingAllowed = true;
    /**
     * Defaults to a distribution that yields zero on every sample; only the full constructor
     * replaces it.
     */
    private RealDistribution stoppedOverTakingDelay = new ConstantRealDistribution(0d);

    public RoadArc(MineRoadsEnvironment graphEnvironment, int id, String name, double roadQuality, double rollingResistance) {
        this.graphEnvironment = graphEnvironment;
        this.id = id;
        this.name = name;
        this.roadQuality = roadQuality;
        this.rollingResistance = rollingResistance;
    }

    /**
     * Delegates the shared fields to the five-argument constructor, then overwrites the
     * traffic-rule defaults with the given values.
     */
    public RoadArc(MineRoadsEnvironment graphEnvironment, int id, String name, double roadQuality, double rollingResistance, boolean movingOvertakingAllowed, boolean oppositeMovingAllowed, boolean stoppedOverTakingAllowed, RealDistribution stoppedOverTakingDelay, boolean bidirectional) {
        this(graphEnvironment, id, name, roadQuality, rollingResistance);
        this.movingOvertakingAllowed = movingOvertakingAllowed;
        this.oppositeMovingAllowed = oppositeMovingAllowed;
        this.stoppedOverTakingAllowed = stoppedOverTakingAllowed;
        this.stoppedOverTakingDelay = stoppedOverTakingDelay;
        this.bidirectional = bidirectional;
    }

    /**
     * All offset-based methods of this class measure along this forward path.
     */
    public GeometricGraphPath<RoadNode, RoadGraphArc> getPath() {
        return forwardArc.getPath();
    }

    public IntervalSet getImpassableIntervalSet() {
        // Computed once and cached. Fronts added later are not reflected until
        // invalidatePassability resets the cache.
        if (impassableIntervalSet == null) {
            // Each blocking front's impassable path is intersected with this road's path
            // regardless of direction, giving offset intervals that are unioned. For example,
            // fronts covering 10–20 and 50–60 yield {[10,20],[50,60]}. With no blocking front the
            // result is IntervalSet.EMPTY, and a front touching the road at a single point leaves
            // only a zero-length interval, which is dropped.
            impassableIntervalSet = getMiningFronts()
                    .stream()
                    .filter(mf -> !mf.isUnminedPassageAllowed())
                    .map(mf -> mf.getImpassablePath())
                    .map(p -> getPath().getIntersectionOffsetsIgnoreDirection(p, graphEnvironment.getGraph()))
                    .reduce((a, b) -> a.union(b))
                    .orElse(IntervalSet.EMPTY)
                    .withoutZeroIntervals();
        }
        return impassableIntervalSet;
    }


    public IntervalSet getPassableIntervalSet() {
        if (passableIntervalSet == null) {
            // The whole length [0, L] minus the impassable set. For example, L = 100 with
            // impassable {[30,40]} gives {[0,30],[40,100]}. It uses the polyline length, so
            // setForwardArc must already have run.
            passableIntervalSet = Interval.of(0d, polyline.getLength()).exclusion(getImpassableIntervalSet()).withoutZeroIntervals();
        }
        return passableIntervalSet;
    }

    public List<GeometricGraphPath<RoadNode, RoadGraphArc>> getPassableSubpaths() {
        // Not cached: each call cuts a fresh subpath of the forward path for every passable
        // interval. The zero-interval filter repeats the one applied when the set was cached.
        return getPassableIntervalSet()
                .withoutZeroIntervals()
                .intervals()
                .stream()
                .map(interval -> getPath().getSubPath(interval)).toList();
    }

    public Set<EquipmentType> getProhibitedEquipmentTypes() {
        return prohibitedEquipmentTypes;
    }

    /**
     * @return - all passable segments of road arc.
     */
    public List<Polyline> getPassablePolylines() {
        if (passablePolylines == null) {
            // With no fronts at all, the full polyline is returned without computing intervals. If
            // every front allows passage, the passable set is [0, L] and the result is again a
            // single polyline.
            if (getMiningFronts().isEmpty()) {
                passablePolylines = Collections.singletonList(polyline);
            } else {
                // Each passable interval becomes a sub-polyline cut at its absolute offsets. Both
                // this list and the singleton list are unmodifiable.
                passablePolylines = getPassableIntervalSet()
                        .intervals()
                        .stream()
                        .map(interval -> polyline.getSubPolylineByAbsoluteOffsets(interval.min(), interval.max()))
                        .toList();
            }
        }
        return passablePolylines;
    }

    /**
     * @return - all impassable segments of road arc.
     */
    public List<Polyline> getImpassablePolylines() {
        if (impassablePolylines == null) {
            // No fronts means nothing is blocked, so the immutable empty list is cached.
            if (getMiningFronts().isEmpty()) {
                impassablePolylines = Collections.emptyList();
            } else {
                impassablePolylines = getImpassableIntervalSet()
                        .intervals()
                        .stream()
                        .map(interval -> polyline.getSubPolylineByAbsoluteOffsets(interval.min(), interval.max()))
                        .toList();
            }
        }
        return impassablePolylines;
    }

    /**
     * Clears all four caches so the next getter rebuilds them from the current mining fronts. Call
     * it after fronts are added or their passability changes, since neither addMiningFront nor
     * setForwardArc does this.
     */
    public void invalidatePassability() {
        impassableIntervalSet = null;
        passableIntervalSet = null;
        passablePolylines = null;
        impassablePolylines = null;
    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    public boolean isMovingOvertakingAllowed() {
        return movingOvertakingAllowed;
    }

    public boolean isOppositeMovingAllowed() {
        return oppositeMovingAllowed;
    }

    public boolean isStoppedOverTakingAllowed() {
        return stoppedOverTakingAllowed;
    }

    public RealDistribution getStoppedOverTakingDelay() {
        return stoppedOverTakingDelay;
    }

    public double getRoadQuality() {
        return roadQuality;
    }

    public void addPassbyWaitingTime(double passbyWaitingTimeDelta) {
        this.passbyWaitingTime += passbyWaitingTimeDelta;
    }

    public double getPassbyWaitingTime() {
        return passbyWaitingTime;
    }

    public void setForwardArc(RoadGraphArc forwardArc) {
        this.forwardArc = forwardArc;
        // The first call stores a copy of the arc's polyline. A later call combines the stored
        // polyline with the new arc's through Polyline.add, while forwardArc itself is replaced by
        // the newest arc.
        polyline = polyline == null ? forwardArc.getPolyline().getCopy() : polyline.add(forwardArc.getPolyline());
    }

    public void addMiningFront(MiningFront miningFront) {
        // Caches that were already computed keep their old values until invalidatePassability is
        // called.
        miningFronts.add(miningFront);
    }

    public List<MiningFront> getMiningFronts() {
        return miningFronts;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getBeginZ() {
        return forwardArc.getBeginZ();
    }

    public double getEndZ() {
        return forwardArc.getEndZ();

    }

    public RoadNode getSourceMineNode() {

        // The forward arc is mapped to its graph arc through the environment, and the source
        // node's value is returned; getDestMineNode does the same with the destination.
        return graphEnvironment.getGraphArc(forwardArc).getSource().getValue();
    }

    public RoadNode getDestMineNode() {
        return graphEnvironment.getGraphArc(forwardArc).getDest().getValue();
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getSourcePosition() {
        return new GeometricGraphPosition<>(graphEnvironment.getGraphArc(forwardArc).getSource());
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getDestPosition() {
        return new GeometricGraphPosition<>(graphEnvironment.getGraphArc(forwardArc).getDest());
    }


    public double getLength() {
        return polyline.getLength();
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public RoadGraphArc getForwardArc() {
        return forwardArc;
    }

    public RoadGraphArc getBackwardArc() {
        // May be null for a road without a reverse arc; the aggregate methods below then count
        // only the forward direction.
        return forwardArc.getReverseArc();
    }

    public double getZAtOffset(double offset){
        // Linear interpolation of height along the polyline. For example, beginZ 100, endZ 80,
        // length 200 and offset 50 give 100 + (-20)(50/200) = 95. Offsets outside [0, length]
        // extrapolate.
        return getBeginZ() + (getEndZ() - getBeginZ()) * (offset / getPolyline().getLength());
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getForwardPositionAtOffset(double offsetFromBegin) {
        // Returns null rather than failing before setForwardArc has run; the backward variant
        // passes that null through.
        if (forwardArc != null) {
            return new GeometricGraphPosition<>(graphEnvironment.getGraphArc(forwardArc), offsetFromBegin);
        }
        return null;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBackwardPositionByOffset(double offsetFromBegin) {
        GeometricGraphPosition<RoadNode, RoadGraphArc> forwardPositionAtOffset = getForwardPositionAtOffset(offsetFromBegin);
        // The backward position is the forward one reversed on the environment's graph, so the
        // given offset is still measured from the forward arc's start.
        return forwardPositionAtOffset != null ? forwardPositionAtOffset.getReverse(graphEnvironment.getGraph()) : null;
    }

    public double getRelativeLoadedTransportersSpeedFactor() {
        double forwardRelativeSpeedFactor = getForwardArc().getRelativeLoadedTransportersSpeedFactor();
        // With a reverse arc, a NaN factor on one side (no loaded data there) returns the other
        // side's factor. Otherwise the two factors are weighted by loaded run counts: for example,
        // 0.8 over 3 runs and 0.6 over 1 run give (2.4 + 0.6) / 4 = 0.75.
        if (getBackwardArc() != null) {
            double backwardRelativeSpeedFactor = getBackwardArc().getRelativeLoadedTransportersSpeedFactor();
            if (Double.isNaN(forwardRelativeSpeedFactor)) return backwardRelativeSpeedFactor;
            if (Double.isNaN(backwardRelativeSpeedFactor)) return forwardRelativeSpeedFactor;
            int forwardRunsCount = getForwardArc().getTotalTransportersLoadedRunsCount();
            int backwardRunsCount = getBackwardArc().getTotalTransportersLoadedRunsCount();
            return (forwardRelativeSpeedFactor * forwardRunsCount + backwardRelativeSpeedFactor * backwardRunsCount) / (forwardRunsCount + backwardRunsCount);
        } else return getForwardArc().getRelativeLoadedTransportersSpeedFactor();
    }

    public double getTransportersAverageSpeed() {
        // Pools loaded and empty distance and time from both directions and passes the two totals
        // to Utils.zidz; with no reverse arc, only the forward totals are used.
        return Utils.zidz(
                getForwardArc().getTotalTransportersDistanceTraveled() + (getBackwardArc() != null ? getBackwardArc().getTotalTransportersDistanceTraveled() : 0d),
                getForwardArc().getTotalTransportersTimeSpent() + (getBackwardArc() != null ? getBackwardArc().getTotalTransportersTimeSpent() : 0d)
        );
    }

    public double getTotalHaulageMass() {
        return getForwardArc().getTotalHaulageMass() + (getBackwardArc() != null ? getBackwardArc().getTotalHaulageMass() : 0d);
    }

    public double getTotalRunsCount() {
        return getForwardArc().getTotalRunsCount() + (getBackwardArc() != null ? getBackwardArc().getTotalRunsCount() : 0);
    }

    public Zone getZone() {
        return getForwardArc().getZone();
    }

    /**
     * Get factor which indicate real length of road arc to euclidean.
     *
     * @return - inverse of the forward arc speed factor
     */
    public double getLengthFactor() {
        // A speed factor of 0.5 gives a length factor of 2.
        return 1d / getForwardArc().getSpeedFactor();
    }

    /**
     * Get length of road arc
     *
     * @return - length that computed between start point to end point, along an arc, a taking into account of speed factor
     */
    public double getActualLength() {
        // Uses the forward arc's own length, not the polyline length: an arc length of 100 with
        // speed factor 0.5 gives 200.
        return getForwardArc().getLength() * getLengthFactor();
    }

    public List<Equipment> getCurrentEquipmentUnits() {

        // Merges the current units of both directions through Combinatorics.union; a missing
        // reverse arc contributes an empty list.
        return Combinatorics.union(
                getForwardArc().getCurrentEquipmentUnits(),
                getBackwardArc() != null ? getBackwardArc().getCurrentEquipmentUnits() : Collections.emptyList()
        );
    }

    public void addProhibitedEquipmentTypes(Collection<EquipmentType> prohibitedEquipmentTypes) {
        this.prohibitedEquipmentTypes.addAll(prohibitedEquipmentTypes);
    }

    public double getRollingResistance() {
        return rollingResistance;
    }
}
