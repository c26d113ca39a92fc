/*
 * Models a mining front as a transportation source laid along a road-graph path, with nearly all
 * behaviour delegated to features held in a MiningFrontFeatureContainer. Availability, remaining
 * material, bunker and statistics are answered by looking up particular feature types, with a
 * default returned when a type is absent. Passable and impassable intervals along the path, and
 * the sub-paths built from them, are cached. They are recomputed when the cache is empty or model
 * time has advanced past the last computation; onPassablePathChanged clears them all. Outbound
 * transporters and load-out equipment are kept in insertion-ordered sets whose change handlers run
 * on add and on actual removal.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.engine.Agent;
import com.quanotec.engine.Engine;
import com.quanotec.features.IFeature;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.UnavailabilityPeriod;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.graph.TransportationSourceImpl;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.utils.container.Accumulator;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Source for loading and transportation that is exploited by loaders and
 * combinations of hauler with loader (excavator).
 */
public abstract class MiningFront extends TransportationSourceImpl implements IMiningFrontFeatureContainer, Agent, TransportationSource {

	protected String name; 
	protected Model model;
	protected OreType oreType;
	protected RoadGraphPath path;
	protected double oreQuantityCoeff;
	protected MineArea mineArea;
	protected boolean unminedPassageAllowed;
	protected int priority;
	/**
	 * Spans the whole path from offset 0 to its length; the passable set is this interval minus
	 * the impassable set.
	 */
	protected Interval fullPathInterval;
	protected List<UnavailabilityPeriod> unavailabilityPeriods = new ArrayList<>();
	protected List<UnavailabilityPeriod> currentUnavailabilityPeriods = new ArrayList<>();
	protected MiningFrontFeatureContainer featureContainer = new MiningFrontFeatureContainer();

	protected FixedCapacityService<Equipment> preLoadingService = new FixedCapacityService<>();
	protected FixedCapacityService<Equipment> loadingService = new FixedCapacityService<>();
	protected FixedCapacityService<Equipment> loaderService = new FixedCapacityService<>();

	protected List<Runnable> availabilityChangedHandlers = new ArrayList<>();

	/**
	 * Insertion-ordered, so getOutboundTransporters lists transporters in registration order and a
	 * transporter added twice appears once.
	 */
	protected Set<Equipment> outboundTransporters = new LinkedHashSet<>();
	protected Set<Runnable> outboundTransportersChangedHandlers = new LinkedHashSet<>();

	/**
	 * Same ordering and duplicate rules as outboundTransporters, for equipment returned by
	 * getLoadOutEquipments.
	 */
	protected Set<Equipment> loadOutEquipments = new LinkedHashSet<>();
	protected Set<Runnable> loadOutEquipmentsChangedHandlers = new LinkedHashSet<>();

	/**
	 * The cached sets and paths below are each paired with the model time of their last
	 * computation; the starting value of negative infinity is below any model time.
	 */
	protected IntervalSet impassableIntervalSet;
	protected double lastImpassableIntervalSetCalculationTime = Double.NEGATIVE_INFINITY;

	protected IntervalSet passableIntervalSet;
	protected double lastPassableIntervalSetCalculationTime = Double.NEGATIVE_INFINITY;

	protected GeometricGraphPath<RoadNode, RoadGraphArc> impassablePath;
	protected double lastImpassablePathCalculationTime = Double.NEGATIVE_INFINITY;

	protected GeometricGraphPath<RoadNode, RoadGraphArc> passablePath;
	protected double lastPassablePathCalculationTime = Double.NEGATIVE_INFINITY;

	/**
	 * path must be non-null, since its length fixes fullPathInterval. The front registers itself
	 * with its mine area's flow node here, before any subclass constructor body runs.
	 */
	protected MiningFront(Model model, String name, int priority, boolean unminedPassageAllowed, OreType oreType,
			RoadGraphPath path, double oreQuantityCoeff, MineArea mineArea) {
		this.model = model;
		this.name = name;
		this.priority = priority;
		this.unminedPassageAllowed = unminedPassageAllowed;
		this.oreType = oreType;
		this.oreQuantityCoeff = oreQuantityCoeff;
		this.path = path;
		this.mineArea = mineArea;
		this.fullPathInterval = Interval.of(0, path.getLength());
		model.getMineAreaFlowNode(mineArea).addMiningFront(this);
	}

	/**
	 * Only features that are DependencyFeatures count; with none present, allMatch over the empty
	 * stream gives true, so the front is available.
	 */
	@Override
	public boolean isAvailable() {
		return features().stream().filter(DependencyFeature.class::isInstance).map(DependencyFeature.class::cast)
				.allMatch(DependencyFeature::isAvailable);
	}
	

	/**
	 * Yields a fresh empty accumulator when no RockMiningFrontFeature is present.
	 */
	public Accumulator<Material> getRemainingRockMaterial() {
		return calculateIfFeaturePresent(RockMiningFrontFeature.class, (feature) -> feature.getRemainingMaterial(),
				new Accumulator<>());
	}

	/**
	 * Needs a TransportationMiningFrontFeature, because getBunker returns null without one.
	 */
	public double getRemainingBlastedQuantity() {
		return getBunker().getContentsAmount();
	}

	public Model getModel() {
		return model;
	}

	/** The date at the model time, on the model's time axis. */
	public LocalDateTime timeToDate(double time) {
		return model.timeToDate(time);
	}

	public int getPriority() {
		return priority;
	}
	

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundEntryPosition() {
		return getPath().getSourcePosition();
	}

	/**
	 * When no EmptyMiningFrontFeature is present, every segment counts as cleared and the result
	 * is true.
	 */
	public boolean isClearedOfMaterial(double mineSegmentBeginOffset, double mineSegmentEndOffset) {
		return (boolean) calculateIfFeaturePresent(EmptyMiningFrontFeature.class, 
				(feature) -> feature.isCleared(mineSegmentBeginOffset, mineSegmentEndOffset), true); 
	}
	
	public boolean isUnminedPassageAllowed() {
		return unminedPassageAllowed;
	}

	public MineArea getMineArea() {
		return mineArea;
	}

	/**
	 * A front with no mine area reports an empty closure.
	 */
	@Override
	public Set<MineArea> getMineAreasClosure() {
		return mineArea == null ? Collections.emptySet() : mineArea.getUpstreamClosure();
	}

	public List<UnavailabilityPeriod> getCurrentUnavailabilityPeriods() {
		return currentUnavailabilityPeriods;
	}

	public List<UnavailabilityPeriod> getUnavailabilityPeriods() {
		return unavailabilityPeriods;
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getSourcePosition() {
		return getPath().getSourcePosition();
	}

	/**
	 * If the path starts exactly on a node, that node is used; otherwise the start lies inside an
	 * arc and the arc's source node is returned.
	 */
	public RoadNode getSourceNode() {
		return getSourcePosition().getNode() != null ? getSourcePosition().getNode().getValue()
				: getSourcePosition().getArc().getSource().getValue();
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getDestPosition() {
		return getPath().getDestPosition();
	}

	/**
	 * Drops all four caches so the next query recomputes them even at the same model time, then
	 * lets the model react to the new passable path.
	 */
	public void onPassablePathChanged() {
		impassableIntervalSet = null;
		passableIntervalSet = null;
		impassablePath = null;
		passablePath = null;

		getModel().onMiningFrontPassablePathChanged(this);
	}

	/**
	 * When unmined passage is allowed nothing is impassable. Otherwise the set gathers the
	 * impassable interval of every ActiveMiningFrontFeature, dropping zero-length ones; for
	 * example, intervals 10–20 and 40–40 leave only 10–20.
	 */
	public IntervalSet getImpassableIntervalSet() {
		if (impassableIntervalSet == null || time() > lastImpassableIntervalSetCalculationTime) {
			if (isUnminedPassageAllowed()) {
				impassableIntervalSet = IntervalSet.EMPTY;
			} else {
				impassableIntervalSet = new IntervalSet(features().stream()
						.filter(ActiveMiningFrontFeature.class::isInstance)
						.map(ActiveMiningFrontFeature.class::cast)
						.map(ActiveMiningFrontFeature::getImpassableInterval)
						.filter(interval -> !interval.isZeroLength()).toList()).withoutZeroIntervals();
			}

			lastImpassableIntervalSetCalculationTime = time();
		}

		return impassableIntervalSet;
	}

	/**
	 * Builds on getImpassableIntervalSet, which refreshes itself first. For example, a path of
	 * length 100 with impassable 30–50 leaves the pieces 0–30 and 50–100.
	 */
	public IntervalSet getPassableIntervalSet() {
		if (passableIntervalSet == null || time() > lastPassableIntervalSetCalculationTime) {
			passableIntervalSet = fullPathInterval.exclusion(getImpassableIntervalSet());

			lastPassableIntervalSetCalculationTime = time();
		}

		return passableIntervalSet;
	}

	/**
	 * Only the first sub-path that getSubPaths returns is kept; when the passable set yields no
	 * sub-path, RoadGraphPath.nonexistentPath() stands in.
	 */
	public GeometricGraphPath<RoadNode, RoadGraphArc> getPassablePath() {
		if (passablePath == null || time() > lastPassablePathCalculationTime) {
			List<GeometricGraphPath<RoadNode, RoadGraphArc>> paths = getPath().getSubPaths(getPassableIntervalSet());
			passablePath = !paths.isEmpty() ? paths.getFirst() : RoadGraphPath.nonexistentPath();

			lastPassablePathCalculationTime = time();
		}

		return passablePath;
	}

	/**
	 * Mirrors getPassablePath over the impassable set, with the same first-sub-path rule and the
	 * same fallback.
	 */
	public GeometricGraphPath<RoadNode, RoadGraphArc> getImpassablePath() {
		if (impassablePath == null || time() > lastImpassablePathCalculationTime) {
			List<GeometricGraphPath<RoadNode, RoadGraphArc>> paths = getPath().getSubPaths(getImpassableIntervalSet());
			impassablePath = !paths.isEmpty() ? paths.getFirst() : RoadGraphPath.nonexistentPath();

			lastImpassablePathCalculationTime = time();
		}

		return impassablePath;
	}

	public RoadGraphPath getPath() {
		return path;
	}

	public double getOreQuantityCoeff() {
		return oreQuantityCoeff;
	}

	public double time() {
		return model.time();
	}

	public double day() {
		return model.day();
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getPositionAtOffset(double offset) {
		return getPath().getPositionAtOffset(offset);
	}

	public Polyline getPolyline() {
		return getPath().getPolyline();
	}

	public Engine engine() {
		return model.engine();
	}

	public OreType getOreType() {
		return oreType;
	}


	/**
	 * Initializes features in the order of the feature list.
	 */
	public void initialize() {
		this.features().forEach(IFeature::initialize);
	}

	@Override
	public List<MiningFrontFeature> features() {
		return featureContainer.features();
	}

	@Override
	public <F extends MiningFrontFeature> F addFeature(F feature) {
		return featureContainer.addFeature(feature);
	}

	@Override
	public <F extends MiningFrontFeature> F addFeature(F feature, boolean toBeginningOfFeaturesList) {
		return featureContainer.addFeature(feature, toBeginningOfFeaturesList);
	}

	@Override
	public <F extends MiningFrontFeature> F replaceFeature(F feature) {
		return featureContainer.replaceFeature(feature);
	}

	@Override
	public <F extends MiningFrontFeature> F replaceFeature(Class<F> featureClass, F feature) {
		return featureContainer.replaceFeature(featureClass, feature);
	}

	public <F> boolean hasFeature(Class<F> featureClass) {
		return featureContainer.hasFeature(featureClass);
	}

	@Override
	public <F> F getFeature(Class<F> featureClass) {
		return featureContainer.getFeature(featureClass);
	}

	public <F> Optional<F> getOptionalFeature(Class<F> featureClass) {
		return featureContainer.getOptionalFeature(featureClass);
	}

	@Override
	public <F> void doIfFeaturePresent(Class<F> featureClass, Consumer<F> consumer) {
		featureContainer.doIfFeaturePresent(featureClass, consumer);
	}

	@Override
	public <F, R> R calculateIfFeaturePresent(Class<F> featureClass, Function<F, R> function, R valueIfNotPresent) {
		return featureContainer.calculateIfFeaturePresent(featureClass, function, valueIfNotPresent);
	}

	public <F, R> R calculateIfFeaturePresent(Class<F> featureClass, Function<F, R> function,
			Supplier<R> supplierIfNotPresent) {
		return featureContainer.calculateIfFeaturePresent(featureClass, function, supplierIfNotPresent);
	}

	public <F> List<F> getFeatures(Class<F> featureClass) {
		return featureContainer.getFeatures(featureClass);
	}

	/**
	 * After copying, each copied feature is pointed at the new container. Their state
	 * notifications then reach the copy's features instead of this front.
	 */
	public IMiningFrontFeatureContainer getFeatureContainerCopy() {
		MiningFrontFeatureContainer copy = featureContainer.copy();
		copy.features().stream().filter(MiningFrontFeature.class::isInstance)
				.forEach(feature -> feature.setFeatureContainer(copy));
		return copy;
	}

	/**
	 * Every feature, including the one that changed state, is notified in list order. Each call is
	 * routed through doConsideringAdvancementDelay, so some may run later.
	 */
	@Override
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
		this.features()
			.forEach(otherFeature -> doConsideringAdvancementDelay(feature, otherFeature, state,
					() -> otherFeature.afterFeatureStateEntered(feature, state)));
	}
	
	/**
	 * A call is deferred only when three conditions all hold: an AdvancementDelayFeature is
	 * present, the receiving feature is a ControlFeature, and the state entered is INACTIVE. It is
	 * then handed to startIfNecessary, keyed by the changing feature's class. Every other call
	 * runs at once.
	 */
	protected void doConsideringAdvancementDelay(IFeature feature, IFeature otherFeature, Object state, Runnable runnable) {
		if(hasFeature(AdvancementDelayFeature.class) && otherFeature instanceof ControlFeature
			&& state == ActiveMiningFrontFeature.State.INACTIVE) {
			getFeature(AdvancementDelayFeature.class).startIfNecessary(feature.getClass(), runnable);
		}else {
			runnable.run();
		}
	}

	/**
	 * State exits are passed to every feature immediately, with no advancement-delay handling.
	 */
	@Override
	public void beforeFeatureStateExited(StatefulMiningFrontFeature<?> feature, Object state) {
		features().forEach(otherFeature -> otherFeature.beforeFeatureStateExited(feature, state));
	}

	/**
	 * Returns null when there is no TransportationMiningFrontFeature. The cast on null selects the
	 * overload taking a plain default value over the one taking a Supplier.
	 */
	@Override
	public Bunker<Material> getBunker() {
		return calculateIfFeaturePresent(TransportationMiningFrontFeature.class, (feature) -> feature.getBunker(),
				(Bunker<Material>) null);
	}

	/**
	 * Adds the unmined rock to the bunker contents; a missing bunker counts as empty, and without
	 * a rock feature only the bunker contents are returned.
	 */
	public Accumulator<Material> getTotalRemainingMaterial() {
		if (hasFeature(RockMiningFrontFeature.class)) {
			return getFeature(RockMiningFrontFeature.class).getRemainingMaterial()
					.getSum(getBunker() == null ? new Accumulator<>() : getBunker().getContentsDescriptor());
		}

		return getBunker() == null ? new Accumulator<>() : getBunker().getContentsDescriptor();
	}

	/**
	 * The blast feature converts the remaining rock into its fragmented mix before the bunker
	 * contents are added. If either the rock or the blast feature is absent, only the bunker
	 * contents are returned.
	 */
	public Accumulator<Material> getTotalRemainingFragmentedMaterial() {
		if (hasFeature(RockMiningFrontFeature.class) && hasFeature(BlastMiningFrontFeature.class)) {
			return getFeature(BlastMiningFrontFeature.class)
					.getFragmentedMaterialMix(getFeature(RockMiningFrontFeature.class).getRemainingMaterial())
					.getSum(getBunker() == null ? new Accumulator<>() : getBunker().getContentsDescriptor());
		}

		return getBunker() == null ? new Accumulator<>() : getBunker().getContentsDescriptor();
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public FixedCapacityService<Equipment> getPreLoadingService() {
		return preLoadingService;
	}
	
	@Override
	public FixedCapacityService<Equipment> getLoadingService() {
		return loadingService;
	}

	@Override
	public FlowElement<Material> getOutboundFlowElement() {
		return getBunker();
	}

	/**
	 * Handlers run even when the transporter was already registered. They are iterated over a
	 * copy, so a handler may add or remove handlers during notification.
	 */
	@Override
	public void addOutboundTransporter(Equipment transporter) {
		outboundTransporters.add(transporter);
		List.copyOf(outboundTransportersChangedHandlers).forEach(Runnable::run);
	}

	/**
	 * Handlers run only when the transporter was actually present and removed.
	 */
	@Override
	public void removeOutboundTransporter(Equipment transporter) {
		if(outboundTransporters.remove(transporter)) {				
			List.copyOf(outboundTransportersChangedHandlers).forEach(Runnable::run);
		}
	}

	/**
	 * Returns a snapshot, so later registrations do not change a list already handed out.
	 */
	@Override
	public List<Equipment> getOutboundTransporters() {
		return Collections.unmodifiableList(new ArrayList<>(outboundTransporters));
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
	public void addOutboundTransportersChangedHandler(Runnable handler) {
		outboundTransportersChangedHandlers.add(handler);
	}

	@Override
	public void removeOutboundTransportersChangedHandler(Runnable handler) {
		outboundTransportersChangedHandlers.remove(handler);
	}

	/**
	 * Follows the same notification rules as addOutboundTransporter: handlers run on every add,
	 * over a copy of the handler set.
	 */
	@Override
	public void addLoadOutEquipment(Equipment loadOutEquipment) {
		loadOutEquipments.add(loadOutEquipment);
		List.copyOf(loadOutEquipmentsChangedHandlers).forEach(Runnable::run);
	}

	@Override
	public void removeLoadOutEquipment(Equipment loadOutEquipment) {
		// Notifies only when the set actually changed.
		if(loadOutEquipments.remove(loadOutEquipment)) {
			List.copyOf(loadOutEquipmentsChangedHandlers).forEach(Runnable::run);
		}
	}

	@Override
	public List<Equipment> getLoadOutEquipments() {
		return Collections.unmodifiableList(new ArrayList<>(loadOutEquipments));
	}

	@Override
	public void addLoadOutEquipmentsChangedHandler(Runnable handler) {
		loadOutEquipmentsChangedHandlers.add(handler);
	}

	@Override
	public void removeLoadOutEquipmentsChangedHandler(Runnable handler) {
		loadOutEquipmentsChangedHandlers.remove(handler);
	}
	
	/**
	 * Returns an empty list when no StatsMiningFrontFeature is present.
	 */
	public List<MiningFrontStatsSlot> statsSlots() {
		return calculateIfFeaturePresent(StatsMiningFrontFeature.class, f -> f.getSlots(), Collections.emptyList());
	}
	
	@Override
	public boolean needsLoader() {
		// A mining front always needs a loader, whatever features it carries.
		return true;
	}
	
	@Override
	public double getChuteUnloadingDuration(double materialMass) {
		// NaN marks that a mining front has no chute-unloading duration.
		return Double.NaN;
	}
	
	@Override
	public FixedCapacityService<Equipment> getLoaderService() {
		return loaderService;
	}

	/**
	 * Like getAnimationContentsDescriptor below, this reads the bunker directly and so needs a
	 * TransportationMiningFrontFeature.
	 */
	@Override
	public Accumulator<Material> getStocks() {
		return getBunker().getContentsDescriptor();
	}

	@Override
	public Accumulator<Material> getAnimationContentsDescriptor() {
		return getBunker().getAnimationContentsDescriptor();
	}

	/**
	 * A mining front reports no initial stock; a new empty accumulator is returned on each call.
	 */
	@Override
	public Accumulator<Material> getInitialStock() {
		return new Accumulator<>();
	}
}
