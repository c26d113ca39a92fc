package com.quanotec.minetwin.core;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.Event;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.graph.AgentRoadGraphPath;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.IMiningFrontFeatureContainer;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.Dispatch;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;
import com.quanotec.minetwin.core.scheduling.policy.TargetSchedulingPolicy;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.utils.EpsilonComparator;
import com.quanotec.utils.random.Distributions;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.RandomGeneratorFactory;

public abstract class Model extends com.quanotec.engine.Model {

	/**
	 * Tolerance of 0.01 used to snap mining-front offsets to the segment end.
	 */
	public static EpsilonComparator miningFrontsEpsilonComparator = new EpsilonComparator(0.01);

	protected ScheduledDowntimePeriodType shiftUnavailabilityType = new ScheduledDowntimePeriodType(
			"ShiftUnavailabilityType", "", 0, 0, ScheduledDowntimePeriodu421ategory.UNAVAILABILITY);

	protected boolean checkAltDestsBeforeMovingToUnloading;
	protected boolean checkAltDestsBeforeJoiningQueue;
	protected boolean checkAltDestsBeforeUnloadingStarted;

	// scheduling
	protected Dispatch dispatch;
	protected BasicSchedule<?> currentSchedule;
	protected RandomGenerator randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(0));

	// stats
	protected EquipmentStats equipmentStats;
	protected DistributionsStats distributionsStats;
	protected List<Bunker<Material>> minedMaterialBunkers = new ArrayList<>();
	protected List<Bunker<Material>> oreFlowContainerBunkers = new ArrayList<>();

	protected EnergySourceRecord<?> getPowerSource(
			Transporter transporter,
			EnergySourceEquipmentType poweredEquipmentType,
			Mapping mapping,
			boolean useRefueling) {

		// With no initial-level distribution the source starts full (level 1).
		var initLevel = (transporter.getInitialEnergyLevel() == null
				? new ConstantRealDistribution(1)
				: Distributions.withRandomGenerator(transporter.getInitialEnergyLevel(), randomGenerator))
						.sample();

		// Clamped to [0, 1] because the sample is a fraction of capacity: 1.3 becomes 1 and -0.2
		// becomes 0.
		initLevel = Math.min(Math.max(initLevel, 0), 1);
		EnergySource energySource;
		if ((energySource = poweredEquipmentType.getEnergySource()) instanceof FuelEnergySource dmFuelPowerSource) {

			return new FuelEnergySourceRecord(
					getFuelConsumptionTableFunction(dmFuelPowerSource, false),
					getFuelConsumptionTableFunction(dmFuelPowerSource, true),
					initLevel * dmFuelPowerSource.getFuelTankVolume(),
					dmFuelPowerSource.getIdlingFuelConsumptionRate(),
					dmFuelPowerSource.getFuelingRate() * hour() * 60,
					dmFuelPowerSource.getFuelTankVolume(),
					dmFuelPowerSource.getFuelTankVolume() * dmFuelPowerSource.getFuelTankMinLevel(),
					(dmFuelPowerSource.getFuelingPreparationDuration() == null
							? new ConstantRealDistribution(0)
							: Distributions.withRandomGenerator(
									Distributions.multipliedBy(dmFuelPowerSource.getFuelingPreparationDuration(),
											minute()),
									randomGenerator)),
					useRefueling,
					getFuelingStations());
		} else if ((energySource = poweredEquipmentType.getEnergySource()) instanceof FixedBatteryEnergySource dmBatteryPowerSource) {
			if (dmBatteryPowerSource.getFixedBattery() != null) {
				var batteryType = mapping.fixedBatteriesMap.get(dmBatteryPowerSource.getFixedBattery());
				return new FixedBatteryEnergySourceRecord(
						new com.quanotec.minetwin.core.energy.battery.units.FixedBattery(batteryType),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getEmptyPowerConsumptionRate()),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getLoadedPowerConsumptionRate()),
						initLevel * batteryType.getCapacity(),
						dmBatteryPowerSource.getIdlingPowerConsumptionRate(),
						(dmBatteryPowerSource.getRechargingPreparationDuration() == null
								? new ConstantRealDistribution(0)
								: Distributions.withRandomGenerator(
										Distributions
												.multipliedBy(dmBatteryPowerSource.getRechargingPreparationDuration(),
														minute()),
										randomGenerator)),
						useRefueling,
						getRechargingStations().stream()
								.filter(rs -> rs.getFeature(FixedBatteryRechargingStationFeature.class)
										.getAllowedBatteryTypes().contains(batteryType))
								.toList());
			}
		} else if ((energySource = poweredEquipmentType.getEnergySource()) instanceof SwappableBatteryEnergySource dmBatteryPowerSource) {
			if (dmBatteryPowerSource.getSwappableBattery() != null) {
				var batteryType = mapping.swappableBatteriesMap.get(dmBatteryPowerSource.getSwappableBattery());
				return new SwappableBatteryEnergySourceRecord(
						new com.quanotec.minetwin.core.energy.battery.units.SwappableBattery(batteryType),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getEmptyPowerConsumptionRate()),
						new PiecewiseFunction().addStepChange(Double.NEGATIVE_INFINITY,
								dmBatteryPowerSource.getLoadedPowerConsumptionRate()),
						initLevel * batteryType.getCapacity(),
						dmBatteryPowerSource.getIdlingPowerConsumptionRate(),
						useRefueling,
						dmBatteryPowerSource.getMountDuration() * minute(),
						dmBatteryPowerSource.getDismountDuration() * minute(),
						getRechargingBays().stream()
								.filter(rs -> rs.getFeature(SwappableBatteryRechargingBayFeature.class)
										.getAllowedBatteryTypes().contains(batteryType))
								.toList());
			}
		}

		// Reached when the energy source is not one of the three known kinds, or when a battery
		// source has no battery set. Callers get null here.
		return null;
	}

	public double getPathScaledLength(RoadGraphPath roadGraphPath) {
		// Each covered stretch is scaled by its arc's scaled-to-real length ratio. For example, 50
		// units on an arc of length 200 and scaled length 300 gives 75. Records without an arc are
		// ignored.
		return roadGraphPath.getArcRecords().stream()
				.filter(ar -> ar.arc() != null)
				.mapToDouble(ar -> ar.arcAbsOffsets().length() *
						((ar.arc().getValue().getScaledLength() /
								ar.arc().getValue().getLength())))
				.sum();
	}

	public RoadGraphPath getRoadGraphPath(
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition,
			Equipment equipment) {
		// Uses mining fronts as their own feature containers and prohibits no nodes.
		return getRoadGraphPath(sourcePosition, destPosition, equipment, mf -> mf, p -> false);
	}

	public boolean isWorkPositionReachable(MobileEquipment equipment,
			GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition) {
		// Already at the work position, or at its reverse, counts as reachable without a path
		// search.
		if (equipment.getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
			return true;
		}
		// Equipment that must return to base for idling is checked from its base position, not
		// from where it is now.
		var path = getRoadGraphPath(
				equipment.calculateIfFeaturePresent(
						IdlingFeature.class,
						f -> f.isMustReturnToBasePositionForIdling(),
						false)
								? equipment.getBasePosition()
								: equipment.getCurrentPosition(),
				workPosition, equipment);
		if ((path != null) && path.exists() && path.isProper()) {
			return true;
		}
		return false;
	}

	public boolean isPositionReachable(MobileEquipment equipment,
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition) {
		// Equal or reversed positions count as reachable without a path search.
		if (sourcePosition.equalsOrReverse(destPosition, getRoadsEnvironment().getGraph())) {
			return true;
		}
		var path = getRoadGraphPath(sourcePosition, destPosition, equipment);
		if ((path != null) && path.exists() && path.isProper()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the shortest road path, or a nonexistent path (never null) when none is found or the
	 * predicate rejects it. If the weight from the environment is 100000 or more, it is recomputed
	 * here using the current state of the mining fronts.
	 */
	public RoadGraphPath getRoadGraphPath(
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition,
			Equipment equipment,
			Function<MiningFront, IMiningFrontFeatureContainer> miningFrontFeatureContainerExtractor,
			Predicate<AgentGraphPath<RoadNode, RoadGraphArc>> pathContainsProhibitedNodes) {
		MineRoadsEnvironment roadsEnvironment = getRoadsEnvironment();
		MineGraphAgent agent = (equipment != null) ? equipment.getFeature(MobileEquipmentFeature.class).getGraphAgent()
				: null;

		AgentGraphPath<RoadNode, RoadGraphArc> path = roadsEnvironment.getShortestPath(
				sourcePosition, destPosition, agent);
		// a weight this high means the path may cross mining fronts; recompute it arc by arc
		if ((path != null) && (path.getWeight() >= 100000)) {
			double weight = 0;

			for (var arcRecord : path.getArcRecords()) {
				// Records with zero-length offsets add nothing to the weight and are skipped.
				if (arcRecord.arcAbsOffsets().isZeroLength()) {
					continue;
				}

				// Only fronts that forbid unmined passage can block this arc.
				var potentialNonPassedMiningFronts = arcRecord.arc().getValue()
						.getRoadArc().getMiningFronts().stream()
						.filter(mf -> !mf.isUnminedPassageAllowed())
						.toList();

				if (!potentialNonPassedMiningFronts.isEmpty()) {
					// Blockable arcs use length times length factor instead of the environment's
					// arc weight.
					weight += arcRecord.arcAbsOffsets().length() *
							arcRecord.arc().getValue().getRoadArc().getLengthFactor();

					// Covers only the part of the arc the path uses, so a front lying on the
					// unused part of the arc does not block it.
					GeometricGraphPath<RoadNode, RoadGraphArc> arcPath = new GeometricGraphPath<>(
							arcRecord.arc(), arcRecord.arcAbsOffsets().min(),
							arcRecord.arcAbsOffsets().max());

					for (var miningFront : potentialNonPassedMiningFronts) {
						var featureContainer = miningFrontFeatureContainerExtractor.apply(miningFront);
						var impassableMiningFrontIntervalSet = new IntervalSet(
								featureContainer.features().stream()
										.filter(ActiveMiningFrontFeature.class::isInstance)
										.map(ActiveMiningFrontFeature.class::cast)
										.map(ActiveMiningFrontFeature::getImpassableInterval)
										.filter(i -> !i.isZeroLength()).toList())
												.withoutZeroIntervals();

						// If every active feature has a zero-length impassable interval, the front
						// does not block anything.
						if (!impassableMiningFrontIntervalSet.isZeroLength()) {
							boolean anyPathInterferes = miningFront.getPath()
									.getSubPaths(impassableMiningFrontIntervalSet)
									.stream()
									.anyMatch(p -> !arcPath.getIntersectionOffsetsIgnoreDirection(p,
											roadsEnvironment.getGraph()).isZeroLength());
							if (anyPathInterferes) {
								weight += 100000;
								// One penalty per arc, however many fronts overlap it.
								break;
							}
						}
					}
				} else {
					weight += roadsEnvironment.getArcWeight(arcRecord.arc().getValue(), agent);
				}

				// Stop at the first penalty, so the result is only a partial sum of the path once
				// it reaches 100000.
				if (weight >= 100000) {
					break;
				}
			}

			path.setWeight(weight);
		}
		// A path that reaches the destination but fails the prohibited-node test is reported as
		// nonexistent.
		if ((path != null) && (!pathContainsProhibitedNodes.test(path))) {
			return new AgentRoadGraphPath(path, equipment);
		}
		return RoadGraphPath.nonexistentPath();
	}

	public boolean isCheckAltDestsBeforeMovingToUnloading() {
		return checkAltDestsBeforeMovingToUnloading;
	}

	public boolean isCheckAltDestsBeforeJoiningQueue() {
		return checkAltDestsBeforeJoiningQueue;
	}

	public boolean isCheckAltDestsBeforeUnloadingStarted() {
		return checkAltDestsBeforeUnloadingStarted;
	}

	public Dispatch getDispatch() {
		return dispatch;
	}

	protected void initializeEquipmentStats() {
		equipmentStats = new EquipmentStats();
	}

	protected void initializeDistributionsStats() {
		distributionsStats = new DistributionsStats();
	}

	public List<Bunker<Material>> getOreFlowContainerBunkers() {
		return oreFlowContainerBunkers;
	}

	public List<Bunker<Material>> getMinedMaterialBunkers() {
		return minedMaterialBunkers;
	}

	public abstract List<MineTrain> getTrains();

	public abstract List<RailDestination> getRailDestinations();

	public abstract List<RailSource> getRailSources();

	/**
	 * True only for a TargetSchedulingPolicy in DYNAMIC_ONLY or SHIFTWISE_AND_DYNAMIC mode.
	 */
	public boolean isDynamicSchedulingRequired() {
		SchedulingPolicy schedulingPolicy;
		if ((schedulingPolicy = getSchedulingPolicy()) instanceof TargetSchedulingPolicy p
				&& (p.getHaulageSchedulingMode() == HaulageSchedulingMode.DYNAMIC_ONLY
						|| p.getHaulageSchedulingMode() == HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC)) {
			return true;
		}

		return false;
	}

	/**
	 * The can-start handler is registered only when dynamic scheduling, trains or railveyors are
	 * present. Hourly polling starts only when railveyors exist.
	 */
	protected void initializeDispatch() {
		dispatch = new Dispatch(this);

		if (isDynamicSchedulingRequired()
				|| !getTrains().isEmpty()
				|| !getRailVeyors().isEmpty()) {
			dispatch.addCanStartTaskHandler(this::tryScheduleDynamicTasks);
		}

		if (!getRailVeyors().isEmpty()) {
			hourlyTryScheduleDynamicTasks();
		}
	}

	protected Event dynamicScheduleEvent;

	/**
	 * All calls made while an event is pending share that one event. It runs once at the current
	 * time, with a priority of Integer.MAX_VALUE.
	 */
	protected void tryScheduleDynamicTasks() {
		if (dynamicScheduleEvent == null) {
			dynamicScheduleEvent = engine().scheduleRelative(0, Integer.MAX_VALUE, () -> {
				// Cleared before handling, so task additions made during this run can schedule a
				// fresh pass.
				dynamicScheduleEvent = null;
				if (currentSchedule instanceof PlanBasedSchedule<?> planBasedSchedule) {
					if (isDynamicSchedulingRequired()) {
						dispatch.addTasks(planBasedSchedule.handleIdlingEquipments(
								dispatch.getIdlingEquipments(getEquipmentUnits())));
					} else {
						// Without dynamic scheduling, only trains and railveyors are offered new
						// tasks; other idle equipment is left alone.
						dispatch.addTasks(planBasedSchedule.handleIdlingEquipments(
								dispatch.getIdlingEquipments(Combinatorics.union(getTrains(), getRailVeyors()))));
					}
				}
			});
		}
	}

	/**
	 * Reschedules itself every hour for the whole run, even while the current schedule is not
	 * plan-based.
	 */
	protected void hourlyTryScheduleDynamicTasks() {
		if (currentSchedule instanceof PlanBasedSchedule<?> planBasedSchedule) {
			dispatch.addTasks(planBasedSchedule.handleIdlingEquipments(
					dispatch.getIdlingEquipments(getRailVeyors())));
		}

		engine().scheduleRelative(hour(),
				() -> hourlyTryScheduleDynamicTasks());
	}

	protected abstract void initializeSchedulingPolicy(Scenario scenario);

	public MineRoadsEnvironment createMineTransportEnvironment() {
		return new MineRoadsEnvironment(engine()) {
			@Override
			public double getArcWeight(RoadGraphArc arcValue, MineGraphAgent weightKey) {
				return Model.this.getArcWeight(arcValue, weightKey);
			}

			@Override
			public double getPartialArcWeight(RoadGraphArc arcValue, double startAbsOffset, double endAbsOffset,
					double startRelOffset, double endRelOffset, MineGraphAgent weightKey) {
				// Only the absolute offsets are passed on; the relative ones are dropped.
				return Model.this.getPartialArcWeight(arcValue, startAbsOffset, endAbsOffset, weightKey);
			}
		};
	}

	protected void initializeProhibitedEquipmentTypes(Mapping mapping) {
		mapping.mineArcsMapping.forEach((dmMineArc, roadArc) -> {
			// Equipment types with no mapped counterpart are dropped rather than stored as null.
			var prohibitedEquipmentTypes = dmMineArc.getProhibitedEquipmentTypes().stream()
					.map(mapping.equipmentTypesMap::get)
					.filter(Objects::nonNull)
					.toList();
			roadArc.addProhibitedEquipmentTypes(prohibitedEquipmentTypes);
		});
	}

	public abstract Map<Graph.Node, TransportationDestination> transportationDestinations();
	public abstract void initializeStatiscticFunctions();

	public ScheduledDowntimePeriodType getShiftUnavailabilityType() {
		return shiftUnavailabilityType;
	}

	protected double getMiningFrontOffset(com.quanotec.minetwin.datamodel.MiningFront dmStope,
			double offset) {
		return getMineSegmentOffset(dmStope.getMineSegment().getLength(), offset);
	}

	/**
	 * Snaps offsets at or past the segment end to the end: with length 100, both 100.4 and 99.995
	 * give 100, while 99.98 stays. Lower offsets, including negative ones, pass through unchanged.
	 */
	protected double getMineSegmentOffset(double mineSegmentLength, double offset) {
		if (offset > mineSegmentLength) {
			return mineSegmentLength;
		}
		if (miningFrontsEpsilonComparator.equalTo(offset, mineSegmentLength)) {
			return mineSegmentLength;
		} else {
			return offset;
		}
	}

	private void scheduleDailyEvent() {
		double nextDailyEventTime = time() + engine().day();
		engine().scheduleAbsolute(nextDailyEventTime, () -> {
			scheduleDailyEvent();
		});
	}

	public int getSimulatedDays() {
		// Counts only whole days: at 2.7 days of model time this returns 2.
		return (int) Math.floor(time() / day());
	}
}
