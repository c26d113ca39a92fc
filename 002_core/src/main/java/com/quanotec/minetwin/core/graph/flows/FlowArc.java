/*
 * Base of a tree of flow arcs, each linked to its parent, that accumulates the material flow and
 * travel statistics recorded for one flow. Subclasses decide visibility and which equipment the
 * arc covers, and getParentVisibleArc climbs past hidden arcs to the nearest shown one. Inflow and
 * outflow profiles are summed through package-private adders, and getAverageLeadTime derives a
 * mean delay from the two. Each haulage cycle feeds three running distributions and a buffer that
 * keeps only the ten most recent records.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import java.util.ArrayDeque;
import java.util.List;

public abstract class FlowArc {

    protected FlowArc parentArc;

    private FlowProfile<Material> inFlowProfile = new FlowProfile<>();
    private FlowProfile<Material> outFlowProfile = new FlowProfile<>();

    private DistributionStatistics traveledDistances = new DistributionStatistics();
    private DistributionStatistics traveledTimes = new DistributionStatistics();

    /**
     * Step function of run counts over time, fed by addRuns and read by getRunsCount.
     */
    private PiecewiseFunction runsCount = new PiecewiseFunction();

    private DistributionStatistics ascentHeight = new DistributionStatistics();
    private DistributionStatistics descentHeight = new DistributionStatistics();

    private static final int MAX_HAULAGE_STATS_RECORDS_COUNT = 10;
    /**
     * Keeps at most ten records, oldest first; the cycle, moving-loaded and moving-empty
     * statistics below still receive every cycle.
     */
    private final ArrayDeque<HaulageCycleStats> haulageCycleStatsCircularBuffer = new ArrayDeque<>(MAX_HAULAGE_STATS_RECORDS_COUNT);
    private DistributionStatistics cycleTimeStatistics = new DistributionStatistics();
    private DistributionStatistics movingLoadedTimeStatistics = new DistributionStatistics();
    private DistributionStatistics movingEmptyTimeStatistics = new DistributionStatistics();

    public FlowArc(FlowArc parentArc) {
        this.parentArc = parentArc;
    }

    /**
     * Starts at the parent, never at this arc, and climbs while arcs are hidden, returning the
     * nearest visible ancestor or null when none exists.
     */
    public FlowArc getParentVisibleArc() {
        FlowArc currentParentArc = parentArc;
        while (currentParentArc != null && !currentParentArc.isVisible()) {
            currentParentArc = currentParentArc.getParentArc();
        }
        return  currentParentArc != null && currentParentArc.isVisible() ? currentParentArc : null;
    }

    public FlowArc getParentArc() {
        return parentArc;
    }

    public abstract boolean isVisible();

    /**
     * Get in flow profile of material
     * @return in flow profile of material
     */
    public FlowProfile<Material> getInFlowProfile() {
        return inFlowProfile;
    }

    /**
     * Get out flow profile of material
     * @return out flow profile of material
     */
    public FlowProfile<Material> getOutFlowProfile() {
        return outFlowProfile;
    }

    /**
     * Reads the outflow profile at the given time and sums the amounts across all materials.
     */
    public double getOutFlowSum(double time) {
        return outFlowProfile.valueAt(time).getSum();
    }

    public double getCummulativeQuality(double time) {
        return Material.getQuality(outFlowProfile.valueAt(time));
    }

    public double getOutFlowSumVolume(double time) {
        return Material.getVolume(outFlowProfile.valueAt(time));
    }

    public void addTraveledTime(double traveledTime) {
        traveledTimes.add(traveledTime);
    }

    public void addTraveledDistance(double traveledDistance) {
        traveledDistances.add(traveledDistance);
    }

    public void addTraveledDescent(double descent) {
        descentHeight.add(descent);
    }

    public void addTraveledAscent(double ascent) {
        ascentHeight.add(ascent);
    }


    public double getAverageTraveledDistamce() {
        return traveledDistances.average();
    }

    public double getAverageTraveledTime() {
        return traveledTimes.average();
    }

    /**
     * Adds up every recorded distance; with none recorded the sum is 0.
     */
    public double getTotalTraveledDistamce() {
        return traveledDistances.values().stream().mapToDouble(x ->x).sum();
    }

    public double getTotalTraveledTime() {
        return traveledTimes.values().stream().mapToDouble(x ->x).sum();
    }


    /**
     * Adds a step of size count at the given time; since getRunsCount reads the function at
     * positive infinity, the total reflects every step whatever order the calls come in.
     */
    public void addRuns(int count, double time) {
        runsCount.addStepChange(time, count);
    }

    public double getTotalAscentHeight() { return ascentHeight.values().stream().mapToDouble(x ->x).sum(); }

    public double getTotalDescentHeight() { return descentHeight.values().stream().mapToDouble(x ->x).sum(); }

    public double getAverageAscentHeight() { return ascentHeight.average(); }

    public double getAverageDescentHeight() { return descentHeight.average(); }

    /**
     * The field is replaced with the result of plus, so a profile fetched before this call may not
     * reflect the addition.
     */
    void addInFlowProfile(FlowProfile<Material> flowProfile) {
        inFlowProfile = inFlowProfile.plus(flowProfile);
    }

    void addOutFlowProfile(FlowProfile<Material> flowProfile) {
        outFlowProfile = outFlowProfile.plus(flowProfile);
    }

    public int getRunsCount() {
        // The cast truncates toward zero, so a value of 3.9 becomes 3.
        return (int) runsCount.valueAt(Double.POSITIVE_INFINITY);
    }

    /**
     * Treats the summary curves as cumulative amounts: the area between the inflow curve, capped
     * at the outflow total, and the outflow curve, divided by that total, gives the mean time
     * material spent between entry and exit.
     */
    public double getAverageLeadTime(double time) {

        double mass = outFlowProfile.sumValueAt(time);
        // Earliest time the cumulative inflow reaches the outflow total; if it never does the
        // value is not finite and the cap below is skipped.
        double inflowTime = inFlowProfile.getSummaryFunction().firstArgumentWithValueMoreEqualThan(mass, 0.0);
        double inflowIntegral = inFlowProfile.summaryIntegral(Interval.of(0.0, time));
        // Caps inflow at mass from inflowTime on, so only material that has left counts: 15 units
        // in at 0, 10 out at 4, time 6 give mass 10, capped integral 10*6 = 60, outflow integral
        // 10*2 = 20, lead time (60-20)/10 = 4.
        if (Double.isFinite(inflowTime) && Compare.moreEqualThan(time, inflowTime))
            inflowIntegral += -inFlowProfile.summaryIntegral(Interval.of(inflowTime, time)) + mass * (time - inflowTime);
        return Utils.zidz(inflowIntegral - outFlowProfile.summaryIntegral(Interval.of(0.0, time)), mass);
    }

    public abstract String getEquipmentsDescription();

    public abstract List<EquipmentType> getEquipmentTypes();

    public abstract List<Equipment> getEquipments();

    /**
     * Once ten records are held the oldest is dropped, so the eleventh call evicts the first
     * record, while the three statistics still take every cycle's interval lengths.
     */
    public void addHaulageCycleStats(HaulageCycleStats haulageCycleStats) {
        if(haulageCycleStatsCircularBuffer.size() == MAX_HAULAGE_STATS_RECORDS_COUNT) {
            //Remove oldest
            haulageCycleStatsCircularBuffer.removeFirst();
        }
        haulageCycleStatsCircularBuffer.addLast(haulageCycleStats);
        cycleTimeStatistics.add(haulageCycleStats.interval().length());
        movingLoadedTimeStatistics.add(haulageCycleStats.movingLoadedInterval().length());
        movingEmptyTimeStatistics.add(haulageCycleStats.movingEmptyInterval().length());
    }

    public DistributionStatistics cycleTimeStatistics() {
        return cycleTimeStatistics;
    }

    public DistributionStatistics movingLoadedTimeStatistics() {
        return movingLoadedTimeStatistics;
    }

    public DistributionStatistics movingEmptyTimeStatistics() {
        return movingEmptyTimeStatistics;
    }

    public List<HaulageCycleStats> haulageCycleStats() {
        // Returns an unmodifiable snapshot, oldest first, that later additions do not change.
        return List.copyOf(haulageCycleStatsCircularBuffer);
    }

}
