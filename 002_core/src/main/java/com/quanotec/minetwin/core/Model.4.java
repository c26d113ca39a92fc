package com.quanotec.minetwin.core;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.ArcSpeedLimit;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ChargingDependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.IMiningFrontFeatureContainer;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.TransportationMiningFrontFeature;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.Dispatch;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

public abstract class Model extends com.quanotec.engine.Model {
	protected Set<Object> visibleCallouts = new HashSet<>();

	protected boolean detailedStatisticsEnabled = false;

	protected double baseMapLocationX, baseMapLocationY;
	protected int baseMapZoom;

	protected double x, y;

	protected LocalDateTime endDate;

	protected MineRoadsEnvironment roadsEnvironment;
	protected TrainsEnvironment trainsEnvironment;
	
	protected FlowEnvironment<Material> flowEnvironment;

	protected SchedulingPolicy schedulingPolicy;

	protected double monthlyFixedCost = 0;

	/**
	 * Accrues the fixed cost once per simulated day, forever: each event reschedules itself one
	 * engine day later. The month length is read when the event is scheduled, so a cost of 3100 in
	 * a 31-day month adds 100 per day. Calling this twice doubles the accrual.
	 */
	private void calculateMonthlyFixedCost(double monthlyCost) {
		double time = time();
		int daysInCurrentMonth = date().toLocalDate().lengthOfMonth();
		engine().scheduleAbsolute(time + engine().day(), () -> {
			monthlyFixedCost += (monthlyCost / daysInCurrentMonth);
			calculateMonthlyFixedCost(monthlyCost);
		});
	}

	public double getMonthlyFixedCost() {
		return monthlyFixedCost;
	}

	public double getBaseMapLocationX() {
		return baseMapLocationX;
	}

	public double getBaseMapLocationY() {
		return baseMapLocationY;
	}

	public int getBaseMapZoom() {
		return baseMapZoom;
	}

	protected List<Zone> zones = new ArrayList<>();
	protected List<MineArea> mineAreas = new ArrayList<>();
	protected List<Shift> shifts = new ArrayList<>();
	protected List<BlastPeriod> blastPeriods = new ArrayList<>();
	protected List<Conveyor> conveyors = new ArrayList<>();
	protected List<Storage> storages = new ArrayList<>();
	protected List<Crusher> crushers = new ArrayList<>();
	protected List<TextLabel> textLabels = new ArrayList<>();
	protected List<ProcessingPlant> processingPlants = new ArrayList<>();

	protected EngineEventContainer<Shift> shiftsEventContainer;
	protected EngineEventContainer<BlastPeriod> blastPeriodEventsContainer;

	protected List<MiningFront> miningFronts = new ArrayList<>();
	protected List<Equipment> equipmentUnits = new ArrayList<>();

	public Set<Object> getVisibleCallouts() {
		return visibleCallouts;
	}

	public List<MineArea> getMineAreas() {
		return mineAreas;
	}

	public List<TextLabel> getTextLabels() {
		return textLabels;
	}

	/**
	 * Returns the shift that started most recently at or before the time, without checking whether
	 * it has already ended; null before the first shift.
	 */
	public Shift getShiftAtTime(double time) {
		List<Pair<Shift, Double>> list = shiftsEventContainer.getPreviousEvents(time);
		return list.isEmpty() ? null : list.get(0).first;
	}

	/**
	 * A shift must have started at or before the time, otherwise the first-element lookups throw.
	 * The search for the next shift starts at the end of that shift.
	 */
	public double getNextShiftBeginTime(double time) {
		List<Pair<Shift, Double>> previousList = shiftsEventContainer.getPreviousEvents(time);
		List<Pair<Shift, Double>> nextList = shiftsEventContainer
				.getNextEvents(previousList.getFirst().second + previousList.getFirst().first.getDuration(), false);
		return nextList.getFirst().second;
	}

	protected List<ArcSpeedLimit> arcSpeedLimits = new ArrayList<>();

	// Dispatching logic should react to mining front path changes
	protected Dispatch dispatch;

	protected BasicSchedule<?> currentSchedule;

	protected abstract void onShiftBegin(Shift shift);

	public abstract void addScheduleUpdateHandler(Consumer<BasicSchedule<?>> handler);

	public abstract void clearScheduleUpdateHandlers();
	
	public abstract StatisticFunctions<? extends Model, ? extends Enum<?>> getStatisticFunctions();

	/**
	 * Each listed prerequisite blocks the whole of its own path, from offset 0 to its length. A
	 * charging dependency is also added when the front has no transportation feature or that
	 * feature's bunker is empty.
	 */
	protected void calculatePrerequisites(Mapping mapping) {
		for (MiningFront miningFront : miningFronts) {
			for (com.quanotec.minetwin.datamodel.MiningFront dmMiningFront : mapping.miningFrontsMap
					.key(miningFront).getPrerequisites()) {
				MiningFront prerequisite = mapping.miningFrontsMap.get(dmMiningFront);
				miningFront
						.doIfFeaturePresent(DependencyMiningFrontFeature.class,
								f -> f.addPrerequisite(prerequisite, 0,
										prerequisite.getPath().getLength()));
				if (miningFront.calculateIfFeaturePresent(TransportationMiningFrontFeature.class,
						f -> f.getBunker().isEmpty(), true)) {
					miningFront
							.doIfFeaturePresent(ChargingDependencyFeature.class,
									f -> f.addPrerequisite(prerequisite, 0,
											prerequisite.getPath().getLength()));
				}
			}
		}
	}

	/**
	 * Reachability is set for every front. A front whose source lies on an arc shared with other
	 * fronts also depends on any such front that forbids unmined passage and whose impassable path
	 * covers the source position. The dependency covers the part of that front's path that
	 * overlaps the approach from the arc start to the source.
	 */
	protected void initializeReachabilities() {
		miningFronts.forEach(miningFront -> {
			miningFront
					.doIfFeaturePresent(DependencyMiningFrontFeature.class,
							f -> f.setReachable(isMiningFrontReachable(miningFront)));
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition = miningFront.getSourcePosition();
			if (sourcePosition.getArc() != null) {
				RoadArc roadArc = ((RoadGraphArc) sourcePosition.getArc().getValue()).getRoadArc();
				if (roadArc.getMiningFronts().size() > 1) {
					GeometricGraphPath<RoadNode, RoadGraphArc> prerequisitePath = ((RoadGraphArc) sourcePosition
							.getArc().getValue()).getPath().getSubPath(new Interval(0, sourcePosition
									.getArcAbsOffset()));
					for (MiningFront otherMiningFrontAtArc : roadArc.getMiningFronts()) {
						if (otherMiningFrontAtArc != miningFront && !otherMiningFrontAtArc.isUnminedPassageAllowed()
								&& otherMiningFrontAtArc.getImpassablePath().containsPosition(sourcePosition)) {
							IntervalSet dependentIntersectionOffsets = otherMiningFrontAtArc.getPath()
									.getIntersectionOffsets(prerequisitePath);
							miningFront
									.doIfFeaturePresent(DependencyMiningFrontFeature.class,
											f -> f.addPrerequisite(otherMiningFrontAtArc,
													dependentIntersectionOffsets.min(),
													dependentIntersectionOffsets.max()));
						}
					}
					// Leaves only the lambda for this front; the loop over the other fronts goes
					// on.
					return;
				}
			}
		});
	}

	/**
	 * Only fronts that forbid unmined passage change road passability. The weight 100000.0 is the
	 * impassable marker returned by getArcWeight. Arcs whose weight and environment flag disagree
	 * are flipped, and the route cache is cleared after each flip so that later checks see the new
	 * state.
	 */
	public void onMiningFrontPassablePathChanged(IMiningFrontFeatureContainer featureContainer) {
		if (featureContainer instanceof MiningFront) {
			MiningFront miningFront = (MiningFront) featureContainer;
			if (!miningFront.isUnminedPassageAllowed()) {
				miningFront
						.getPath().getArcs().stream().forEach(arc -> ((RoadGraphArc) arc.getValue()).getRoadArc()
								.invalidatePassability());

				// Insertion-ordered and deduplicated, because one arc can be reported by several
				// flips.
				Set<RoadGraphArc> reachabilityChangedArcs = new LinkedHashSet<>();

				GeometricGraphPath<RoadNode, RoadGraphArc> currentPassablePath = miningFront
						.getPassablePath();
				currentPassablePath.getArcs().forEach(arc -> {
					if (getArcWeight((RoadGraphArc) arc.getValue(), null) < 100000.0 &&
							!roadsEnvironment.isArcPassable((RoadGraphArc) arc.getValue())) {
						MineRoadsEnvironment.ArcPassabilityChangeResult passabilityChangedResult = roadsEnvironment
								.onArcBecamePassable((RoadGraphArc) arc.getValue());
						roadsEnvironment.clearCache();
						reachabilityChangedArcs.addAll(passabilityChangedResult.reachabilityChangedArcs());
					}
				});

				GeometricGraphPath<RoadNode, RoadGraphArc> currentImpassablePath = miningFront
						.getImpassablePath();
				currentImpassablePath.getArcs().forEach(arc -> {
					if (getArcWeight((RoadGraphArc) arc.getValue(), null) >= 100000.0 &&
							roadsEnvironment.isArcPassable((RoadGraphArc) arc.getValue())) {
						MineRoadsEnvironment.ArcPassabilityChangeResult passabilityChangedResult = roadsEnvironment
								.onArcBecameImpassable((RoadGraphArc) arc.getValue());
						roadsEnvironment.clearCache();
						reachabilityChangedArcs.addAll(passabilityChangedResult.reachabilityChangedArcs());
					}
				});

				// Fronts on the changed arcs, on arcs entering their source nodes and on arcs
				// leaving their destination nodes are rechecked.
				List<MiningFront> miningFrontsWithPossibleReachabilityChanged = reachabilityChangedArcs.stream()
						.map(roadsEnvironment.getGraph()::getArc)
						.flatMap((a) -> Stream.concat(Stream.concat(Stream.of(a), a.getSource().getArcsIn().stream()),
								a.getDest().getArcsOut().stream()))
						.map(a -> ((RoadGraphArc) a.getValue()).getRoadArc()).distinct()
						.flatMap(ma -> ma.getMiningFronts().stream()).distinct().toList();
				updateReachabilities(miningFrontsWithPossibleReachabilityChanged);

				dispatch.onPassablePathChanged(miningFront.getPath());
            }
		}
	}

	protected void updateReachabilities(List<? extends MiningFront> miningFrontsToUpdate) {
		miningFrontsToUpdate.forEach(this::checkMiningFrontReachability);
	}

	/**
	 * Only moves a front from unreachable to reachable and then re-evaluates its prerequisites; a
	 * reachable front is never marked unreachable here.
	 */
	private void checkMiningFrontReachability(MiningFront miningFront) {
		miningFront
				.doIfFeaturePresent(DependencyMiningFrontFeature.class, f -> {
					if (!f.isReachable() && isMiningFrontReachable(miningFront)) {
						f.setReachable(true);
						f.checkPrerequisites();
					}
				});
	}

	private boolean isMiningFrontReachable(MiningFront miningFront) {
		PassableSubgraph passableSubgraph = getRoadsEnvironment()
				.getPassableSubgraph(miningFront.getSourceNode());
		if (passableSubgraph != null && passableSubgraph.isReachable()) {
			return true;
		}
		return false;
	}

	/**
	 * Only mobile equipment has a base position. The order follows equipmentUnits.
	 */
	protected List<GeometricGraphPosition<RoadNode, RoadGraphArc>> getEquipmentBasePositions() {
		return equipmentUnits.stream().filter(MobileEquipment.class::isInstance).map(e -> (MobileEquipment) e)
				.map(e -> e.getBasePosition()).toList();
	}

	/**
	 * The forward arcs of every mine arc in the segment are joined, and the offsets are measured
	 * along the joined path.
	 */
	protected RoadGraphPath createMineGraphPath(MineSegment dmMineSegment, double beginOffset, double endOffset,
			Mapping mapping) {
		List<Graph.Arc> forwardMineArcs = dmMineSegment.getMineArcs().stream()
				.map(dmMineArc -> getRoadsEnvironment()
						.getGraphArc(mapping.mineArcsMapping.get(dmMineArc).getForwardArc())).toList();
		return new RoadGraphPath(GeometricGraphPath.of(forwardMineArcs)
				.getSubPath(Interval.of(beginOffset, endOffset)));
	}

	/**
	 * Returns the running shift if the current time is before its end, otherwise the next shift.
	 * With neither, the result is a zero-length interval at the current time.
	 */
	public TimeInterval getCurrentOrNextShiftInterval() {
		List<Pair<Shift, Double>> previousShifts = shiftsEventContainer.getPreviousEvents(time());
		if (!previousShifts.isEmpty() && time() < previousShifts.get(0).second + previousShifts.get(0).first.getDuration()) {
			return new TimeInterval(previousShifts.get(0).second, previousShifts.get(0).second + previousShifts.get(0).first.getDuration());
		}

		List<Pair<Shift, Double>> nextShifts = shiftsEventContainer.getNextEvents(time(), true);
		if (!nextShifts.isEmpty()) {
			return new TimeInterval(nextShifts.get(0).second, nextShifts.get(0).second + nextShifts.get(0).first.getDuration());
		}
		return new TimeInterval(time(), time());
	}

	/**
	 * Slots are ordered by begin time. Equipment that appears in several slots is listed once per
	 * slot. Without a schedule the result is an empty immutable list.
	 */
	public List<Equipment> getCurrentOrNextShiftScheduledEquipmentUnits(MiningFront miningFront) {
		if (currentSchedule != null) {
			TimeInterval currentOrNextShiftInterval = getCurrentOrNextShiftInterval();
			List<Equipment> result = new ArrayList<>();
			currentSchedule.getMiningFrontSlots(miningFront).stream().filter(currentOrNextShiftInterval::intersectsWith)
					.sorted(Comparator.comparing(TimeInterval::beginTime))
					.filter(EquipmentsSlot.class::isInstance).map(EquipmentsSlot.class::cast)
					.flatMap(s -> s.getEquipments().stream())
					.forEach(result::add);
			return result;
		}
		return Collections.emptyList();
	}

	/**
	 * A unit counts when it is not idling and its current task is an active task of this front, a
	 * transportation task sourced at this front, or a load-out task loading at this front.
	 */
	public List<Equipment> getCurrentlyWorkingEquipmentUnits(MiningFront miningFront) {
		List<Equipment> result = new ArrayList<>();
		for (Equipment equipment : getEquipmentUnits()) {
			equipment.doIfFeaturePresent(EquipmentControlFeature.class, f -> {
				if (f.currentTask() != null) {
					if (!((Task) f.currentTask() instanceof ActiveMiningFrontFeatureTask) ||
							((ActiveMiningFrontFeatureTask) (Task) f.currentTask()).getMiningFront() != miningFront) {
						if (!(f.currentTask() instanceof ITransportationTask ht) ||
								!(ht.getSource() instanceof MiningFront mf) ||
								mf != miningFront) {
							if (!((Task) f.currentTask() instanceof ILoadOutTask ht) ||
									!(ht.getLoadingLocation() instanceof MiningFront mf) ||
									mf != miningFront) {
								return;
							}
						}
					}
					if (!f.isIdling()) {
						result.add(equipment);
					}
				}
			});
		}
		return result;
	}

	public boolean detailedStatisticsEnabled() {
		return detailedStatisticsEnabled;
	}

	public List<ArcSpeedLimit> getArcSpeedLimits() {
		return arcSpeedLimits;
	}

	public SchedulingPolicy getSchedulingPolicy() {
		return schedulingPolicy;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * After this call the shift and blast-period queries have no container to read from.
	 */
	public void clear() {
		flowEnvironment = null;
		shiftsEventContainer = null;
		blastPeriodEventsContainer = null;
	}

	public RoadNode createMineNode(Point point, int id, String name, double z,
			Level level) {
		return new RoadNode(point, id, name, z, level);
	}

	public RoadGraphArc createMineGraphArc(Polyline polyline, RoadArc roadArc, boolean isForwardArc, double beginZ,
			double endZ, Zone zone, boolean setCustomLength, double customLength, double maxSpeedTransport) {
		return new RoadGraphArc(polyline, roadArc, isForwardArc, beginZ, endZ, zone,
				setCustomLength ? customLength : polyline.getLength(),
				maxSpeedTransport);
	}

	/**
	 * Uses these defaults: overtaking allowed, opposite traffic allowed and stopped overtaking
	 * allowed, zero stopped-overtaking delay, bidirectional, no mine segments.
	 */
	public RoadArc createMineArc(MineRoadsEnvironment mineTransportEnvironment, int id, String name, double roadQuality,
			double rollingResistance) {
		return createMineArc(mineTransportEnvironment, id, name, roadQuality, rollingResistance, true, true, true,
				new ConstantRealDistribution(0), true, false);
	}

	public RoadArc createMineArc(MineRoadsEnvironment mineTransportEnvironment, int id, String name, double roadQuality,
			double rollingResistance, boolean movingOvertakingAllowed, boolean oppositeMovingAllowed,
			boolean stoppedOverTakingAllowed, RealDistribution stoppedOverTakingDelay, boolean bidirectional, boolean hasMineSegements) {
		// Arcs with mine segments always get a zero stopped-overtaking delay, whatever
		// distribution was passed.
		return new RoadArc(mineTransportEnvironment, id, name, roadQuality, rollingResistance, movingOvertakingAllowed,
				oppositeMovingAllowed, stoppedOverTakingAllowed, hasMineSegements ? new ConstantRealDistribution(0) : stoppedOverTakingDelay,
				bidirectional);
	}

	// Since weight may depend on equipment, weightKey may be MineGraphAgent
	public double getArcWeight(RoadGraphArc arcValue, Object weightKey) {
		// Equipment whose type is prohibited on the road gets the impassable marker 100000.0. An
		// arc without fronts weighs its plain length.
		if (weightKey instanceof MineGraphAgent mineGraphAgent &&
				arcValue.getRoadArc().getProhibitedEquipmentTypes().contains(mineGraphAgent.getEquipment().type())) {
			return 100000.0;
		} else if (arcValue.getRoadArc().getMiningFronts().isEmpty()) {
			return arcValue.getLength();
		} else {
			return getPathWeight(arcValue.getPath(), arcValue.getRoadArc());
		}
	}

	public double getPartialArcWeight(RoadGraphArc arcValue, double startAbsOffset, double endAbsOffset, Object weightKey) {
		// The prohibited-type check applies only to spans of non-zero length, so a zero-length
		// span is weighed by its length.
		if (weightKey instanceof MineGraphAgent mineGraphAgent &&
				(Compare.moreThan(endAbsOffset, startAbsOffset) &&
						arcValue.getRoadArc().getProhibitedEquipmentTypes().contains(mineGraphAgent.getEquipment().type()))) {
			return 100000.0;
		} else if (arcValue.getRoadArc().getMiningFronts().isEmpty()) {
			return endAbsOffset - startAbsOffset;
		} else {
			GeometricGraphPath<RoadNode, RoadGraphArc> path = new GeometricGraphPath<>(
					getRoadsEnvironment().getGraph().getArc(arcValue), startAbsOffset, endAbsOffset);
			return getPathWeight(path, arcValue.getRoadArc());
		}
	}

	/**
	 * The path is impassable if it overlaps, in either direction, the impassable path of any front
	 * on the arc that forbids unmined passage. Otherwise the weight is the length scaled by the
	 * arc's factor, so 200 m with factor 1.5 weighs 300.
	 */
	private double getPathWeight(GeometricGraphPath<RoadNode, RoadGraphArc> path, RoadArc mineArc) {
		boolean impassable = mineArc.getMiningFronts().stream().filter(mf -> !mf.isUnminedPassageAllowed())
				.map(mf -> mf.getImpassablePath()).anyMatch(
						mfImpassablePath -> path.hasNonZeroIntersectionIgnoreDirection(mfImpassablePath,
								getRoadsEnvironment().getGraph()));
		return impassable ? 100000.0 : path.getLength() * mineArc.getLengthFactor();
	}

	public List<Zone> getZones() {
		return zones;
	}

	/**
	 * One metre maps to one pixel, so one kilometre is 1000 px.
	 */
	public double mToPx() {
		return 1;
	}

	public double kmToPx() {
		return 1000 * mToPx();
	}

	/**
	 * A speed in km/h is converted to pixels per engine time unit by dividing kilometre pixels by
	 * the length of an engine hour.
	 */
	public double kmhToPxtu() {
		return kmToPx() / engine().hour();
	}

	public MineRoadsEnvironment getRoadsEnvironment() {
		return roadsEnvironment;
	}

	public TrainsEnvironment getTrainsEnvironment() {
		return trainsEnvironment;
	}

	public FlowEnvironment<Material> getFlowEnvironment() {
		return flowEnvironment;
	}

	public List<Shift> getShifts() {
		return shifts;
	}

	public double getEndTime() {
		return dateToTime(endDate);
	}

	public List<Conveyor> getConveyors() {
		return conveyors;
	}

	public List<BlastPeriod> getBlastPeriods() {
		return blastPeriods;
	}

	public List<Storage> getStorages() {
		return storages;
	}

	public List<Crusher> getCrushers() {
		return crushers;
	}

	public List<ProcessingPlant> getProcessingPlants() {
		return processingPlants;
	}
}
