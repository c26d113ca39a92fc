/*
 * Builds and keeps a schedule for one scheduling interval on top of BasicSchedule. It holds slot
 * sequences per mining front and per equipment, plus a shift sequence and a day sequence.
 * initializeInitialState fills these in a fixed order: copied mining-front containers first, then
 * equipment, then commissioning, unavailability, shift, blast, off-schedule, maintenance and
 * failure slots, and last the prohibited nodes. Road paths, travel-time estimates and closest
 * destinations are kept in maps keyed by lists of the call arguments. Idle equipment is dispatched
 * through handleIdlingEquipments, which resets a per-call path cache. The protected helpers build,
 * filter and rank source/transporter/loader records from the configured filtering and sorting
 * rules.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.FailureEvent;
import com.quanotec.minetwin.core.Maintenance;
import com.quanotec.minetwin.core.MaintenanceEvent;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.ScheduledDowntimePeriod;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingDependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.IMiningFrontFeatureContainer;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeatureCopy;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayRecord;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;
import com.quanotec.minetwin.core.slots.scheduling.equipment.AfterDecommissioningSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.BeforeCommissioningSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.FailureSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.MaintenanceSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.OffScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.AdvancementDelayScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.DaySlot;
import com.quanotec.minetwin.core.slots.scheduling.period.ShiftSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.CachedValue;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.container.BiMap;
import com.quanotec.utils.time.Timeable;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Main class to keep current schedule. Now current schedule represents
 * availability of equipment, shift changes and scheduled miningFront actions
 */
public abstract class PlanBasedSchedule<M extends Model> extends BasicSchedule<M> {

	/**
	 * Maps each mining front to the copy of its feature container made in initializeMiningFronts.
	 * Scheduling changes these copies, not the fronts' own containers. Path searches and
	 * dependency features look containers up through this map.
	 */
	protected BiMap<MiningFront, IMiningFrontFeatureContainer> miningFrontFeatureContainers = new BiMap<>();
	/**
	 * Filled only by addShiftSlot, in step with daysSequence, and read through shiftSequence().
	 */
	protected Sequence<ShiftSlot> shiftsSequence = new Sequence<>();
	protected Sequence<DaySlot> daysSequence = new Sequence<>();
	/**
	 * Both are read from the engine once, in the constructor. They anchor every conversion done by
	 * timeToDate and dateToTime.
	 */
	protected LocalDateTime beginDate;
	protected ChronoUnit timeUnit;
	protected IPlan productionPlan;
	protected IPlan developmentPlan;
	protected SchedulingPolicy schedulingPolicy;
	/**
	 * A round-trip estimate uses the key [path, feature] and a one-way estimate uses [path,
	 * feature, isLoaded]. The lists differ in length, so the two kinds never share an entry.
	 */
	protected Map<List<Object>, Double> estimatedTravelTimes = new HashMap<>();
	/**
	 * Paths may start or end on these nodes but may not pass through them. The list starts empty,
	 * and initializeProhibitedNodes, a no-op here, is the hook run at the end of initialization to
	 * fill it.
	 */
	protected List<Graph.Node> movementThroughProhibitedNodes = new ArrayList<Graph.Node>();
	/**
	 * Lives for a single handleIdlingEquipments call, which replaces it with an empty map before
	 * and after the call. The key holds the equipment type rather than the equipment itself.
	 */
	protected Map<DynamicSchedulingPathRecord, Pair<RoadGraphPath, Double>> currentDynamicSchedulingPathsCache = new HashMap<>();
	/**
	 * The key holds the source, the equipment and the count but not the predicate. The predicate
	 * given on the first call for a key therefore decides the list returned for that key on every
	 * later call.
	 */
	protected Map<List<Object>, List<TransportationDestination>> closestTransportationDestinationsCache = new HashMap<>();
	/**
	 * The key is [source, dest], or [source, dest, equipment] when an equipment is given.
	 * invalidatePathsCache replaces the map with an empty one.
	 */
	protected Map<List<Object>, RoadGraphPath> pathsCache = new HashMap<>();
	/**
	 * Holds one CachedValue per mining type. It is built with model time as its first supplier and
	 * the adherence computation as its second.
	 */
	private Map<MiningType, CachedValue<Double, Double>> targetAdherencePercentCachedMap = new HashMap<>();

	/**
	 * Leaves all per-front and per-equipment state empty; initializeInitialState must run before
	 * the sequences hold any slots.
	 */
	public PlanBasedSchedule(M model, IPlan productionPlan, IPlan developmentPlan, Interval schedulingTimeInterval, SchedulingPolicy schedulingPolicy) {
		super(model, schedulingTimeInterval);
		this.beginDate = model.engine().date();
		this.timeUnit = model.engine().timeUnit();
		this.productionPlan = productionPlan;
		this.developmentPlan = developmentPlan;
		this.schedulingPolicy = schedulingPolicy;
	}

	/**
	 * The order matters: initializeMiningFronts must create the container copies and sequences
	 * before anything reads them. The equipment-level steps each walk equipmentSequences.keys(),
	 * so initializeEquipments comes before them. Returns this so a caller can chain the call onto
	 * construction.
	 */
	@Override
	public PlanBasedSchedule<M> initializeInitialState() {
		this.initializeMiningFronts();
		this.initializeEquipments();
		this.initializeEquipmentInitialStates(schedulingTimeInterval);
		this.initializeUnscheduledPeriods(schedulingTimeInterval);
		this.initializeUnavailabilityPeriods(schedulingTimeInterval);
		this.initializeShifts(schedulingTimeInterval);
		this.initializeBlasts(schedulingTimeInterval);
		this.initializeEquipmentOffSchedulePeriods(schedulingTimeInterval);
		this.initializeEquipmentMaintenances(schedulingTimeInterval);
		this.initializeEquipmentFailures(schedulingTimeInterval);
		this.initializeProhibitedNodes();
		return this;
	}

	protected void initializeProhibitedNodes() {
		// nothing by default
	}

	public SchedulingPolicy schedulingPolicy() {
		return schedulingPolicy;
	}

	/**
	 * Hook that subclasses may override; the version here adds no slots.
	 */
	protected void initializeEquipmentInitialStates(Interval schedulingTimeInterval) {
		//do nothing
	}

	/**
	 * Returns estimated time for moving along given path there and back.
	 * Time estimation is performed basing on arc speed according to `getSpeed()` function from `TransporterEquipmentFeature`.
	 * Estimation assumes that equipment contains bunker feature and moves with full bunker one way and with empty bunker the other way.
	 *
	 * @param path Path by which calculate travel time.
	 * @param feature Schedule equipment `TransporterEquipmentFeature`.
	 * @return Estimated travel time.
	 */
	public double getEstimatedBidirectionalTravelTime(RoadGraphPath path, TransporterEquipmentFeature feature) {
		// For each arc, the length covered on that arc is divided by the speed with the bunker at
		// its initial capacity and again by the speed with an empty bunker, and the two times are
		// added. Example: 100 units on an arc with a loaded speed of 5 and an empty speed of 10
		// gives 20 + 10 = 30. The feature is expected to carry a BunkerFeature, and the sum is
		// cached per path and feature.
		return estimatedTravelTimes.computeIfAbsent(List.of(path, feature), x -> path.getArcs().stream()
				.mapToDouble(arc -> {
					double lengthAlongArc = path.getLengthAlongArc(arc);
					return lengthAlongArc / feature.getSpeed(arc, feature.getFeature(BunkerFeature.class).getInitialCapacity()) + lengthAlongArc / feature.getSpeed(arc, 0.0);
				})
				.sum()).doubleValue();
	}

	/**
	 * Same per-arc sum as the round-trip estimate, but each arc is travelled once: at the initial
	 * bunker capacity when isLoaded is true, and with 0 load otherwise.
	 */
	public double getEstimatedTravelTime(RoadGraphPath path, TransporterEquipmentFeature feature, boolean isLoaded) {
		return estimatedTravelTimes.computeIfAbsent(List.of(path, feature, isLoaded), x -> path.getArcs().stream()
				.mapToDouble(arc -> {
					double lengthAlongArc = path.getLengthAlongArc(arc);
					return lengthAlongArc / feature.getSpeed(arc, isLoaded ? feature.getFeature(BunkerFeature.class).getInitialCapacity() : 0.0);
				})
				.sum()).doubleValue();
	}

	/**
	 * Returns list of closest `TransportationDestination` objects to given `TransportationSource`.
	 *
	 * @param transportationSource `TransportationSource` instance.
	 * @param passableByEquipment `Equipment` instance.
	 * @param destinationPredicate Predicate function to choose only suitable destinations.
	 * @param maxDestinationsCount Maximum count of closest destinations to return.
	 * @return List of closest `TransportationDestination` objects.
	 */
	public List<TransportationDestination> getClosestTransportationDestinations(TransportationSource transportationSource, Equipment passableByEquipment, Predicate<TransportationDestination> destinationPredicate, int maxDestinationsCount) {
		// Arrays.asList is used here, unlike List.of, because it accepts a null
		// passableByEquipment in the key.
		return closestTransportationDestinationsCache.computeIfAbsent(Arrays.asList(transportationSource, passableByEquipment, maxDestinationsCount), x -> {
			Map<Graph.Node, TransportationDestination> transportationDestinations = model.transportationDestinations();
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition = transportationSource.getOutboundEntryPosition();
			// When the outbound entry lies on an arc rather than a node, the search starts from
			// that arc's source node, because getClosestNodes expects a starting node.
			if (sourcePosition.getNode() == null) {
				sourcePosition = new GeometricGraphPosition<RoadNode, RoadGraphArc>(sourcePosition.getArc().getSource());
			}
			// A copy that does not change is needed because the predicate lambda below captures
			// it, and sourcePosition may have been reassigned.
			final GeometricGraphPosition<RoadNode, RoadGraphArc> finalSourcePosition = sourcePosition;
			// Arc length is the cost and node cost is 0. A node is accepted only if it is a known
			// destination, passes the predicate, and has a proper path to its inbound entry for
			// the equipment. Found nodes, up to maxDestinationsCount, are mapped back to their
			// destinations in the order returned.
			return model.getRoadsEnvironment().getClosestNodes(sourcePosition.getNode(),
							destNode -> transportationDestinations.containsKey(destNode)
									&& destinationPredicate.test(transportationDestinations.get(destNode))
									&& isPathPassable(finalSourcePosition, transportationDestinations.get(destNode).getInboundEntryPosition(), passableByEquipment),
							99999, null, (arc, agent) -> arc.getLength(), (node, agent) -> 0.0, maxDestinationsCount)
					.stream().map(pair -> transportationDestinations.get(pair.first()))
					.toList();
		});
	}

	/**
	 * Passes null as the equipment, so the result is cached under the two-element key.
	 */
	public RoadGraphPath getPath(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition, GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition) {
		return getPath(sourcePosition, destPosition, null);
	}

	/**
	 * Drops all cached paths.
	 */
	public void invalidatePathsCache() {
		// Installs a new empty map; paths are searched again on the next getPath call. The
		// travel-time and closest-destination maps are left as they are.
		pathsCache = new HashMap<>();
	}

	/**
	 * If advancement delay has started on the mining front of the given completed `ActiveMiningFrontFeature`,
	 * schedules the current delay into the available intervals and finishes the delay.
	 *
	 * @param completedFeature ActiveMiningFront that has completed.
	 * @param availableIntervalSet Interval set available for the delay.
	 * @return List of scheduled slots.
	 */
	public List<ScheduleSlot> scheduleAdvancementDelayIfNecessary(ActiveMiningFrontFeature completedFeature, IntervalSet availableIntervalSet) {
		// Does nothing and returns an empty list unless the front's copied container has an
		// AdvancementDelayFeatureCopy in the STARTED state.
		List<ScheduleSlot> scheduleSlots = new ArrayList<>();
		MiningFront miningFront = completedFeature.getMiningFront();
		if (completedFeature.getFeatureContainer().calculateIfFeaturePresent(AdvancementDelayFeatureCopy.class, f -> f.currentState() == AdvancementDelayFeature.State.STARTED, false)) {
			AdvancementDelayFeatureCopy advancementDelayFeature = completedFeature.getFeatureContainer().getFeature(AdvancementDelayFeatureCopy.class);
			double advancementDelayDuration = advancementDelayFeature.getCurrentDelayDuration();
			AdvancementDelayRecord advancementDelayRecord = advancementDelayFeature.getCurrentDelayRecord();

			// The leftmost part of the available set, totalling the delay duration, is cut into
			// one slot per interval piece. Example: available [0,2] and [5,10] with a delay of 4
			// gives slots [0,2] and [5,7].
			for (Interval interval : availableIntervalSet.leftSubset(advancementDelayDuration).intervals()) {
				AdvancementDelayScheduleSlot delayRecordSlot = new AdvancementDelayScheduleSlot(interval.min(), interval.max(), advancementDelayRecord, miningFront);
				// Each slot is inserted into the front's own sequence at its begin time and also
				// returned to the caller.
				miningFrontSequence(completedFeature.getMiningFront()).insert(delayRecordSlot.min(), delayRecordSlot);
				scheduleSlots.add(delayRecordSlot);
			}

			// Called once, after every piece of the delay has been inserted.
			advancementDelayFeature.finish();
		}
		return scheduleSlots;
	}


	/**
	 * Check if the path between given positions is passable for given equipment `equipment`.
	 * @param sourcePosition Source position.
	 * @param destPosition Destination position.
	 * @param equipment Schedule equipment.
	 * @return Flag indicating if path is passable for given equipment.
	 */
	public boolean isPathPassable(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition, GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition, Equipment equipment) {
		// Goes through getPath, so a positive or negative answer is cached for the same positions
		// and equipment.
		return getPath(sourcePosition, destPosition, equipment).isProper();
	}

	public RoadGraphPath getPath(GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition, GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition, Equipment equipment) {
		// List.of rejects null elements, so a null equipment is left out of the key instead of
		// being stored as null.
		List<Object> key = equipment == null ? List.of(sourcePosition, destPosition) : List.of(sourcePosition, destPosition, equipment);
		// The road search receives the copied containers to look up mining-front state, and a
		// predicate that rejects paths through prohibited nodes.
		return pathsCache.computeIfAbsent(key, x -> model.getRoadGraphPath(sourcePosition, destPosition, equipment,
				mf -> miningFrontFeatureContainers.get(mf),
				path -> isPathContainsProhibitedNodes(path)
		));
	}

	protected boolean isPathContainsProhibitedNodes(AgentGraphPath<RoadNode, RoadGraphArc> path) {
		// The path's first and last nodes are skipped, so a path may begin or end on a prohibited
		// node and is rejected only if it passes through one.
		return path.getNodes().stream().anyMatch(n ->
				!n.equals(path.getFirstNode()) && !n.equals(path.getLastNode()) &&
						movementThroughProhibitedNodes.contains(n));
	}

	@Override
	public List<ShiftSlot> getShiftSlots() {
		// Reads through shiftSequence() rather than the field, so an override of shiftSequence
		// changes what is returned here too.
		return shiftSequence().slots();
	}

	protected LocalDateTime beginDate() {
		return beginDate;
	}

	protected ChronoUnit timeUnit() {
		return timeUnit;
	}

	protected LocalDateTime timeToDate(double time) {
		return Timeable.timeToDate(time, beginDate, timeUnit);
	}

	/**
	 * Converts the start of the given day into model time, using the same anchor and unit as
	 * timeToDate.
	 */
	protected double dateToTime(LocalDate date) {
		return Timeable.dateToTime(date.atStartOfDay(), beginDate, timeUnit);
	}

	protected Sequence<ShiftSlot> shiftSequence() {
		return shiftsSequence;
	}

	public IPlan getProductionPlan() {
		return productionPlan;
	}

	public IPlan getDevelopmentPlan() {
		return developmentPlan;
	}

	/**
	 * Always 0 here.
	 */
	protected double getPlannedTill() {
		return 0;
	}

	/**
	 * The first pass gives every front a container copy and an empty slot sequence.
	 */
	protected void initializeMiningFronts() {
		for (MiningFront miningFront : model.getMiningFronts()) {
			getMiningFrontFeatureContainers().put(miningFront, miningFront.getFeatureContainerCopy());
			miningFrontSequences.put(miningFront, new Sequence<>());
		}

		// Dependency features get access to the copied containers of all mining fronts
		getMiningFrontFeatureContainers().values().forEach(featureContainer -> {
			featureContainer.doIfFeaturePresent(ChargingDependencyFeature.class, f -> {
				f.setMiningFrontsMap(miningFrontFeatureContainers);
			});
			featureContainer.doIfFeaturePresent(DependencyMiningFrontFeature.class, f -> {
				f.setMiningFrontsMap(miningFrontFeatureContainers);
			});
		});
	}

	/**
	 * Only equipment with an UnscheduledPeriodFeature gets slots here.
	 */
	protected void initializeUnscheduledPeriods(Interval schedulingTimeInterval) {
		for (Equipment equipment : equipmentSequences.keys()) {
			if (equipment.hasFeature(UnscheduledPeriodFeature.class)) {
				UnscheduledPeriodFeature unscheduledPeriodFeature = equipment.getFeature(UnscheduledPeriodFeature.class);
				Sequence<Slot> sequence = equipmentSequences.get(equipment);

				Interval scheduledInterval = unscheduledPeriodFeature.getScheduledInterval();

				// The part of the scheduling interval before the scheduled interval starts becomes
				// a before-commissioning slot, and the part after it ends becomes an
				// after-decommissioning slot. Example: scheduling [10,100] with scheduled interval
				// [30,80] gives [10,30] and [80,100]. Zero-length parts are skipped.
				IntervalSet beforeCommissioningInterval = schedulingTimeInterval.intersection(new Interval(0, scheduledInterval.min()));
				if (!beforeCommissioningInterval.isZeroLength()) {
					sequence.insert(beforeCommissioningInterval.min(), new BeforeCommissioningSlot<>(beforeCommissioningInterval.min(),
							beforeCommissioningInterval.max(), equipment, unscheduledPeriodFeature.getBeforeCommissioningEvent()));
				}
				IntervalSet afterDecommissioningInterval = schedulingTimeInterval.intersection(new Interval(scheduledInterval.max(), Double.POSITIVE_INFINITY));
				if (!afterDecommissioningInterval.isZeroLength()) {
					sequence.insert(afterDecommissioningInterval.min(), new AfterDecommissioningSlot<>(afterDecommissioningInterval.min(),
							afterDecommissioningInterval.max(), equipment, unscheduledPeriodFeature.getAfterDecommissioningEvent()));
				}
			}
		}
	}

	/**
	 * Only equipment with a ScheduledDowntimeFeature gets slots here. Downtime is placed in three
	 * rounds: the stoppage in progress, then unconsumed events, then future events. Each round
	 * removes the time it used from the free set, and the loops stop once the free set has zero
	 * length.
	 */
	protected void initializeEquipmentOffSchedulePeriods(Interval schedulingTimeInterval) {
		double beginTime = schedulingTimeInterval.min();
		double endTime = schedulingTimeInterval.max();

		for (Equipment equipment : equipmentSequences.keys()) {
			if (equipment.hasFeature(ScheduledDowntimeFeature.class)) {
				ScheduledDowntimeFeature offScheduleFeature = equipment.getFeature(ScheduledDowntimeFeature.class);
				Sequence<Slot> sequence = equipmentSequences.get(equipment);

				// The stoppage in progress covers its start time plus its duration as computed for
				// that start, clipped to the scheduling interval.
				IntervalSet currentOffscheduleIntervalSet = (offScheduleFeature.getCurrentStoppageEvent() == null) ? IntervalSet.EMPTY
						: IntervalSet.of(offScheduleFeature.getCurrentStoppageStartTime(), offScheduleFeature.getCurrentStoppageStartTime() +
								offScheduleFeature.getCurrentStoppageEvent().getDurationIfStartsAtTime(offScheduleFeature.getCurrentStoppageStartTime()));
				currentOffscheduleIntervalSet = currentOffscheduleIntervalSet.intersection(schedulingTimeInterval);

				currentOffscheduleIntervalSet.withoutZeroIntervals().intervals().stream()
						.map(interval -> new OffScheduleSlot<>(interval.min(), interval.min() + interval.length(), equipment,
								offScheduleFeature.getCurrentStoppageEvent()))
						.forEach(slot -> sequence.insert(slot.beginTime(), slot));

				// Free time is the scheduling interval minus the current stoppage; later events
				// may only use what is left of it.
				IntervalSet nonOffscheduleIntervalSet = IntervalSet.of(schedulingTimeInterval).exclusion(currentOffscheduleIntervalSet);
				for (ScheduledDowntimePeriod unconsumedEvent : offScheduleFeature.getUnconsumedEvents()) {
					// Unconsumed events are laid end to end from the earliest free time, each with
					// its duration computed as if it starts there.
					IntervalSet unconsumedEventIntervalSet = nonOffscheduleIntervalSet.leftSubset(unconsumedEvent.getDurationIfStartsAtTime(nonOffscheduleIntervalSet.min()));

					unconsumedEventIntervalSet.withoutZeroIntervals().intervals().stream()
							.map(interval -> new OffScheduleSlot<>(interval.min(), interval.min() + interval.length(), equipment, unconsumedEvent))
							.forEach(slot -> sequence.insert(slot.beginTime(), slot));

					nonOffscheduleIntervalSet = nonOffscheduleIntervalSet.exclusion(unconsumedEventIntervalSet);
					if (nonOffscheduleIntervalSet.isZeroLength()) {
						break;
					}
				}

				// Each future event starts at its own time or at the earliest free time, whichever
				// is later. Example: with free time [15,100], an event at 12 lasting 6 takes
				// [15,21].
				for (Pair<ScheduledDowntimePeriod, Double> futureEventPair : offScheduleFeature.getEventContainer().getEvents(beginTime, endTime, false, true)) {
					IntervalSet futureEventIntervalSet =
							nonOffscheduleIntervalSet.intersection(Interval.of(futureEventPair.second(), Double.POSITIVE_INFINITY))
									.leftSubset(futureEventPair.first().getDurationIfStartsAtTime(Math.max(futureEventPair.second(), nonOffscheduleIntervalSet.min())));

					futureEventIntervalSet.withoutZeroIntervals().intervals().stream()
							.map(interval -> new OffScheduleSlot<>(interval.min(), interval.min() + interval.length(), equipment, futureEventPair.first()))
							.forEach(slot -> sequence.insert(slot.beginTime(), slot));

					nonOffscheduleIntervalSet = nonOffscheduleIntervalSet.exclusion(futureEventIntervalSet);
					if (nonOffscheduleIntervalSet.isZeroLength()) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Only a maintenance already in progress with a non-null event gets a slot here, placed at the
	 * event's occurrence time.
	 */
	protected void initializeEquipmentMaintenances(Interval schedulingTimeInterval) {
		for (Equipment equipment : equipmentSequences.keys()) {
			if (equipment.hasFeature(MaintenanceFeature.class)) {
				MaintenanceFeature maintenanceFeature = equipment.getFeature(MaintenanceFeature.class);

				if (maintenanceFeature.isStoppageInProgress()) {
					MaintenanceEvent currentMaintenanceEvent = maintenanceFeature.getCurrentStoppageEvent();
					if (currentMaintenanceEvent != null) {
						// false: no existing maintenance slots are removed before this one is
						// inserted.
						initializeEquipmentMaintenanceAction(equipment,
								new Pair<>(currentMaintenanceEvent.getStoppage(), currentMaintenanceEvent.getOccuranceTime()), false);
					}
				}
			}
		}
	}

	protected void initializeEquipmentFailures(Interval schedulingTimeInterval) {
		for (Equipment equipment : equipmentSequences.keys()) {
			if (equipment.hasFeature(FailureFeature.class)) {
				FailureFeature failureFeature = equipment.getFeature(FailureFeature.class);

				if (failureFeature.isStoppageInProgress()) {
					FailureEvent currentFailureEvent = failureFeature.getCurrentStoppageEvent();
					if (currentFailureEvent != null) {
						initializeEquipmentFailureAction(equipment, currentFailureEvent);
					}
				}
			}
		}
	}

	private void initializeEquipmentMaintenanceAction(Equipment equipment, Pair<Maintenance, Double> action, boolean removeSlotsAfterTime) {
		// When true, maintenance slots after the action time are removed first, so the new slot
		// does not sit beside a stale one.
		if (removeSlotsAfterTime) {
			removeSlotsAfterTime(equipmentSequences.get(equipment), action.second,
					slot -> slot instanceof MaintenanceSlot);
		}
		// The slot is built with a begin of 0.0 and an end equal to the maintenance duration. It
		// is inserted into the sequence at the action time.
		equipmentSequences.get(equipment).insert(action.second, new MaintenanceSlot<>(0.0, action.first.getDuration(), equipment, action.first));
	}

	private void initializeEquipmentFailureAction(Equipment equipment, FailureEvent failureEvent) {
		// Uses the same layout as a maintenance slot, with the duration computed as if the failure
		// starts at its occurrence time.
		equipmentSequences.get(equipment).insert(failureEvent.getOccuranceTime(),
				new FailureSlot<>(0.0, failureEvent.getDurationIfStartsAtTime(failureEvent.getOccuranceTime()), equipment, failureEvent.getStoppage()));
	}

	protected void initializeShifts(Interval schedulingTimeInterval) {
		double beginTime = schedulingTimeInterval.min();
		double endTime = schedulingTimeInterval.max();

		// Each shift event becomes a slot from its start time to its start time plus the shift's
		// duration.
		model.getShiftsEventContainer()
				.getEvents(beginTime, endTime, true, true)
				.forEach(pair -> addShiftSlot(new ShiftSlot(pair.second(), pair.second() + pair.first().getDuration(), pair.first())));
	}

	private void addShiftSlot(ShiftSlot shiftSlot) {
		// Shifts with zero or negative duration add no shift slot and no day slot.
		if (shiftSlot.duration() > 0) {
			shiftsSequence.insert(shiftSlot.beginTime(), shiftSlot);
			LocalDate shiftBeginDate = timeToDate(shiftSlot.beginTime()).toLocalDate();
			// The day is the calendar date of the shift's begin time, so a shift that runs past
			// midnight belongs only to the day it starts. The lookup is a linear search through
			// the existing day slots.
			DaySlot daySlot = daysSequence.firstSlot(s -> timeToDate(s.beginTime()).toLocalDate().equals(shiftBeginDate));
			if (daySlot == null) {
				// A new day runs from that date's midnight to the next midnight in model time.
				// Example: with hour units and beginDate at midnight, a shift starting at 30 falls
				// on the second day, giving [24,48].
				daySlot = new DaySlot(dateToTime(shiftBeginDate), dateToTime(shiftBeginDate.plusDays(1)));
				daysSequence.insert(daySlot.beginTime(), daySlot);
			}
			daySlot.addShiftSlot(shiftSlot);
		}
	}

	public boolean isQualitySuitable(TransportationSource source, TransportationDestination destination) {
		// A mining front supplies its own ore type. Any other source uses the ore type that
		// dominates its bunker contents.
		OreType oreType = (source instanceof MiningFront mf) ?
				mf.getOreType() :
				Material.getDominatingOreType(source.getBunker().getContentsDescriptor());

		// With no ore type, or development ore, any destination is accepted.
		if (oreType == null || oreType.getMiningType() == MiningType.DEVELOPMENT) {
			return true;
		} else {
			// A mining front's quality comes from its rock feature's material mix, or from an
			// empty accumulator if that feature is missing. Other sources use their bunker
			// contents.
			double quality = Material.getQuality((source instanceof MiningFront mf) ?
					mf.calculateIfFeaturePresent(RockMiningFrontFeature.class, f -> f.getMaterialMix(), new Accumulator<>()) :
					source.getBunker().getContentsDescriptor());

			// Both bounds are inclusive: quality equal to the destination's minimum or maximum is
			// accepted.
			if (Compare.lessEqualThan(destination.getMinQuality(), quality) && Compare.moreEqualThan(destination.getMaxQuality(), quality)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public BiMap<MiningFront, IMiningFrontFeatureContainer> getMiningFrontFeatureContainers() {
		return miningFrontFeatureContainers;
	}

	/**
	 * A null mining type gives 1.0. Otherwise the result is Utils.zidz of the mass mined so far
	 * and the plan's total mass at the current model time, times 100. The plans used are the
	 * model's, not the productionPlan and developmentPlan fields.
	 */
	protected double getTargetAdherencePercent(MiningType miningType) {
		return targetAdherencePercentCachedMap.computeIfAbsent(miningType,
				x -> new CachedValue<>(() -> model.time(), () -> {
					if (miningType == null) {
						return 1.0;
					} else {
						double minedMass = model.getStatisticFunctions().getMinedMass(miningType, 0, model.time());
						double plannedMass = miningType == MiningType.DEVELOPMENT ?
								model.getDevelopmentPlan().getTotalMass().valueAt(model.time()) :
								model.getProductionPlan().getTotalMass().valueAt(model.time());

						return Utils.zidz(minedMass, plannedMass) * 100;
					}
				})).get();
	}

	/**
	 * A null type gives -1 and development gives 1. For production, mined-to-date quality is
	 * compared with planned quality, which is Utils.zidz of substance mass and plan mass so far. A
	 * source is then preferred (1) when its quality moves the mined figure back toward the plan,
	 * penalised (-1) when it moves it away, and scored 0 when it equals the plan. Example: planned
	 * 2.0, mined 2.5, source 1.8 gives 1. When mined quality equals the plan, every source gets 1.
	 */
	protected int toDynamicSchedulingProductionQualityPriority(MiningType miningType, double quality) {
		if (miningType == null) {
			return -1;
		} else if (miningType == MiningType.DEVELOPMENT) {
			return 1;
		} else {
			TimeInterval ti = new TimeInterval(0, model.time());
			double minedQuality = model.getMinedMassQuality(ti, MiningType.PRODUCTION);
			double plannedQuality = Utils.zidz(model.getProductionSubstanceMass(ti), model.getProductionPlanMass(ti));

			if (Compare.moreThan(minedQuality, plannedQuality)) {
				return Compare.lessThan(quality, plannedQuality) ? 1 :
						Compare.moreThan(quality, plannedQuality) ? -1 : 0;
			} else if (Compare.lessThan(minedQuality, plannedQuality)) {
				return Compare.moreThan(quality, plannedQuality) ? 1 :
						Compare.lessThan(quality, plannedQuality) ? -1 : 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Collects transportation tasks whose source is this exact object, comparing by reference. It
	 * looks at each transporter's current task and at the dynamic tasks created in the current
	 * pass.
	 */
	protected <E extends Equipment> List<ITransportationTask> getCurrentLoadingTasksInTransportationSource(TransportationSource transportationSource, List<E> allTransporters, List<Task> dynamicTasks) {
		List<ITransportationTask> equipmentTransportationTasks = new ArrayList<>();
		for (Equipment equipment : allTransporters) {
			Task task;
			if ((task = equipment.getFeature(EquipmentControlFeature.class).currentTask()) instanceof ITransportationTask) {
				ITransportationTask equipmentTransportationTask = (ITransportationTask) task;
				if (equipmentTransportationTask.getSource() == transportationSource) {
					equipmentTransportationTasks.add(equipmentTransportationTask);
				}
			}
		}

		dynamicTasks.stream().filter(t -> t instanceof ITransportationTask).map(t -> (ITransportationTask) t)
				.filter(equipmentTransportationTask -> equipmentTransportationTask.getSource() == transportationSource)
				.forEach(equipmentTransportationTask -> equipmentTransportationTasks.add(equipmentTransportationTask));

		return equipmentTransportationTasks;
	}

	/**
	 * For each task, the number of runs that fit in the rest of the shift is rounded up and
	 * multiplied by its loading time. That total is subtracted from the remaining shift time, then
	 * Utils.zidz of the result and the remaining time is taken, times 100. Example: 60 left,
	 * turnaround 25, loading 5 gives ceil(2.4) = 3 runs, 15 loading and 45 idle. Loading can
	 * exceed the time left, which makes the result negative.
	 */
	public <T extends ITransportationTask> double getLoadingIdleTimePercent(double currentShiftEndTime, Function<T, Double> turnaroundDurationExtractor, Function<T, Double> loadingDurationExtractor, List<T> loadingTasks) {
		double loadingSummaryDuration = 0; // summary time to load in all tasks for upcoming transportation starts
		double remainindShiftDuration = currentShiftEndTime - getModel().time();

		for (T task : loadingTasks) {
			double turnaroundDuration = turnaroundDurationExtractor.apply(task);
			double loadingDuration = loadingDurationExtractor.apply(task);
			double maxPossibleRunsCount = Math.ceil(Utils.zidz(remainindShiftDuration, turnaroundDuration));
			loadingSummaryDuration += maxPossibleRunsCount * loadingDuration;
		}

		double summaryIdlingDuration = remainindShiftDuration - loadingSummaryDuration;
		return Utils.zidz(summaryIdlingDuration, remainindShiftDuration) * 100;
	}

	protected boolean isActualValueSuitable(HaulageFilteringRecord haulageFilteringRecord, double actualValue) {
		// NaN, which the filtering-value lookup returns for an unhandled rule, never passes. Both
		// relations include equality, and any other relation also fails.
		if (Double.isNaN(actualValue)) {
			return false;
		} else {
			switch (haulageFilteringRecord.relation()) {
				case LESS_EQUAL_THAN -> {
					return actualValue <= haulageFilteringRecord.value();
				}
				case GREATER_EQUAL_THAN -> {
					return actualValue >= haulageFilteringRecord.value();
				}
			}
		}

		return false;
	}

	protected double getDynamicSchedulingFilteringValue(
			HaulageFilteringRecord haulageFilteringRecord,
			GeometricGraphPosition<RoadNode, RoadGraphArc> position,
			MobileEquipment mobileEquipment,
			MiningType miningType,
			Supplier<Double> sourceIdleTimeFractionExtractor) {
		// DISTANCE_TO_SOURCE is the scaled path length from the equipment's current position. It
		// is Double.MAX_VALUE when no usable path exists, so a less-equal distance filter rejects
		// such sources.
		switch (haulageFilteringRecord.haulageFilteringRule()) {
			case SOURCE_IDLE_TIME_FRACTION -> {
				return sourceIdleTimeFractionExtractor.get();
			}
			case DISTANCE_TO_SOURCE -> {
				return getDynamicSchedulingPathDescriptor(mobileEquipment.getCurrentPosition(), position, mobileEquipment).second;
			}
			case TARGET_ADHERENCE -> {
				return getTargetAdherencePercent(miningType);
			}
		}

		return Double.NaN;
	}

	protected double toDynamicSchedulingSortingPriority(HaulageSortingRecord haulageSortingRecord,
																										  GeometricGraphPosition<RoadNode, RoadGraphArc> position,
																										  MobileEquipment mobileEquipment,
																										  MiningType miningType,
																										  Supplier<Double> sourceIdleTimeFractionExtractor,
																										  Supplier<Double> sourceMaterialAmountExtractor) {
		// Larger results rank first in getDynamicSchedulingRecords, so rules that favour small
		// values are negated. A positive discretization puts raw values into buckets with
		// ceil(value/d), so values in the same bucket tie and the next rule decides. Example: d =
		// 100 turns distances 120 and 180 into -2 and -2. Without discretization, distances and
		// material amounts are still rounded up, but idle fraction and adherence are not. An
		// unhandled rule gives 0.
		switch (haulageSortingRecord.sortingRule()) {
			case MAX_SOURCE_IDLE_TIME_FRACTION -> {
				double stopeIdleTimePercent = sourceIdleTimeFractionExtractor.get();
				return haulageSortingRecord.discretization() <= 0 ? stopeIdleTimePercent : Math.ceil(stopeIdleTimePercent / haulageSortingRecord.discretization());
			}
			case MIN_DISTANCE_TO_SOURCE -> {
				double pathLength = getDynamicSchedulingPathDescriptor(mobileEquipment.getCurrentPosition(), position, mobileEquipment).second;
				return -(haulageSortingRecord.discretization() <= 0 ? Math.ceil(pathLength) : Math.ceil(pathLength / haulageSortingRecord.discretization()));
			}
			case BEST_TARGET_ADHERENCE -> {
				double targetAdherencePercent = getTargetAdherencePercent(miningType);
				return -(haulageSortingRecord.discretization() <= 0 ? targetAdherencePercent : Math.ceil(targetAdherencePercent / haulageSortingRecord.discretization()));
			}
			case SOURCE_WITH_LESS_MATERIAL_FIRST -> {
				double currentMaterialAmount = sourceMaterialAmountExtractor.get();
				return -(haulageSortingRecord.discretization() <= 0 ? Math.ceil(currentMaterialAmount) : Math.ceil(currentMaterialAmount / haulageSortingRecord.discretization()));
			}
			case SOURCE_WITH_MORE_MATERIAL_FIRST -> {
				double currentMaterialAmount = sourceMaterialAmountExtractor.get();
				return haulageSortingRecord.discretization() <= 0 ? Math.ceil(currentMaterialAmount) : Math.ceil(currentMaterialAmount / haulageSortingRecord.discretization());
			}
		}

		return 0;
	}

	protected <ME extends MobileEquipment> double getEstimatedScheduledToLoadQuantity(
			TransportationSource transportationSource,
			List<ME> allTransporters,
			List<Task> dynamicTasks) {
		// Sums the free bunker space (capacity minus contents) of transporters whose tasks target
		// this source. Bunkers with an outflow connection are left out. Every such equipment must
		// have a BunkerFeature, or getFeatureOrThrow fails.
		return getCurrentLoadingTasksInTransportationSource(transportationSource, allTransporters, dynamicTasks).stream()
				.filter(t -> !t.equipment().getFeatureOrThrow(BunkerFeature.class).bunker().outflowConnectionExists())
				.mapToDouble(t -> t.equipment().getFeatureOrThrow(BunkerFeature.class).bunker().getCapacity() - t.equipment().getFeatureOrThrow(BunkerFeature.class).bunker().getContentsAmount())
				.sum();
	}

	protected <TS extends TransportationSource, T extends MobileEquipment, L extends MobileEquipment> List<DynamicSchedulingRecord<TS, T, L>> getDynamicSchedulingRecords(
			List<TS> sources,
			List<T> remainingIdlingEquipments,
			List<? extends MobileEquipment> allTransporters,
			List<Task> dynamicTasks,
			List<HaulageFilteringRecord> haulageFilteringRecords,
			List<HaulageSortingRecord> haulageSortingRecords,
			BiPredicate<TS, T> canLoadItselfPredicate,
			BiFunction<TS, T, List<L>> possibleLoadersExtractor,
			Function<DynamicSchedulingRecord<TS, T, L>, Double> sourceIdleTimeFractionExtractor) {
		// Each idle transporter is paired with every source that holds more material than tasks
		// already claim. Mining fronts with current unavailability periods are skipped. A
		// transporter that can load itself yields one record with a null loader; otherwise there
		// is one record per possible loader, and none when that list is empty.
		return remainingIdlingEquipments.stream().flatMap(t -> sources.stream()
						.filter(source -> Compare.moreThan(source.getBunker().getContentsAmount(),
								getEstimatedScheduledToLoadQuantity(source, allTransporters, dynamicTasks)))
						.filter(source -> !(source instanceof MiningFront miningFront) || miningFront.getCurrentUnavailabilityPeriods().isEmpty())
						.flatMap(source -> {
							if (canLoadItselfPredicate.test(source, t)) {
								return List.of(new DynamicSchedulingRecord<TS, T, L>(source, t, null)).stream();
							} else {
								List<L> equipmentsCanLoad = possibleLoadersExtractor.apply(source, t);
								return equipmentsCanLoad.stream().map(l -> new DynamicSchedulingRecord<>(source, t, l));
							}
						})
				)
				.filter(p -> model.matchMineAreas(p.transporter(), p.source())
						&& (p.loader() == null || model.matchMineAreas(p.loader(), p.source())))
				.filter(p -> isPathExistsAndProper(getDynamicSchedulingPathDescriptor(getEquipmentSourcePosition(p.transporter()), p.source().getOutboundPosition(), p.transporter()).first)
						&& (p.loader() == null || isPathExistsAndProper(getDynamicSchedulingPathDescriptor(getEquipmentSourcePosition(p.loader()), p.source().getOutboundPosition(), p.loader()).first)))
				.filter(p -> {
					for (HaulageFilteringRecord haulageFilteringRecord : haulageFilteringRecords) {
						if (!isActualValueSuitable(haulageFilteringRecord, getDynamicSchedulingFilteringValue(
								haulageFilteringRecord, p.source().getOutboundPosition(), p.transporter(), getDominatingMiningType(p.source().getBunker().getContentsDescriptor()),
								() -> sourceIdleTimeFractionExtractor.apply(p)))) {
							return false;
						}
					}
					return true;
				})
				.sorted(new Comparator<DynamicSchedulingRecord<TS, T, L>>() {
					@Override
					public int compare(DynamicSchedulingRecord<TS, T, L> p1, DynamicSchedulingRecord<TS, T, L> p2) {
						for (HaulageSortingRecord haulageSortingRecord : haulageSortingRecords) {
							double o1Value = toDynamicSchedulingSortingPriority(haulageSortingRecord,
									p1.source().getOutboundPosition(), p1.transporter(), getDominatingMiningType(p1.source().getBunker().getContentsDescriptor()),
									() -> (sourceIdleTimeFractionExtractor.apply(p1)), () -> p1.source().getBunker().getContentsAmount());

							double o2Value = toDynamicSchedulingSortingPriority(haulageSortingRecord,
									p2.source().getOutboundPosition(), p2.transporter(), getDominatingMiningType(p2.source().getBunker().getContentsDescriptor()),
									() -> (sourceIdleTimeFractionExtractor.apply(p2)), () -> p2.source().getBunker().getContentsAmount());
							if (!Compare.equalTo(o1Value, o2Value)) {
								return -Double.compare(o1Value, o2Value);
							} else {
								// A tie under BEST_TARGET_ADHERENCE is broken by the production
								// quality priority of each source's dominating mining type.
								if (haulageSortingRecord.sortingRule() == HaulageSortingRule.BEST_TARGET_ADHERENCE) {
									o1Value = toDynamicSchedulingProductionQualityPriority(getDominatingMiningType(p1.source().getBunker().getContentsDescriptor()), Material.getQuality(p1.source().getBunker().getContentsDescriptor()));
									o2Value = toDynamicSchedulingProductionQualityPriority(getDominatingMiningType(p2.source().getBunker().getContentsDescriptor()), Material.getQuality(p2.source().getBunker().getContentsDescriptor()));
									if (!Compare.equalTo(o1Value, o2Value)) {
										return -Double.compare(o1Value, o2Value);
									}
								}
							}
						}

						// The final tiebreak is ascending, so the source with less material comes
						// first.
						return Double.compare(p1.source().getBunker().getContentsAmount(), p2.source().getBunker().getContentsAmount());
					}
				})
				.toList();
	}

	protected List<LoadOutTask> getCurrentLoadOutTasks(TransportationSource loadingLocation, List<? extends MobileEquipment> allLoadOutEquipments, List<Task> dynamicTasks) {
		List<LoadOutTask> loadOutTasks = new ArrayList<>();
		for (MobileEquipment mobileEquipment : allLoadOutEquipments) {
			Task task;
			if ((task = mobileEquipment.getFeature(EquipmentControlFeature.class).currentTask()) instanceof LoadOutTask) {
				LoadOutTask loadOutTask = (LoadOutTask) task;
				if (loadOutTask.getLoadingLocation() == loadingLocation) {
					loadOutTasks.add(loadOutTask);
				}
			}
		}

		// Unlike the transportation-task lookup, dynamic tasks count here only if their equipment
		// is in the given load-out list.
		dynamicTasks.stream().filter(t -> t instanceof LoadOutTask).map(t -> (LoadOutTask) t)
				.filter(loadOutTask -> loadOutTask.getLoadingLocation() == loadingLocation)
				.filter(loadOutTask -> allLoadOutEquipments.contains(loadOutTask.equipment()))
				.forEach(loadOutTask -> loadOutTasks.add(loadOutTask));

		return loadOutTasks;
	}

	protected MiningType getDominatingMiningType(Accumulator<Material> materials) {
		OreType oreType = Material.getDominatingOreType(materials);
		// Null when no ore type dominates; other methods read null as "no mining type".
		return oreType == null ? null : oreType.getMiningType();
	}

	public final List<Task> handleIdlingEquipments(List<Equipment> equipments) {
		// The path cache is emptied both before and after the internal call, so cached paths never
		// outlive one dispatching pass.
		currentDynamicSchedulingPathsCache = new HashMap<>();

		List<Task> result = handleIdlingEquipmentsInternal(equipments);

		currentDynamicSchedulingPathsCache = new HashMap<>();
		return result;
	}

	/**
	 * Default has nothing to dispatch; it returns an empty immutable list.
	 */
	public List<Task> handleIdlingEquipmentsInternal(List<Equipment> equipments) {
		return Collections.emptyList();
	}

	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getEquipmentSourcePosition(MobileEquipment equipment) {
		// Equipment whose IdlingFeature requires returning to base is routed from its base
		// position; all other equipment starts from its current position.
		return equipment.calculateIfFeaturePresent(IdlingFeature.class, f -> f.isMustReturnToBasePositionForIdling(), false) ? equipment.getBasePosition() : equipment.getCurrentPosition();
	}

	protected boolean isPathExistsAndProper(RoadGraphPath path) {
		if (path.exists() && path.isProper())
			return true;
		else
			return false;
	}

	protected Pair<RoadGraphPath, Double> getDynamicSchedulingPathDescriptor(GeometricGraphPosition<RoadNode, RoadGraphArc> source, GeometricGraphPosition<RoadNode, RoadGraphArc> dest, MobileEquipment equipment) {
		// Keyed by equipment type, so equipment of the same type share a cached path within one
		// pass. A missing path, or one through a prohibited node, is stored as a nonexistent path
		// with length Double.MAX_VALUE.
		return currentDynamicSchedulingPathsCache.computeIfAbsent(new DynamicSchedulingPathRecord(source, dest, (equipment == null) ? null : equipment.type()),
				p -> {
					RoadGraphPath path = model.getRoadGraphPath(source, dest, equipment);

					if (path.exists() && !isPathContainsProhibitedNodes(path))
						return Pair.of(path, model.getPathScaledLength(path));
					else
						return Pair.of(RoadGraphPath.nonexistentPath(), Double.MAX_VALUE);
				});
	}

}
