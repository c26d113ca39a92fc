/*
 * Records how one piece of equipment spends its time by opening a stats slot whenever one of its
 * stateful features enters a state. From those slots it derives scheduled, available, working and
 * lost time and the ratios between them. `initialize` hooks enter actions onto every
 * `StatefulFeature`'s state machine, and each entry runs `afterFeatureStateEntered`. When
 * `slotsStatistics` closes a slot, `closeSlot` records stoppage costs, stoppage intervals and
 * worked mining fronts, then pushes working hours and traveled distance to the maintenance and
 * costs features. At each shift close or day end, `appendAggregatedSlot` folds that period into
 * running totals and grows `cachedInterval`, so the public totals only recompute the time after
 * it.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.core.statistics.IntervalStatistics;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.WorkingHoursPolicy;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.scheduling.period.AggregatedEquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.CachedValue;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public abstract class EquipmentStatsFeature<E extends Equipment> extends AbstractEquipmentFeature {

    /**
     * Slot-count limit given to `slotsStatistics` when detailed statistics are disabled.
     */
    public static final int MEMORY_SAVING_MODE_MAX_SLOTS_COUNT = 100;

    /**
     * Slots keyed by their concrete class; every time-in-state and utilization query below groups
     * by this key.
     */
    protected IntervalStatistics<ExtendableStatsSlot, Class<?>> slotsStatistics;
    /**
     * Receives only closed `StoppageSlot`s from `closeSlot`, keyed by stoppage type;
     * `stoppageDurationStatistics` reads it.
     */
    protected IntervalStatistics<ExtendableStatsSlot, Stoppage> stoppageStatistics;
    /**
     * Shift intervals, all under the single key `true`, so `intervalSet(true)` is the union of
     * every recorded shift.
     */
    protected IntervalStatistics<Interval, Boolean> shiftsStatistics;
    protected Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor;
    protected Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor;

    protected Accumulator<Stoppage> stoppageCosts = new Accumulator<>();
    protected Set<MiningFront> miningFrontsWorked = new LinkedHashSet<>();
    protected Set<MineArea> mineAreasWorked = new LinkedHashSet<>();

    protected List<AggregatedEquipmentStatsSlot> aggregatedSlots = new ArrayList<>();

    /**
     * Prefix of simulated time already folded into the `total*` fields below; its max is moved to
     * `time()` on each aggregation.
     */
    protected Interval cachedInterval = Interval.of(0.0);
    protected double totalScheduledTime;
    protected double totalAvailableTime;
    protected double totalWorkingAvailableTime;
    protected double totalLostAvailableTime;

    protected boolean detailedStatisticsEnabled;

    protected WorkingHoursPolicy workingHoursPolicy = WorkingHoursPolicy.NOT_COUNT_MOVING_AS_WORKING_HOURS;

    /**
     * Baselines for the deltas in `updateWorkingStats`, which advances both after each push.
     */
    protected double lastWorkingStatsCalculationTime = 0d;
    protected double lastTraveledDistance = 0d;

    /**
     * Per-class totals cached against `time()`, the key supplier, so calls at the same simulated
     * time share one result.
     */
    protected CachedValue<Double, Accumulator<Class<?>>> timeInStatesCache = new CachedValue<>(this::time,
            () -> slotsStatistics.totalLengthByKeys());

    protected EquipmentStatsFeature(Equipment container, boolean detailedStatisticsEnabled,
                                    Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(container);
        // detailed mode keeps practically all slots
        this.slotsStatistics = new IntervalStatistics<>(Object::getClass, this::closeSlot,
                detailedStatisticsEnabled ? 1073741823 : MEMORY_SAVING_MODE_MAX_SLOTS_COUNT);
        // Stoppage intervals need no close action, so the closer is a no-op.
        this.stoppageStatistics = new IntervalStatistics<>(s -> ((StoppageSlot) s).getStoppageType(), s -> {
        }, 0);
        this.shiftsStatistics = new IntervalStatistics<>(s -> true, this::closeShiftSlot, 0);
        this.utilizationTypeExtractor = utilizationTypeExtractor;
        this.timeUsageTypeExtractor = timeUsageTypeExtractor;
        this.detailedStatisticsEnabled = detailedStatisticsEnabled;
    }

    private Interval uncachedInterval() {
        // Part of [0, `time()`] after the cached prefix, e.g. cached [0,24] at time 30 gives
        // [24,30]. At time 24 only a zero-length piece is left, so the result is EMPTY. Before any
        // aggregation `cachedInterval` is just the point 0, so the whole run is returned.
        return Interval.of(0.0, time()).exclusion(cachedInterval).withoutZeroIntervals().lastInterval().orElse(Interval.EMPTY);
    }

    public void setWorkingHoursPolicy(WorkingHoursPolicy policy) {
        this.workingHoursPolicy = policy;
    }

    public WorkingHoursPolicy getWorkingHoursPolicy() {
        return workingHoursPolicy;
    }

    public void invalidateLastTraveledDistance() {
        // Resets the distance baseline to the agent's current total, or 0 when there is no
        // `GraphAgentFeature`.
        lastTraveledDistance = calculateIfFeaturePresent(GraphAgentFeature.class, f -> f.getDistanceTraveled(), 0d);
    }

    public void updateWorkingStats() {
        // Pushes working hours and traveled distance accrued since the last call to the
        // maintenance and costs features.
        Interval intervalToUpdate = Interval.of(lastWorkingStatsCalculationTime, time());
        if (!intervalToUpdate.isZeroLength()) {
            double workingHoursDelta = getWorkingHoursDelta(intervalToUpdate);
            doIfFeaturePresent(MaintenanceFeature.class, f -> f.addWorkingHours(workingHoursDelta));
            doIfFeaturePresent(CostsFeature.class, f -> f.addWorkingHours(workingHoursDelta));
            // The distance delta must be read before `invalidateLastTraveledDistance` moves the
            // baseline, or it would always be zero.
            doIfFeaturePresent(MaintenanceFeature.class, mf -> mf.addTraveledDistance(
                    calculateIfFeaturePresent(GraphAgentFeature.class, gaf -> gaf.getDistanceTraveled(), 0d) - lastTraveledDistance));
            invalidateLastTraveledDistance();
        }
        // Moves the baseline even when the interval is zero-length, so the next call starts from
        // now.
        lastWorkingStatsCalculationTime = time();
    }

    private double getWorkingHoursDelta(Interval intervalToUpdate) {
        // Reads the slots of the `EquipmentStatsFeature` registered on the equipment, not
        // necessarily `this`.
        var statsSlots = getFeatureOrThrow(EquipmentStatsFeature.class).statsSlots();
        double workingHoursDelta = 0d;
        // Walks the slots newest-first and stops at the first equipment slot that does not overlap
        // the interval. Example: for [10,14], a working slot [8,11] adds 1; a moving slot [11,14]
        // adds 3 only when moving counts. Slots of other types are skipped without ending the
        // walk.
        for (int i = statsSlots.size() - 1; i >= 0; i--) {
            if (statsSlots.get(i) instanceof EquipmentStatsSlot<?> equipmentStatsSlot) {
                if (intervalToUpdate.hasNonZeroIntersectionWith(equipmentStatsSlot)) {
                    if (countWorkingHours(equipmentStatsSlot)) {
                        workingHoursDelta += intervalToUpdate.intersection(equipmentStatsSlot).length();
                    }
                } else {
                    break;
                }
            }
        }
        return workingHoursDelta;
    }

    private boolean countWorkingHours(EquipmentStatsSlot<?> equipmentStatsSlot) {
        // Moving time counts as working hours only under `COUNT_MOVING_AS_WORKING_HOURS`. Every
        // other slot counts when its class maps to `ACTUAL_WORKING` or `LOST_TIME`.
        if (equipmentStatsSlot instanceof MovingStatsSlot) {
            if (workingHoursPolicy == WorkingHoursPolicy.COUNT_MOVING_AS_WORKING_HOURS) {
                return true;
            } else {
                return false;
            }
        }else {
            var slotType = getFeatureOrThrow(EquipmentStatsFeature.class).
                    getUtilizationTypeExtractor().apply(equipmentStatsSlot.getClass());
            if (slotType == UtilizationSlotType.ACTUAL_WORKING || slotType == UtilizationSlotType.LOST_TIME) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean detailedStatisticsEnabled() {
        return detailedStatisticsEnabled;
    }

    @Override
    public void initialize() {
        // Adds an enter action to every state of every `StatefulFeature`, so every state change
        // opens the matching slot and updates shifts.
        equipment().features()
                .stream()
                .filter(StatefulFeature.class::isInstance)
                .map(StatefulFeature.class::cast)
                .forEach(feature -> feature.stateMachine().states().forEach(
                        state -> feature.stateMachine().addEnterAction(state, s -> afterFeatureStateEntered(feature, s))));

        if (doWorkShifts()) {
            // Seeds `shiftsStatistics` with the shift already in progress at initialization.
            if (getFeature(ShiftsFeature.class).currentState() == ShiftsFeature.State.ON_SHIFT) {
                shiftsStatistics.accept(getFeature(ShiftsFeature.class).getCurrentShiftInterval());
            }
        } else {
            // Without shifts, aggregation happens per calendar day, starting at the next midnight
            // after the current date.
            double nextDayStartTime = dateToTime(timeToDate(time()).toLocalDate().plusDays(1).atStartOfDay());
            engine().scheduleAbsolute(nextDayStartTime, this::onDayEnded);
        }
    }

    protected boolean doWorkShifts() {
        return calculateIfFeaturePresent(ShiftsFeature.class, f -> f.doWorkShifts(), false);
    }

    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Opens the slot for the feature's new state; the first matching `instanceof` branch wins.
        // Only idling checks `IDLING`; the stoppage branches act only on `STOPPAGE`, so other
        // states open no slot here.
        if (feature instanceof IdlingFeature && state == IdlingFeature.State.IDLING) {
            slotsStatistics.accept(new EquipmentIdlingStatsSlot<>(
                    equipment()));
        } else if (feature instanceof ScheduledDowntimeFeature) {
            if (state == StoppageFeature.State.STOPPAGE) {
                var offScheduleFeature = (ScheduledDowntimeFeature) feature;
                slotsStatistics.accept(new EquipmentOffScheduleStatsSlot<>(
                        equipment(), offScheduleFeature.getCurrentStoppageEvent().getStoppage()));
            }
        } else if (feature instanceof FailureFeature) {
            if (state == StoppageFeature.State.STOPPAGE) {
                var failureFeature = (FailureFeature) feature;
                slotsStatistics.accept(new EquipmentFailureStatsSlot<>(
                        equipment(), failureFeature.getCurrentStoppageEvent().getStoppage()));
            }
        } else if (feature instanceof MaintenanceFeature) {
            if (state == StoppageFeature.State.STOPPAGE) {
                var maintenanceFeature = (MaintenanceFeature) feature;
                slotsStatistics.accept(new EquipmentMaintenanceStatsSlot<>(
                        equipment(), maintenanceFeature.getCurrentStoppageEvent().getStoppage()));
            }
        } else if (feature instanceof UnscheduledPeriodFeature) {
            // Commissioning slots take the stoppage event itself, while the other stoppage slots
            // take its stoppage. Any type other than `BEFORE_COMMISSIONING` is recorded as after
            // decommissioning.
            if (state == StoppageFeature.State.STOPPAGE)
                if (((UnscheduledPeriodFeature) feature).getCurrentStoppageEvent().getStoppage().getType() == Stoppage.Type.BEFORE_COMMISSIONING) {
                    slotsStatistics.accept(new EquipmentBeforeCommissioningStatsSlot<>(
                            equipment(), ((UnscheduledPeriodFeature) feature).getCurrentStoppageEvent()));
                } else {
                    slotsStatistics.accept(new EquipmentAfterDecommissioningStatsSlot<>(
                            equipment(), ((UnscheduledPeriodFeature) feature).getCurrentStoppageEvent()));
                }
        }
    }

    protected void afterFeatureStateEntered(IFeature feature, Object state) {
        ExtendableStatsSlot slot;
        // Checks the current slot before a new one replaces it. If that slot has already exceeded
        // its `maxAllowedDuration`, the simulation stops with an exception.
        if ((slot = slotsStatistics.currentInterval()) instanceof CheckedDurationSlot) {
            CheckedDurationSlot checkedDurationSlot = (CheckedDurationSlot) slot;
            if (checkedDurationSlot.length() > checkedDurationSlot.maxAllowedDuration()) {
                throw new IllegalStateException("The equipment unit " + equipment().getName() + " of type " + equipment().getClass().getSimpleName()
                        + " has been in a state of " + checkedDurationSlot.getClass().getSimpleName()
                        + " for longer than the allowed duration of " + checkedDurationSlot.maxAllowedDuration() + " hours");
            }
        }
        tryAcceptSlotAfterFeatureEnteredState(feature, state);

        // Shift bookkeeping runs only while the equipment works shifts. `ON_SHIFT` records the new
        // shift interval, and `OFF_SHIFT` passes null instead of an interval.
        if (feature instanceof ShiftsFeature shiftsFeature) {
            if (doWorkShifts()) {
                if (state == ShiftsFeature.State.ON_SHIFT) {
                    shiftsStatistics.accept(shiftsFeature.getCurrentShiftInterval());
                } else if (state == ShiftsFeature.State.OFF_SHIFT) {
                    shiftsStatistics.accept(null);
                }
            }
        }
    }

    /**
     * Close action of `shiftsStatistics`: each finished shift becomes one aggregation period.
     */
    private void closeShiftSlot(Interval shiftSlot) {
        appendAggregatedSlot(shiftSlot);
    }

    private void onDayEnded() {
        // Aggregates the day just ended, clamped at 0 for a first partial day. E.g. a run starting
        // at 10:00 reaches midnight at time 14 and gets [0,14]. Later calls reschedule every
        // `day()` after that.
        appendAggregatedSlot(Interval.of(Math.max(0, time() - day()), time()));
        engine().scheduleRelative(day(), this::onDayEnded);
    }

    private void appendAggregatedSlot(Interval interval) {
        // Each delta is measured over this period only, and the totals add up these deltas.
        double scheduledTimeDelta = scheduledTimeIntervals(interval).length();
        double availableTimeDelta = availableTimeIntervals(interval).length();
        double workingAvailableTimeDelta = workingAvailableTimeIntervals(interval).length();
        double lostAvailableTimeDelta = lostAvailableTimeIntevals(interval).length();

        totalScheduledTime += scheduledTimeDelta;
        totalAvailableTime += availableTimeDelta;
        totalWorkingAvailableTime += workingAvailableTimeDelta;
        totalLostAvailableTime += lostAvailableTimeDelta;

        var aggregatedSlot = new AggregatedEquipmentStatsSlot(interval.min(), interval.max(), timeInStates(interval), scheduledTimeDelta,
                availableTimeDelta, workingAvailableTimeDelta, lostAvailableTimeDelta);
        // Periods spent entirely idling are left out of the list, though their deltas still go
        // into the totals.
        if (aggregatedSlot.idlingFraction() < 1d) {
            aggregatedSlots.add(aggregatedSlot);
        }
        // Extends the cached prefix to now, so the public totals only recompute the time after
        // this point.
        cachedInterval = Interval.of(cachedInterval.min(), time());
    }

    private Accumulator<Class<?>> timeInStates(Interval interval) {
        Accumulator<Class<?>> timeInStates = new Accumulator<>();
        // Per slot class, the length of its slots that falls inside the interval.
        slotsStatistics.intervalSetsByKeys().stream().forEach(pair ->
                timeInStates.add(pair.first(), pair.second().intersection(interval).length()));
        return timeInStates;
    }

    public Accumulator<Class<?>> timeInStates() {
        return timeInStatesCache.get();
    }

    public Accumulator<Class<?>> timeInStatesOnShift() {
        Accumulator<Class<?>> timeInStatesOnShift = new Accumulator<>();
        // Same per-class totals, restricted to the union of all shift intervals recorded so far.
        slotsStatistics.intervalSetsByKeys().stream().forEach(pair ->
                timeInStatesOnShift.add(pair.first(),
                        pair.second().intersection(shiftsStatistics.totalIntervalSet()).length()));
        return timeInStatesOnShift;
    }

    public IntervalStatistics<ExtendableStatsSlot, Class<?>> getSlotsStatistics() {
        return slotsStatistics;
    }

    /**
     * Close action of `slotsStatistics`. Stoppage slots add their cost per stoppage type and their
     * interval to `stoppageStatistics`. Mining-front slots with a front record the front and its
     * area closure. `updateWorkingStats` then pushes working hours at every slot boundary.
     */
    protected void closeSlot(ExtendableStatsSlot slot) {
        slot.close();
        if (slot instanceof StoppageSlot) {
            StoppageSlot stoppageSlot = (StoppageSlot) slot;
            stoppageCosts.add(stoppageSlot.getStoppageType(), stoppageSlot.getStoppageCost());
            stoppageStatistics.accept(slot);
        }
        if (slot instanceof MiningFrontSlot) {
            MiningFrontSlot miningFrontSlot = (MiningFrontSlot) slot;
            if (miningFrontSlot.miningFront() != null) {
                miningFrontsWorked.add(miningFrontSlot.miningFront());
                mineAreasWorked.addAll(miningFrontSlot.miningFront().getMineAreasClosure());
            }
        }

        updateWorkingStats();
    }

    public double scheduledTime() {
        // Cached total plus the scheduled part of the uncached tail; the next three totals are
        // built the same way.
        return totalScheduledTime + scheduledTimeIntervals(uncachedInterval()).length();
    }

    public double availableTime() {
        return totalAvailableTime + availableTimeIntervals(uncachedInterval()).length();
    }

    public double workingAvailableTime() {
        return totalWorkingAvailableTime + workingAvailableTimeIntervals(uncachedInterval()).length();
    }

    public double overtime(IntervalLike withinTime) {
        // Actual working time that falls outside available time within the given interval.
        return getUtilizationTypeTime(withinTime, UtilizationSlotType.ACTUAL_WORKING)
                .intersection(availableTimeIntervals(withinTime).complement()).length();
    }

    public double lostAvailableTime() {
        return totalLostAvailableTime + lostAvailableTimeIntevals(uncachedInterval()).length();
    }

    public double utilizedAvailableTime() {
        // Utilized time is working plus lost time; both are already cut to available time.
        return workingAvailableTime() + lostAvailableTime();
    }

    public double availability() {
        // Available over scheduled time, e.g. 15 of 20 scheduled hours gives 0.75.
        return Utils.zidz(availableTime(), scheduledTime());
    }

    public double scheduledTimeFraction() {
        return Utils.zidz(scheduledTime(), time());
    }

    public double utilization() {
        return Utils.zidz(utilizedAvailableTime(), availableTime());
    }

    public double effectiveUtilization() {
        return Utils.zidz(workingAvailableTime(), availableTime());
    }

    public double lostTimeFraction() {
        return Utils.zidz(lostAvailableTime(), utilizedAvailableTime());
    }

    public List<ExtendableStatsSlot> statsSlots() {
        return slotsStatistics.intervals();
    }

    public Interval currentAggregationPeriod() {
        // The current shift, or EMPTY between shifts. Without shifts it is the calendar day
        // containing `time()`, ending at the next midnight.
        if (doWorkShifts()) {
            TimeInterval result = getFeature(ShiftsFeature.class).getCurrentShiftInterval();
            return result != null ? result : Interval.EMPTY;
        } else {
            double nextDayStartTime = dateToTime(timeToDate(time()).toLocalDate().plusDays(1).atStartOfDay());
            return Interval.of(nextDayStartTime - day(), nextDayStartTime);
        }
    }

    public List<ExtendableStatsSlot> latestStatsSlots() {
        Interval currentAggregationPeriod = currentAggregationPeriod();
        // Keeps the slots that overlap the current period; reversing twice returns them in their
        // original order.
        return this.statsSlots().reversed().stream()
                .filter(s -> !s.intersection(currentAggregationPeriod).isEmpty()).toList().reversed();
    }

    public ExtendableStatsSlot currentSlot() {
        return slotsStatistics.currentInterval();
    }

    public IntervalLike scheduledTimeIntervals(IntervalLike withinTime) {
        // Scheduled time is the given interval cut to recorded shifts when shifts are worked. It
        // is also cut to the scheduled interval of `UnscheduledPeriodFeature` when that feature is
        // present.
        IntervalLike result = doWorkShifts() ?
                shiftsStatistics.intervalSet(true).intersection(withinTime) : withinTime;
        result = hasFeature(UnscheduledPeriodFeature.class) ? result.intersection(
                getFeature(UnscheduledPeriodFeature.class).getScheduledInterval()) : result;
        return result;
    }

    public IntervalLike workingAvailableTimeIntervals(IntervalLike withinTime) {
        IntervalLike actualWorkingTime = getUtilizationTypeTime(withinTime, UtilizationSlotType.ACTUAL_WORKING);
        // Actual working time counts only where the equipment was available.
        return actualWorkingTime.intersection(availableTimeIntervals(withinTime));
    }

    public IntervalLike availableTimeIntervals(IntervalLike withinTime) {
        // Scheduled time minus slots whose class maps to `UNAVAILABLE`. E.g. scheduled [0,12] with
        // such a slot at [3,5] gives [0,3] and [5,12], length 10.
        IntervalLike unavailableTime = getUtilizationTypeTime(withinTime, UtilizationSlotType.UNAVAILABLE);
        IntervalLike scheduledTime = scheduledTimeIntervals(withinTime);
        return scheduledTime.exclusion(unavailableTime);
    }

    public IntervalLike lostAvailableTimeIntevals(IntervalLike withinTime) {
        // Lost time counts only where the equipment was available.
        IntervalLike lostTime = getUtilizationTypeTime(withinTime, UtilizationSlotType.LOST_TIME);
        return lostTime.intersection(availableTimeIntervals(withinTime));
    }

    public Accumulator<Stoppage> getStoppageCosts() {
        return stoppageCosts;
    }

    public Set<MiningFront> getMiningFrontsWorked() {
        return miningFrontsWorked;
    }

    public Set<MineArea> getMineAreasWorked() {
        return mineAreasWorked;
    }

    public List<AggregatedEquipmentStatsSlot> aggregatedSlots() {
        // Returns `Combinatorics.union` of the kept aggregated slots.
        return Combinatorics.union(this.aggregatedSlots);
    }

    public Function<Class<?>, UtilizationSlotType> getUtilizationTypeExtractor() {
        return utilizationTypeExtractor;
    }

    public Map<Stoppage, DistributionStatistics> stoppageDurationStatistics() {
        Map<Stoppage, DistributionStatistics> result = new LinkedHashMap<>();
        // One distribution of interval lengths per stoppage type, ignoring zero-length intervals.
        // Types with no remaining intervals are omitted.
        for(Pair<Stoppage, IntervalSet> pair : stoppageStatistics.intervalSetsByKeys()) {
            DistributionStatistics stats = pair.second()
                    .intervals()
                    .stream()
                    .filter(interval -> !interval.isZeroLength())
                    .mapToDouble(IntervalLike::length)
                    .collect(DistributionStatistics::new, DistributionStatistics::add, DistributionStatistics::combine);
            if(stats.count() > 0)
                result.put(pair.first(), stats);
        }
        return result;
    }

    IntervalLike getUtilizationTypeTime(IntervalLike withinTime, UtilizationSlotType utilizationSlotType) {
        // Union over every slot class the extractor maps to the given type, each cut to
        // `withinTime`; EMPTY when no class matches.
        return slotsStatistics.intervalSetsByKeys().stream()
                .map(pair -> Pair.of(utilizationTypeExtractor.apply(pair.first()), pair.second()))
                .filter(pair -> pair.first() == utilizationSlotType)
                .map(Pair::second)
                .map(x -> x.intersection(withinTime))
                .reduce(IntervalSet::union).orElse(IntervalSet.EMPTY);
    }

    IntervalLike getUsageTypeTime(IntervalLike withinTime, TimeUsageSlotType timeUsageSlotType) {
        // Same as `getUtilizationTypeTime`, but grouped by time-usage type.
        return slotsStatistics.intervalSetsByKeys().stream()
                .map(pair -> Pair.of(timeUsageTypeExtractor.apply(pair.first()), pair.second()))
                .filter(pair -> pair.first() == timeUsageSlotType)
                .map(Pair::second)
                .map(x -> x.intersection(withinTime))
                .reduce(IntervalSet::union).orElse(IntervalSet.EMPTY);
    }

    /**
     * Returns the container as `E`; because of erasure, the unchecked cast does not verify that
     * type here.
     */
    @SuppressWarnings("unchecked")
    protected E equipment() {
        return (E) container();
    }

}
