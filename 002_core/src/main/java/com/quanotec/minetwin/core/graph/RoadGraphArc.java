/*
 * One direction of a road: a geometric arc that points back to its RoadArc and carries its zone,
 * optional speed cap and path. It accumulates transporter statistics as exit callbacks arrive.
 * Loaded and empty exits are counted separately, and distance and time are kept per mobile
 * equipment unit so that a relative speed can be derived for each unit; haulage time is summed per
 * destination. Impassable stretches come from the shared RoadArc and are mirrored for the reverse
 * direction. Extra reached-position handlers run after the base class's own reaction.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.minetwin.core.Zone;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class RoadGraphArc extends AbstractMineGraphArc {
    protected RoadArc roadArc;
    /**
     * Haulage time summed per destination by onTransporterExited; getHaulageTime reads one entry.
     */
    private Accumulator<TransportationDestination> haulageTimeByDestination = new Accumulator<>();
    private double totalHaulageLengthMass;
    private double totalHaulageMass;
    private int totalTransportersLoadedRunsCount;
    private int totalTransportersEmptyRunsCount;
    private Accumulator<MobileEquipment> totalTransportersLoadedDistanceTraveled = new Accumulator<>();
    private Accumulator<MobileEquipment> totalTransportersEmptyDistanceTraveled = new Accumulator<>();
    private Accumulator<MobileEquipment> totalTransportersLoadedTimeSpent = new Accumulator<>();
    private Accumulator<MobileEquipment> totalTransportersEmptyTimeSpent = new Accumulator<>();
    private Zone zone;
    private GeometricGraphPath<RoadNode, RoadGraphArc> path;
    private List<BiConsumer<GraphAgent<?, ?>, GeometricGraphPosition<?,?>>> agentReachedPositionHandlers = new ArrayList<>();
    private double maxSpeedTransport;

    public RoadGraphArc(Polyline polyline, RoadArc mineArc, boolean isForwardArc, double beginZ, double endZ, Zone zone, double scaledLength, double maxSpeedTransport) {
        super(polyline, isForwardArc, beginZ, endZ, scaledLength);
        this.roadArc = mineArc;
        this.zone = zone;
        // Zero or negative input is stored as Double.MAX_VALUE, so 0 becomes Double.MAX_VALUE
        // while 40 stays 40.
        this.maxSpeedTransport = maxSpeedTransport <= 0.0 ? Double.MAX_VALUE : maxSpeedTransport;
    }

    public double getMaxSpeedTransport() {
        return maxSpeedTransport;
    }

    public void addAgentReachedPositionHandler(BiConsumer<GraphAgent<?, ?>, GeometricGraphPosition<?,?>> handler) {
        agentReachedPositionHandlers.add(handler);
    }

    @Override
    public void onAgentReachedPosition(GraphAgent<?, ?> graphAgent, GeometricGraphPosition<?, ?> position) {
        // Base handling runs first, then each registered handler in the order it was added.
        super.onAgentReachedPosition(graphAgent, position);
        agentReachedPositionHandlers.forEach(handler -> handler.accept(graphAgent, position));
    }

    public Zone getZone() {
        return zone;
    }

    public void onTransporterExited(TransportationDestination destination, double timeSpent) {
        haulageTimeByDestination.add(destination, timeSpent);
    }

    public double getHaulageTime(TransportationDestination destination) {
        return haulageTimeByDestination.get(destination);
    }

    public double getTotalHaulageLengthMass() {
        return totalHaulageLengthMass;
    }

    public double getTotalHaulageMass() {
        return totalHaulageMass;
    }

    public double getTotalTransportersLoadedDistanceTraveled() {
        return totalTransportersLoadedDistanceTraveled.getSum();
    }

    public double getTotalTransportersEmptyDistanceTraveled() {
        return totalTransportersEmptyDistanceTraveled.getSum();
    }

    public double getTotalTransportersLoadedTimeSpent() {
        return totalTransportersLoadedTimeSpent.getSum();
    }

    public double getTotalTransportersEmptyTimeSpent() {
        return totalTransportersEmptyTimeSpent.getSum();
    }

    public int getTotalTransportersLoadedRunsCount() {
        return totalTransportersLoadedRunsCount;
    }

    public int getTotalTransportersEmptyRunsCount() {
        return totalTransportersEmptyRunsCount;
    }

    public double getRelativeLoadedTransportersSpeedFactor() {
        // For each unit with loaded records, its average speed is Utils.zidz(distance, time), and
        // its ratio to the unit's reference loaded speed, also through Utils.zidz, is capped at 1.
        // The unit ratios are averaged without weighting: for example, 10 against 12.5 gives 0.8,
        // and 15 against 12 is capped at 1.0, averaging 0.9. With no loaded records the result is
        // NaN, which RoadArc checks for.
        return totalTransportersLoadedDistanceTraveled.getElements().stream().mapToDouble(
                me -> {
                    double absoluteAverageSpeed = Utils.zidz(totalTransportersLoadedDistanceTraveled.get(me), totalTransportersLoadedTimeSpent.get(me));
                    return Math.min(1.0d, Utils.zidz(absoluteAverageSpeed, me.getReferenceLoadedSpeed()));
                }
        ).average().orElse(Double.NaN);
    }

    public double getTotalTransportersDistanceTraveled() {
        return getTotalTransportersLoadedDistanceTraveled() + getTotalTransportersEmptyDistanceTraveled();
    }

    public double getTotalTransportersTimeSpent() {
        return getTotalTransportersLoadedTimeSpent() + getTotalTransportersEmptyTimeSpent();
    }

    /**
     * Empty exits add to the run count and to the unit's distance and time, but carry no mass.
     */
    public void onEmptyTransporterExited(MobileEquipment mobileEquipment, double distanceTraveled, double timeSpent) {
        totalTransportersEmptyRunsCount++;
        totalTransportersEmptyDistanceTraveled.add(mobileEquipment, distanceTraveled);
        totalTransportersEmptyTimeSpent.add(mobileEquipment, timeSpent);
    }

    public void onLoadedTransporterExited(MobileEquipment mobileEquipment, double distanceTraveled, double massMoved, double timeSpent) {
        totalTransportersLoadedRunsCount++;
        totalTransportersLoadedDistanceTraveled.add(mobileEquipment, distanceTraveled);
        totalTransportersLoadedTimeSpent.add(mobileEquipment, timeSpent);
        // Mass times distance, so 200 t over 500 m adds 100000; the plain mass total is kept
        // alongside.
        totalHaulageLengthMass += massMoved * distanceTraveled;
        totalHaulageMass += massMoved;
    }

    public RoadArc getRoadArc() {
        return roadArc;
    }

    /**
     * Must be set before getPath, getPassableIntervalSet or getPassableSubpaths is used;
     * RoadArc.getPath reads the forward arc's path.
     */
    public void setPath(GeometricGraphPath<RoadNode, RoadGraphArc> path) {
        this.path = path;
    }

    public GeometricGraphPath<RoadNode, RoadGraphArc> getPath() {
        return path;
    }

    public IntervalSet getImpassableIntervalSet() {
        // The forward arc uses the RoadArc intervals directly. The reverse arc mirrors each one
        // against its own length, so with length 100 the interval [10,30] becomes [70,90].
        if (isForwardArc()) {
            return getRoadArc().getImpassableIntervalSet();
        } else return new IntervalSet(getRoadArc().getImpassableIntervalSet().intervals().stream().map(
                interval -> Interval.of(getLength() - interval.max(), getLength() - interval.min())
        ).toList());
    }

    public IntervalSet getPassableIntervalSet() {
        // Recomputed on every call from the path length. Zero-length intervals are kept here and
        // are only removed in getPassableSubpaths.
        return Interval.of(0d, getPath().getLength()).exclusion(getImpassableIntervalSet());
    }

    public List<GeometricGraphPath<RoadNode, RoadGraphArc>> getPassableSubpaths() {
        return getPassableIntervalSet()
                .withoutZeroIntervals()
                .intervals()
                .stream()
                .map(interval -> getPath().getSubPath(interval)).toList();
    }

    public int getTotalRunsCount() {
        return getTotalTransportersEmptyRunsCount() + getTotalTransportersLoadedRunsCount();
    }
}
