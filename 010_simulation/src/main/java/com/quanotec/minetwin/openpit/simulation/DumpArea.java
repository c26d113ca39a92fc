/*
 * Models a dump area as a Bunker of Material whose output passes through a priority Split. A road
 * inbound service is sized by the unloading-point count, and fixed-capacity services handle
 * pre-loading, loading and loaders. canAcceptInboundTransporter admits equipment by combining
 * downtime availability, stock measured against the initial capacity and, for trucks, the load's
 * dominating ore type. Bunker rate changes feed a piecewise relative-stock history, and inbound
 * service events feed a waiting-time summary. extendCapacity raises the capacity and
 * tryRollbackCapacity restores it through a bunker threshold. Scheduled downtime events are queued
 * and run one slot at a time once initializeUnavailabilities has been called.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.FlowRateDistributionPolicy;
import com.quanotec.discreterate.Split;
import com.quanotec.discreterate.Tank;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.ScheduledDowntimePeriod;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.UnavailabilityPeriod;
import com.quanotec.minetwin.core.WaitingLine;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.OreFlowFinalDestination;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.graph.TransportationSourceImpl;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dumparea.UnavailableDumpAreaSlot;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.service.Service;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DumpArea extends TransportationSourceImpl
		implements TransportationSource, TransportationDestination, ExtendableCapacityDestination,
		SingleBunkerMaterialContainer, ILocatableObject, OreFlowFinalDestination, RailSource, RailDestination {
	/**
	 * Serves as the bunker's inflow and outflow rate limit and as the outbound rate reported to
	 * trains.
	 */
	public static final double BUNKER_MAX_FLOW_RATE = 100000.0;
	/**
	 * Distance back from the inbound point where getQueuePosition places the queue, clamped to the
	 * length of the arc used.
	 */
	public static final double QUEUE_POSITION_OFFSET = 5;
	/**
	 * Fraction of the initial capacity at which tryRollbackCapacity sets its retry threshold; an
	 * initial capacity of 1000 puts the threshold at 950.
	 */
	public static final double CAPACITY_EXTENSION_ROLLBACK_PERCENT = 0.95;

	/**
	 * Capacity of both the loading service and the loader service.
	 */
	public static final int MAX_LOADING_POSITIONS_COUNT = 100;

	protected Model model;

	protected String name;

	protected GeometricGraphPosition<RoadNode, RoadGraphArc> inboundPosition;
	protected GeometricGraphPosition<RoadNode, RoadGraphArc> outboundPosition;
	protected RailNode inboundRailNode;
	protected RailNode outboundRailNode;

	/**
	 * Filled on the first call to getMineAreasClosure and kept afterwards, so later changes to
	 * mineAreas are not reflected in it.
	 */
	protected Set<MineArea> mineAreasClosure;

	protected Bunker<Material> bunker;

	/**
	 * Receives the bunker's outflow and is exposed as the outbound flow element; it distributes
	 * flow by the PRIORITY policy.
	 */
	protected Split<Material> split;

	protected Set<OreType> allowedOreTypes;

	protected List<MineArea> mineAreas;

	protected double minQuality;
	protected double maxQuality;

	protected boolean mixContents;

	/**
	 * Upper bound that canAcceptInboundTransporter compares against stock measured relative to the
	 * initial capacity; the constructor overwrites the default of 1.
	 */
	protected double maxRelativeStockToAcceptTrucks = 1;

	protected int unloadingPointsCount;
	/**
	 * Capacity given at construction; utilization, admission and rollback use it as the reference
	 * even while the bunker's capacity is extended.
	 */
	protected double initialCapacity;

	protected Point point;
	protected double z;

	/**
	 * Time series of the initial-capacity utilization factor, written by updateStats whenever the
	 * bunker's inflow or outflow rate changes.
	 */
	protected PiecewiseFunction relativeStockStats = new PiecewiseFunction();

	/**
	 * The constructor replaces this with a service that has one place per unloading point.
	 */
	protected FixedCapacityService<Equipment> inboundService = new FixedCapacityService<>();

	protected FixedCapacityService<Equipment> preLoadingService = new FixedCapacityService<>();

	protected FixedCapacityService<Equipment> loadingService = new FixedCapacityService<>(MAX_LOADING_POSITIONS_COUNT);

	protected FixedCapacityService<Equipment> loaderService = new FixedCapacityService<>(MAX_LOADING_POSITIONS_COUNT);

	protected List<Equipment> inboundTransporters = new ArrayList<Equipment>();
	protected List<Equipment> outboundTransporters = new ArrayList<Equipment>();
	protected List<Equipment> loadOutEquipments = new ArrayList<Equipment>();

	protected List<Runnable> inboundTransportersChangedHandlers = new ArrayList<Runnable>();
	protected List<Runnable> outboundTransportersChangedHandlers = new ArrayList<Runnable>();
	protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<Runnable>();

	/**
	 * Holds one sample per started inbound service: the time from joining the queue to service
	 * start.
	 */
	protected DoubleSummaryStatistics waitingTimeAccumulator = new DoubleSummaryStatistics();
	/**
	 * Arrival time for each equipment waiting at the inbound service; the entry is removed when
	 * its service starts.
	 */
	protected Map<Equipment, Double> waitingUnitArrivalTimesMap = new HashMap<>();

	protected LevelingVolumeExtension levelingVolumeExtension;
	protected boolean oreFlowDestination;
	protected boolean hasOutboundConnection;
	protected boolean hasOutboundRoadNode;

	protected Accumulator<Material> lastInFlowRateAccumulator = new Accumulator<>();

	/**
	 * Threshold registered by tryRollbackCapacity, or null when none is pending.
	 */
	protected Tank.Threshold currentExtendCapacityThreshold;

	protected Accumulator<Material> initialStock;

	protected List<Runnable> capacityChangedHandlers = new ArrayList<>();

	protected List<UnavailabilityPeriod> unavailabilityPeriods = new ArrayList<>();
	protected EngineEventContainer<ScheduledDowntimePeriod> unavailabilityEventContainer;
	/**
	 * Downtime events that onEventInternal accepted but that have not started yet;
	 * tryStartUnavailability takes them first in, first out.
	 */
	protected List<ScheduledDowntimePeriod> unconsumedUnavailabilityEvents = new ArrayList<>();
	protected List<Runnable> availabilityChangedHandlers = new ArrayList<>();
	/**
	 * Slot of the downtime in progress; isAvailable reports true exactly when this is null.
	 */
	protected UnavailableDumpAreaSlot currentUnavailableSlot = null;
	/**
	 * Every downtime slot opened so far, including closed ones.
	 */
	protected List<UnavailableDumpAreaSlot> slots = new ArrayList<>();

	protected TextLabel textLabel;

	public DumpArea(Model model, String name, Point point, double z, RoadNode inboundNode, RoadNode outboundNode,
			Set<OreType> allowedOreTypes, List<MineArea> mineAreas, int unloadingPointsCount, double minQuality,
			double maxQuality, Accumulator<Material> initialStock, double capacity, boolean mixContents,
			double maxRelativeStockToAcceptTrucks, boolean shouldBeLeveling, double levelingThreshold,
			boolean isMovementThroughWhileLevelingPossible, boolean oreFlowDestination, boolean hasOutboundConnection,
			boolean hasOutboundRoadNode, TextLabel textLabel) {
		this.name = name;
		this.model = model;
		this.textLabel = textLabel;

		inboundPosition = new GeometricGraphPosition<>(
				model.getRoadsEnvironment().getGraph().getNode(inboundNode));
		// A null outbound node leaves outboundPosition null, so both outbound position getters
		// then return null.
		outboundPosition = outboundNode == null ? null
				: new GeometricGraphPosition<>(model.getRoadsEnvironment().getGraph().getNode(outboundNode));

		this.minQuality = minQuality;
		this.maxQuality = maxQuality;

		this.point = point;
		this.z = z;

		this.unloadingPointsCount = unloadingPointsCount;

		this.initialCapacity = capacity;
		// The bunker starts at the initial capacity, and its inflow and outflow rates share
		// BUNKER_MAX_FLOW_RATE.
		this.bunker = new Bunker<Material>(model.getFlowEnvironment(), name, BUNKER_MAX_FLOW_RATE, capacity,
				BUNKER_MAX_FLOW_RATE);
		this.split = new Split<Material>(model.getFlowEnvironment(), FlowRateDistributionPolicy.PRIORITY);
		bunker.connectToElement(split);
		this.mineAreas = mineAreas;
		bunker.replaceContents(initialStock);
		this.allowedOreTypes = allowedOreTypes;

		// Replaces the field's default service. It must come before the waiting line and the
		// handlers below, or they would attach to the discarded service.
		this.inboundService = new FixedCapacityService<>(unloadingPointsCount);

		// Создаем очередь в ожидании обработки
		new WaitingLine(model.getRoadsEnvironment().getGraph(), getInboundPosition(),
				inboundService, f -> (MobileEquipment) f, 20 * model.mToPx(), 10);

		this.mixContents = mixContents;
		this.maxRelativeStockToAcceptTrucks = maxRelativeStockToAcceptTrucks;

		getInboundService().addWaitingUnitArrivedHandler((e, s) -> waitingUnitArrivalTimesMap.put(e, model.time()));
		getInboundService().addServiceStartedHandler((e, s) -> {
			// Equipment whose service starts with no recorded arrival counts as a zero wait,
			// because getOrDefault falls back to the current time.
			waitingTimeAccumulator.accept(model.time() - waitingUnitArrivalTimesMap.getOrDefault(e, model.time()));
			// Removing the entry limits the map to units that are still waiting.
			waitingUnitArrivalTimesMap.remove(e);
		});

		// Records the starting utilization before any rate-change handler has fired.
		updateStats();
		getBunker().addInRateChangedHandler(x -> updateStats());
		getBunker().addOutRateChangedHandler(x -> updateStats());

		levelingVolumeExtension = new LevelingVolumeExtension(model, capacity, bunker, shouldBeLeveling, levelingThreshold,
				isMovementThroughWhileLevelingPossible, this);

		this.hasOutboundConnection = hasOutboundConnection;
		this.hasOutboundRoadNode = hasOutboundRoadNode;
		this.oreFlowDestination = oreFlowDestination;
		// Only ore-flow destinations give the bunker Material::toMinedMaterials as its inflow
		// materials supplier.
		if (oreFlowDestination) {
			bunker.setInflowMaterialsSupplier(Material::toMinedMaterials);
		}

		// Kept for getInitialStock; the same accumulator was passed to replaceContents above.
		this.initialStock = initialStock;

		// initializeUnavailabilities initializes this container, and its events are delivered to
		// onEventInternal.
		unavailabilityEventContainer = new EngineEventContainer<>(model.engine(), -3);
		unavailabilityEventContainer.addHandler(this::onEventInternal);
	}

	public void initializeUnavailabilities() {
		unavailabilityEventContainer.initialize();
	}

	public EngineEventContainer<ScheduledDowntimePeriod> getUnavailabilityEventContainer() {
		return unavailabilityEventContainer;
	}

	/**
	 * Stamps every event with its occurrence time. The event is queued only if no downtime is
	 * running or its stoppage priority value is at most that of the running one; otherwise it is
	 * dropped. Example: while a priority-2 downtime runs, events of priority 1 or 2 are queued and
	 * an event of priority 3 is discarded.
	 */
	protected void onEventInternal(ScheduledDowntimePeriod event) {
		event.setLastOccurrenceTime(model.time());
		if (currentUnavailableSlot == null
				|| event.getStoppage().getPriority() <= currentUnavailableSlot.getScheduledDowntimePeriod().getStoppage()
				.getPriority()) {
			unconsumedUnavailabilityEvents.add(event);
			// With no running slot the event starts at once; otherwise it waits until the running
			// slot ends.
			tryStartUnavailability();
		}
	}

	/**
	 * Starts the oldest queued downtime when none is running. A non-positive duration for the
	 * current time discards that event and recurses, so the queue drains until a slot starts or
	 * nothing is left.
	 */
	public void tryStartUnavailability() {
		if (currentUnavailableSlot == null && !unconsumedUnavailabilityEvents.isEmpty()) {
			ScheduledDowntimePeriod nextEvent = unconsumedUnavailabilityEvents.remove(0);
			double duration = nextEvent.getDurationIfStartsAtTime(model.time());
			if (duration > 0) {
				currentUnavailableSlot = new UnavailableDumpAreaSlot(this, nextEvent, () -> model.time(), duration);
				slots.add(currentUnavailableSlot);
				// The end callback closes the slot, marks the area available, notifies listeners
				// and then starts the next queued event, so queued downtimes run back to back.
				model.engine().scheduleRelative(duration, () -> {
					currentUnavailableSlot.close();
					currentUnavailableSlot = null;
					// Handlers run over a snapshot, so a handler may add or remove handlers
					// without disturbing this loop.
					List.copyOf(availabilityChangedHandlers).forEach(h -> h.run());
					tryStartUnavailability();
				});
				// Listeners learn of the new unavailability only after its end has been scheduled.
				List.copyOf(availabilityChangedHandlers).forEach(h -> h.run());
			} else {
				tryStartUnavailability();
			}
		}
	}

	public List<UnavailabilityPeriod> getUnavailabilityPeriods() {
		return unavailabilityPeriods;
	}

	public List<MineArea> getMineAreas() {
		return mineAreas;
	}

	public List<UnavailableDumpAreaSlot> getSlots() {
		return slots;
	}

	/**
	 * Sets the bunker's capacity directly to newCapacity and notifies capacity listeners;
	 * tryRollbackCapacity later brings it back to the initial capacity.
	 */
	public void extendCapacity(Bunker<Material> unloadedBunker, double newCapacity) {
		getBunker().setCapacity(newCapacity);
		List.copyOf(capacityChangedHandlers).forEach(h -> h.run());
	}

	/**
	 * Acts only on an extended bunker. It restores the initial capacity once the bunker contents
	 * plus the contents of each element feeding it directly fall below that capacity; otherwise it
	 * registers a threshold at 95% of the initial capacity that calls this method again. Example:
	 * with an initial capacity of 1000, a bunker holding 980 and upstream elements holding 50, the
	 * total of 1030 adds a threshold at 950; if the total later reads 940, the capacity returns to
	 * 1000.
	 */
	@Override
	public void tryRollbackCapacity() {
		if (isCapacityExtended()) {
			if (getBunker().getInflowConnections().stream()
					.mapToDouble(ic -> ic.getPrevElement().getContentsAmount()).sum()
					+ getBunker().getContentsAmount() < getInitialCapacity()) {
				getBunker().setCapacity(getInitialCapacity());
				// Drops the pending retry threshold now that the extension has ended.
				getBunker().removeThreshold(currentExtendCapacityThreshold);
				List.copyOf(capacityChangedHandlers).forEach(h -> h.run());
				currentExtendCapacityThreshold = null;
			} else {
				currentExtendCapacityThreshold = getBunker()
						.addThreshold(getInitialCapacity() * CAPACITY_EXTENSION_ROLLBACK_PERCENT, this::tryRollbackCapacity);
			}
		}
	}

	/**
	 * Uses a strict comparison, so a capacity equal to the initial value counts as not extended.
	 */
	@Override
	public boolean isCapacityExtended() {
		if (getBunker().getCapacity() > getInitialCapacity()) {
			return true;
		}
		return false;
	}

	/**
	 * Measured against the initial capacity rather than the current one and capped at 1, so an
	 * extended bunker filled past its initial capacity still reports 1.
	 */
	public double getInitialCapacityUtilizationFactor() {
		return Math.min(1, Utils.zidz(getBunker().getContentsAmount(), getInitialCapacity()));
	}

	@Override
	public void addAvailabilityChangedHandler(Runnable handler) {
		availabilityChangedHandlers.add(handler);
	}

	@Override
	public void removeAvailabilityChangedHandler(Runnable handler) {
		availabilityChangedHandlers.remove(handler);
	}

	@Override
	public boolean isAvailable() {
		if (currentUnavailableSlot == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Refuses all equipment during downtime. A truck is checked against the stock it would leave
	 * behind (bunker plus its load) relative to the initial capacity, and its load's dominating
	 * ore type must be allowed. Other equipment is checked only against the current, capped
	 * utilization factor, with no ore type check.
	 */
	@Override
	public boolean canAcceptInboundTransporter(Equipment equipment) {
		if (!isAvailable()) {
			return false;
		}
		if (equipment instanceof Truck) {
			Truck truck = (Truck) equipment;
			double estimatedStock = bunker.getContentsAmount() + truck.getBunker().getContentsAmount();
			if (Compare.lessEqualThan(Utils.zidz(estimatedStock, getInitialCapacity()),
					maxRelativeStockToAcceptTrucks)
					&& allowedOreTypes
					.contains(Material.getDominatingOreType(truck.getBunker().getContentsDescriptor()))) {
				return true;
			}
			return false;
		} else {
			return Compare.lessEqualThan(getInitialCapacityUtilizationFactor(), maxRelativeStockToAcceptTrucks);
		}
	}

	/**
	 * Mixes only if mixContents was set at construction; otherwise it does nothing.
	 */
	public void mixContents() {
		if (mixContents) {
			bunker.mix();
		}
	}

	/**
	 * Places the queue QUEUE_POSITION_OFFSET before the inbound point. It measures back from the
	 * end of the inbound node's first incoming arc, or from the inbound position along its own
	 * arc, clamped at the arc start. With neither available, it returns the inbound position
	 * itself. Example: a 3-unit arc gives offset 0 and a 20-unit arc gives offset 15.
	 */
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getQueuePosition() {

		if (inboundPosition.getNode() != null && !inboundPosition.getNode().getArcsIn().isEmpty()) {
			Graph<RoadNode, RoadGraphArc>.Arc a = inboundPosition.getNode().getFirstArcIn();
			return new GeometricGraphPosition<>(a, a.getValue().getPolyline().getLength()
					- Math.min(QUEUE_POSITION_OFFSET, a.getValue().getPolyline().getLength()));
		} else if (inboundPosition.getArc() != null) {
			return new GeometricGraphPosition<>(inboundPosition.getArc(),
					inboundPosition.getArcAbsOffset()
							- Math.min(QUEUE_POSITION_OFFSET, inboundPosition.getArcAbsOffset()));
		} else {
			return inboundPosition;
		}
	}

	public DoubleSummaryStatistics getWaitingTimeAccumulator() {
		return waitingTimeAccumulator;
	}

	public int getUnloadingPointsCount() {
		return unloadingPointsCount;
	}

	public boolean hasOutboundConnection() {
		return hasOutboundConnection;
	}

	public boolean hasOutboundRoadNode() {
		return hasOutboundRoadNode;
	}

	public TextLabel getTextLabel() {
		return textLabel;
	}

	@Override
	public boolean isOreFlowDestination() {
		return oreFlowDestination;
	}

	/**
	 * Runs from the constructor and on every bunker rate change, then calls the inherited
	 * checkOverflow with this area's name.
	 */
	private void updateStats() {
		relativeStockStats.setValueAt(model.time(), getInitialCapacityUtilizationFactor());
		checkOverflow(name);
	}

	/**
	 * Returns a copy, so callers cannot alter the recorded history.
	 */
	public PiecewiseFunction getRelativeStockStats() {
		return relativeStockStats.copy();
	}

	/**
	 * Writes the current value into the copy rather than the stored function, so the plotted curve
	 * reaches the present; it then plots over the interval from 0 to now.
	 */
	public List<Pair<Double, Double>> getRelativeStockStatsPoints() {
		return getRelativeStockStats().setValueAt(model.time(), getInitialCapacityUtilizationFactor())
				.plotPoints(new Interval(0, model.time()));
	}

	public double getInitialCapacity() {
		return initialCapacity;
	}

	public Point getPoint() {
		return point;
	}

	public double getZ() {
		return z;
	}

	/**
	 * The closure is the set of distinct mine areas in the upstream closures of all mineAreas.
	 */
	@Override
	public Set<MineArea> getMineAreasClosure() {
		if (mineAreasClosure == null) {
			mineAreasClosure = mineAreas.stream().flatMap(ma -> ma.getUpstreamClosure().stream()).distinct()
					.collect(Collectors.toSet());
		}
		return mineAreasClosure;
	}

	public double getMaxRelativeStockToAcceptTrucks() {
		return maxRelativeStockToAcceptTrucks;
	}

	public String getName() {
		return name;
	}

	@Override
	public Bunker<Material> getBunker() {
		return bunker;
	}

	@Override
	public Bunker<Material> getFlowElement() {
		return bunker;
	}

	@Override
	public FixedCapacityService<Equipment> getPreLoadingService() {
		return preLoadingService;
	}

	@Override
	public FixedCapacityService<Equipment> getLoadingService() {
		return loadingService;
	}

	public Set<OreType> getAllowedOreTypes() {
		return allowedOreTypes;
	}

	public double getMinQuality() {
		return minQuality;
	}

	public double getMaxQuality() {
		return maxQuality;
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundPosition() {
		return outboundPosition;
	}

	/**
	 * Returns the same position as getOutboundPosition.
	 */
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundEntryPosition() {
		return outboundPosition;
	}

	@Override
	public Service<Equipment> getInboundService() {
		return inboundService;
	}

	/**
	 * Material leaves through the split, not directly from the bunker.
	 */
	public FlowElement<Material> getOutboundFlowElement() {
		return split;
	}

	public void setOutboundRailNode(RailNode outboundRailNode) {
		this.outboundRailNode = outboundRailNode;
	}

	/** Null while the dump area has no outbound rail node. */
	@Override
	public GeometricGraphPosition<RailNode, RailGraphArc> getOutboundRailPosition() {
		return model.getRailPosition(outboundRailNode);
	}

	/** A train loads as fast as the bunker lets material out. */
	@Override
	public double getMaxOutboundRate() {
		return BUNKER_MAX_FLOW_RATE;
	}

	public void setInboundRailNode(RailNode inboundRailNode) {
		this.inboundRailNode = inboundRailNode;
	}

	/** Null while the dump area has no inbound rail node. */
	@Override
	public GeometricGraphPosition<RailNode, RailGraphArc> getInboundRailPosition() {
		return model.getRailPosition(inboundRailNode);
	}

	/** A train unloads here the ore types that the dump area allows. */
	@Override
	public Set<OreType> getOreTypes() {
		return allowedOreTypes;
	}

	/**
	 * Listeners are notified after every add, including a repeated one; removals notify only when
	 * an element was actually removed.
	 */
	@Override
	public void addOutboundTransporter(Equipment transporter) {
		outboundTransporters.add(transporter);
		List.copyOf(outboundTransportersChangedHandlers).forEach(Runnable::run);
	}

	@Override
	public void removeOutboundTransporter(Equipment transporter) {
		if (outboundTransporters.remove(transporter)) {
			List.copyOf(outboundTransportersChangedHandlers).forEach(Runnable::run);
		}
	}

	@Override
	public void addCapacityChangedHandler(Runnable handler) {
		capacityChangedHandlers.add(handler);
	}

	@Override
	public void removeCapacityChangedHandler(Runnable handler) {
		capacityChangedHandlers.remove(handler);
	}

	@Override
	public List<Equipment> getOutboundTransporters() {
		// Read-only view that reflects later adds and removes.
		return Collections.unmodifiableList(outboundTransporters);
	}

	@Override
	public void addOutboundTransportersChangedHandler(Runnable handler) {
		outboundTransportersChangedHandlers.add(handler);
	}

	@Override
	public void removeOutboundTransportersChangedHandler(Runnable handler) {
		outboundTransportersChangedHandlers.remove(handler);
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundPosition() {
		return inboundPosition;
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundEntryPosition() {
		return inboundPosition;
	}

	@Override
	public Bunker<Material> getInboundBunker() {
		return getBunker();
	}

	/**
	 * Follows the same notification rule as the outbound list: every add notifies, and a remove
	 * notifies only on success.
	 */
	public void addInboundTransporter(Equipment transporter) {
		inboundTransporters.add(transporter);
		List.copyOf(inboundTransportersChangedHandlers).forEach(Runnable::run);
	}

	public void removeInboundTransporter(Equipment transporter) {
		if (inboundTransporters.remove(transporter)) {
			List.copyOf(inboundTransportersChangedHandlers).forEach(Runnable::run);
		}
	}

	@Override
	public List<Equipment> getInboundTransporters() {
		return Collections.unmodifiableList(inboundTransporters);
	}

	@Override
	public void addInboundTransportersChangedHandler(Runnable handler) {
		inboundTransportersChangedHandlers.add(handler);
	}

	@Override
	public void removeInboundTransportersChangedHandler(Runnable handler) {
		inboundTransportersChangedHandlers.remove(handler);
	}

	/**
	 * Follows the same notification rule as the transporter lists.
	 */
	public void addLoadOutEquipment(Equipment loadOutEquipment) {
		loadOutEquipments.add(loadOutEquipment);
		List.copyOf(loadOutEquipmentsChangedHandlers).forEach(Runnable::run);
	}

	public void removeLoadOutEquipment(Equipment loadOutEquipment) {
		if (loadOutEquipments.remove(loadOutEquipment)) {
			List.copyOf(loadOutEquipmentsChangedHandlers).forEach(Runnable::run);
		}
	}

	public List<Equipment> getLoadOutEquipments() {
		return Collections.unmodifiableList(loadOutEquipments);
	}

	@Override
	public void addLoadOutEquipmentsChangedHandler(Runnable handler) {
		loadOutEquipmentsChangedHandlers.add(handler);
	}

	@Override
	public void removeLoadOutEquipmentsChangedHandler(Runnable handler) {
		loadOutEquipmentsChangedHandlers.remove(handler);
	}

	public LevelingVolumeExtension getLevelingVolumeExtension() {
		return levelingVolumeExtension;
	}

	/**
	 * This dump area always reports that a loader is required.
	 */
	@Override
	public boolean needsLoader() {
		return true;
	}

	@Override
	public double getChuteUnloadingDuration(double materialMass) {
		// Returns NaN rather than a chute unloading duration.
		return Double.NaN;
	}

	public FixedCapacityService<Equipment> getLoaderService() {
		return loaderService;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Contents descriptor of the bunker, which is also the flow element.
	 */
	public Accumulator<Material> getStocks() {
		return getFlowElement().getContentsDescriptor();
	}

	public Accumulator<Material> getAnimationContentsDescriptor() {
		return getFlowElement().getAnimationContentsDescriptor();
	}

	public Accumulator<Material> getInitialStock() {
		return initialStock;
	}

	/**
	 * Cumulative inflow as recorded by the bunker.
	 */
	@Override
	public Accumulator<Material> getTotalInboundMaterial() {
		return getBunker().getTotalInflowDescriptor();
	}

}
