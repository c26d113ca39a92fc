/*
 * Collects statistics for a replenishment station. It keeps a running total of replenished energy,
 * step functions counting objects that are replenishing and objects that are waiting, and
 * per-object lists of start and end times. Add and remove calls must be paired: an add opens an
 * interval with an infinite end, and the matching remove closes the most recent one. Open
 * intervals are measured up to the current time.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class EnergyReplenishmentStationStatsFeature<E extends AbstractEnergyReplenishmentStation> extends EquipmentStatsFeature<E> {

    private double replenishedEnergy;
    private PiecewiseFunction activeReplenishmentObjectsFunction = new PiecewiseFunction();
    private PiecewiseFunction waitingObjectsFunction = new PiecewiseFunction();
    private Map<Object, List<Pair<Double, Double>>> objectsToReplenishmentTimes = new HashMap<>();
    private Map<Object, List<Pair<Double, Double>>> objectToWaitingTimes = new HashMap<>();

    public EnergyReplenishmentStationStatsFeature(E container, boolean detailedStatisticsEnabled, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Reports the station feature as having entered NONE, so the statistics begin from that
        // state at initialization.
        afterFeatureStateEntered((IFeature) getFeature(FixedEnergyReplenishmentStationFeature.class), AbstractEnergyReplenishmentStationFeature.State.NONE);
    }

    public void addReplenishedEnergy(double replenishedEnergy) {
        this.replenishedEnergy += replenishedEnergy;
    }

    public double getReplenishedEnergy() {
        return replenishedEnergy;
    }

    public void onAddReplenishedEnergyEquipment(Equipment equipment) {
        ExtendableStatsSlot slot;
        // Equipment is counted only while the current stats slot is a working slot; in any other
        // slot nothing is recorded.
        if ((slot = slotsStatistics.currentInterval()) instanceof AbstractEnergyReplenishmentStationWorkingStatsSlot) {
            AbstractEnergyReplenishmentStationWorkingStatsSlot workingStatsSlot = (AbstractEnergyReplenishmentStationWorkingStatsSlot) slot;
            workingStatsSlot.addEnergyReplenishmentEquipment(equipment);
        }
    }

    public PiecewiseFunction getActiveReplenishmentObjectsFunction() {
        return activeReplenishmentObjectsFunction;
    }

    public PiecewiseFunction getWaitingObjectsFunction() {
        return waitingObjectsFunction;
    }

    public void addActiveReplenishmentObject(Object object) {
        activeReplenishmentObjectsFunction.addStepChange(time(), 1);
        objectsToReplenishmentTimes.computeIfAbsent(object, x -> new ArrayList<>())
                .add(new Pair<>(time(), Double.POSITIVE_INFINITY));
    }

    public void removeActiveReplenishmentObject(Object object) {
        activeReplenishmentObjectsFunction.addStepChange(time(), -1);
        List<Pair<Double, Double>> times = objectsToReplenishmentTimes.get(object);
        // Closes the object's latest interval. Removing an object that was never added fails on
        // the null list, and a second removal overwrites the end time.
        times.set(times.size() - 1, Pair.of(times.getLast().first, time()));
    }

    public void addWaitingObject(Object object) {
        waitingObjectsFunction.addStepChange(time(), 1);
        objectToWaitingTimes.computeIfAbsent(object, x -> new ArrayList<>())
                .add(new Pair<>(time(), Double.POSITIVE_INFINITY));
    }

    public void removeWaitingObject(Object object) {
        waitingObjectsFunction.addStepChange(time(), -1);
        List<Pair<Double, Double>> times = objectToWaitingTimes.get(object);
        times.set(times.size() - 1, Pair.of(times.getLast().first, time()));
    }

    /**
     * Example: with 2 points at time 100, one object active from 0 to 60 and another from 20 to 60
     * give an integral of 100, so the result is 100 / (2 × 100) = 0.5.
     */
    public double getUtilization() {
        return Utils.zidz(activeReplenishmentObjectsFunction.integral(Interval.of(0, time())),
                this.<AbstractEnergyReplenishmentStationFeature>getFeature(AbstractEnergyReplenishmentStationFeature.class).getPointsCount() * time());
    }

    /**
     * Each wait counts as a separate sample. Example: at time 70, waits from 10 to 30 and from 50
     * with no end yet give (20 + 20) / 2 = 20. With no waits the result is 0.
     */
    public double getAverageTimeInQueue() {
        return objectToWaitingTimes.entrySet().stream()
                .flatMap(e -> e.getValue().stream())
                .mapToDouble(p -> (Double.isInfinite(p.second) ? time() : p.second) - p.first)
                .average()
                .orElse(0);
    }

    /**
     * Uses the same interval rules as the average and returns the longest single wait, or 0 when
     * none is recorded.
     */
    public double maxTimeInQueue() {
        return objectToWaitingTimes.entrySet().stream()
                .flatMap(e -> e.getValue().stream())
                .mapToDouble(p -> (Double.isInfinite(p.second) ? time() : p.second) - p.first)
                .max()
                .orElse(0);
    }

    /**
     * Returns the average length of one replenishment session, not energy; sessions still open run
     * to the current time.
     */
    public double getAverageEnergyReplenishment() {
        return objectsToReplenishmentTimes.entrySet().stream()
                .flatMap(e -> e.getValue().stream())
                .mapToDouble(p -> (Double.isInfinite(p.second) ? time() : p.second) - p.first)
                .average()
                .orElse(0);
    }

}
