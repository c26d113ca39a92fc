/*
 * Models an ore pass as a material bunker in the flow simulation. Road and rail transporters
 * unload into it through loading points built from the inbound nodes, and material leaves through
 * a priority split that the bunker feeds. The bunker starts with the given volume as its capacity
 * and the initial stock as its contents. extendCapacity can raise that capacity, and
 * tryRollbackCapacity lowers it again once the stock, including what is held upstream, falls below
 * the initial capacity. Each in or out rate change records absolute and relative stock at model
 * time, and the lists of outbound transporters and load-out equipment notify their handlers when
 * they change.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.FlowRateDistributionPolicy;
import com.quanotec.discreterate.Split;
import com.quanotec.discreterate.Tank;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.OreFlowFinalDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.graph.TransportationSourceImpl;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class OrePass extends TransportationSourceImpl implements TransportationSource, RailSource, SingleBunkerMaterialContainer, IInboundTransportersOwner, ExtendableCapacityDestination, Destination, ILocatableObject,
		OreFlowFinalDestination {
	/**
	 * Fraction of the initial capacity at which a rollback retry threshold is placed; with an
	 * initial capacity of 1000 the threshold sits at 950.
	 */
	public static double CAPACITY_EXTENSION_ROLLBACK_PERCENT = 0.95;

	protected String name;
	protected List<MineArea> mineAreas = new ArrayList<>();
	protected Set<MineArea> mineAreasClosure;
	protected RoadNode outboundMineNode;
	protected RailNode outboundRailNode;
	protected double volume;
	/**
	 * Set to volume in the constructor and not changed in this class; it is the baseline for
	 * isCapacityExtended, rollback and utilization.
	 */
	protected double initialCapacity;
	protected boolean available = true;
	protected Bunker<Material> bunker;
	protected Split<Material> split;
	protected Model model;
	protected boolean hasChute = true;
	protected double maxOutboundRate;
	protected double minQuality;
	protected double maxQuality;
	protected Set<OreType> allowedOreTypes;
	/**
	 * Stock history keyed by model time, sampled on each bunker in or out rate change.
	 */
	protected PiecewiseFunction absoluteStockStats = new PiecewiseFunction();
	protected PiecewiseFunction relativeStockStats = new PiecewiseFunction();

	protected FixedCapacityService<Equipment> preLoadingService = new FixedCapacityService<Equipment>();
	protected FixedCapacityService<Equipment> loadingService = new FixedCapacityService<Equipment>();
	protected List<Equipment> outboundTransporters = new ArrayList<>();
	protected List<Equipment> loadOutEquipments = new ArrayList<>();
	protected List<Runnable> outboundTransportersChangedHandlers = new ArrayList<>();
	protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<>();
	protected List<Runnable> loadingStartedHandlers = new ArrayList<>();
	protected FixedCapacityService<Equipment> loaderService = new FixedCapacityService<>();
	protected List<OrePassLoadingPoint> loadingPoints = new ArrayList<>();
	protected List<OrePassRailLoadingPoint> railLoadingPoints = new ArrayList<>();
	protected Point point;
	protected double z;
	protected double maxRelativeStockToAcceptTransporters = 1d;
	protected boolean oreFlowDestination;
	protected boolean hasOutboundConnection;
	protected boolean hasOutboundRoadNode;
	protected Accumulator<Material> lastInFlowRateAccumulator = new Accumulator<>();
	/**
	 * Threshold added by tryRollbackCapacity while a rollback waits for the stock to drop; it is
	 * set back to null after a rollback.
	 */
	protected Tank.Threshold currentExtendCapacityThreshold;
	protected double inputBlockageTreshold;
	protected Accumulator<Material> initialStock;
	protected List<Runnable> capacityChangedHandlers = new ArrayList<>();
	protected List<Runnable> availabilityChangedHandlers = new ArrayList<>();
	protected TextLabel textLabel;

	/**
	 * Configures the bunker it is given, copies the mine areas into this pass's own list and
	 * creates the loading points.
	 */
	public OrePass(Model model, String name, boolean hasChute, List<MineArea> mineAreas, Set<OreType> allowedOreTypes,
			List<RoadNode> inboundMineNodes, List<RailNode> inboundRailNodes, RoadNode outboundMineNode,
			RailNode outboundRailNode, Point point, double z, double minQuality, double maxQuality,
			Accumulator<Material> initialStock, double volume, double maxOutboundRate, Bunker<Material> bunker,
			double maxRelativeStockToAcceptTransporters, boolean oreFlowDestination, boolean hasOutboundConnection,
			boolean hasOutboundRoadNode, double inputBlockageTreshold, TextLabel textLabel) {
		this.initialStock = initialStock;
		this.model = model;
		this.name = name;
		this.hasChute = hasChute;
		this.maxRelativeStockToAcceptTransporters = maxRelativeStockToAcceptTransporters;
		mineAreas.stream().forEach(ma -> this.mineAreas.add(ma));
		this.outboundMineNode = outboundMineNode;
		this.outboundRailNode = outboundRailNode;
		this.minQuality = minQuality;
		this.maxQuality = maxQuality;
		this.point = point;
		this.textLabel = textLabel;
		this.z = z;
		this.volume = volume;
		this.maxOutboundRate = maxOutboundRate;
		initialCapacity = volume;
		this.bunker = bunker;
		// Outbound flow goes from the bunker to the split, and getOutboundFlowElement returns the
		// split, so consumers draw material through its PRIORITY policy.
		split = new Split<>(model.getFlowEnvironment(), FlowRateDistributionPolicy.PRIORITY);
		this.bunker.connectToElement(split);
		this.allowedOreTypes = allowedOreTypes;
		// Creates one loading point per inbound road node and one rail loading point per inbound
		// rail node; Stream.toList returns unmodifiable lists, which replace the ArrayList values
		// these fields start with.
		this.loadingPoints = inboundMineNodes.stream().map(n -> new OrePassLoadingPoint(this, n)).toList();
		this.railLoadingPoints = inboundRailNodes.stream().map(n -> new OrePassRailLoadingPoint(this, n)).toList();

		this.inputBlockageTreshold = inputBlockageTreshold;
		// Capacity is set to the full volume before the initial stock is loaded into the bunker.
		bunker.setCapacity(volume);
		bunker.replaceContents(initialStock);
		// Each road loading point registers itself on its node; the cast requires every inbound
		// road node to be an UndergroundMineNode, otherwise a ClassCastException is thrown.
		loadingPoints.forEach(
				loadingPoint -> ((UndergroundMineNode) loadingPoint.getMineNode()).setOrePassLoadingPoint(loadingPoint));
		// Records the starting stock at the current model time before the rate handlers below take
		// over sampling.
		updateStats();
		this.getBunker().addInRateChangedHandler(x -> updateStats());
		this.getBunker().addOutRateChangedHandler(x -> updateStats());
		getBunker().addFullHandler(event -> checkOverflow(name));
		this.hasOutboundConnection = hasOutboundConnection;
		this.hasOutboundRoadNode = hasOutboundRoadNode;
		this.oreFlowDestination = oreFlowDestination;
		// Only an ore flow destination converts incoming materials through
		// Material.toMinedMaterials.
		if (oreFlowDestination)
			bunker.setInflowMaterialsSupplier(materials -> Material.toMinedMaterials(materials));
	}

	public double getMaxRelativeStockToAcceptTransporters() {
		return maxRelativeStockToAcceptTransporters;
	}

	public List<OrePassLoadingPoint> getLoadingPoints() {
		return loadingPoints;
	}

	public List<OrePassRailLoadingPoint> getRailLoadingPoints() {
		return railLoadingPoints;
	}

	public Set<OreType> getAllowedOreTypes() {
		return allowedOreTypes;
	}

	public Model getModel() {
		return model;
	}

	public boolean hasChute() {
		return hasChute;
	}

	public TextLabel getTextLabel() {
		return textLabel;
	}

	public boolean hasOutboundConnection() {
		return hasOutboundConnection;
	}

	public boolean hasOutboundRoadNode() {
		return hasOutboundRoadNode;
	}

	public boolean isOreFlowDestination() {
		return oreFlowDestination;
	}

	public double getMaxOutboundRate() {
		return this.maxOutboundRate;
	}

	/**
	 * Handlers run over a copy of the list, so a handler that adds or removes handlers does not
	 * disturb the iteration; every notification in this class follows the same pattern.
	 */
	public void extendCapacity(Bunker<Material> unloadedBunker, double newCapacity) {
		getBunker().setCapacity(newCapacity);
		List.copyOf(capacityChangedHandlers).forEach(h -> h.run());
	}

	@Override
	public void tryRollbackCapacity() {
		if (isCapacityExtended()) {
			if (getBunker().getInflowConnections().stream().mapToDouble(ic -> ic.getPrevElement().getContentsAmount())
					.sum() + getBunker().getContentsAmount() < getInitialCapacity()) {
				getBunker().setCapacity(getInitialCapacity());
				getBunker().removeThreshold(currentExtendCapacityThreshold);
				List.copyOf(capacityChangedHandlers).forEach(h -> h.run());
				currentExtendCapacityThreshold = null;
			} else {
				currentExtendCapacityThreshold = getBunker()
						.addThreshold(getInitialCapacity() * CAPACITY_EXTENSION_ROLLBACK_PERCENT,
								() -> tryRollbackCapacity());

			}
		}
	}

	/**
	 * Takes contents over initial capacity from Utils.zidz and caps the result at 1, so an
	 * extended bunker holding 1200 against an initial capacity of 1000 still reports 1.
	 */
	public double getInitialCapacityUtilizationFactor() {
		return Math.min(1, Utils.zidz(this.getBunker().getContentsAmount(), getInitialCapacity()));
	}

	@Override
	public boolean isCapacityExtended() {
		// The comparison is strict, so a capacity equal to the initial capacity counts as not
		// extended.
		if (getBunker().getCapacity() > getInitialCapacity()) {
			return true;
		}
		return false;
	}

	public Bunker<Material> getInboundBunker() {
		return getBunker();
	}

	public List<MineArea> getMineAreas() {
		return mineAreas;
	}

	@Override
	public Set<MineArea> getMineAreasClosure() {
		// Computed on the first call and then cached, so later changes to mineAreas or to the
		// upstream closures are not picked up.
		if (mineAreasClosure == null) {
			mineAreasClosure = mineAreas.stream().flatMap(ma -> ma.getUpstreamClosure().stream()).distinct()
					.collect(Collectors.toSet());
		}
		return mineAreasClosure;
	}

	public double getInitialCapacity() {
		return initialCapacity;
	}

	/**
	 * Samples both histories at the current model time; relative stock uses the capped utilization
	 * factor.
	 */
	private void updateStats() {
		this.absoluteStockStats.setValueAt(model.time(), getBunker().getContentsAmount());
		this.relativeStockStats.setValueAt(model.time(), getInitialCapacityUtilizationFactor());
		checkOverflow(name);
	}

	public PiecewiseFunction getRelativeStockStats() {
		return relativeStockStats.copy();
	}

	public PiecewiseFunction getAbsoluteStockStats() {
		return absoluteStockStats.copy();
	}

	/**
	 * Adds a sample at the current model time before plotting from time 0 to now, so the plot ends
	 * at the present stock even when no rate change has occurred since the last sample.
	 */
	public List<Pair<Double, Double>> getRelativeStockStatsPoints() {
		return getRelativeStockStats().setValueAt(model.time(), getInitialCapacityUtilizationFactor())
				.plotPoints(new Interval(0, model.time()));
	}

	/**
	 * Same approach as the relative points, using the bunker's contents amount.
	 */
	public List<Pair<Double, Double>> getAbsoluteStockStatsPoints() {
		return getAbsoluteStockStats().setValueAt(model.time(), getBunker().getContentsAmount())
				.plotPoints(new Interval(0, model.time()));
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
		return true;
	}

	public String getName() {
		return name;
	}

	public RoadNode getOutboundMineNode() {
		return outboundMineNode;
	}

	public double getVolume() {
		return volume;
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
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundEntryPosition() {
		return getOutboundPosition();
	}

	public double getMinQuality() {
		return minQuality;
	}

	public double getMaxQuality() {
		return maxQuality;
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
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundPosition() {
		// Builds a new position on each call from the road graph node that matches
		// outboundMineNode.
		return new GeometricGraphPosition<>(model.getRoadsEnvironment().getGraph().getNode(outboundMineNode));
	}

	@Override
	public FlowElement<Material> getOutboundFlowElement() {
		return split;
	}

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
		// A read-only view that reflects later additions and removals.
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

		// Unlike getOutboundTransporters, this returns a read-only snapshot that does not follow
		// later changes.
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

	public void addLoadingStartedHandler(Runnable handler) {
		loadingStartedHandlers.add(handler);
	}

	public void removeLoadingStartedHandler(Runnable handler) {
		loadingStartedHandlers.remove(handler);
	}

	/**
	 * Returns the live handler list, so callers can run or modify it directly.
	 */
	public List<Runnable> getLoadingStartedHandlers() {
		return loadingStartedHandlers;
	}

	@Override
	public GeometricGraphPosition<RailNode, RailGraphArc> getOutboundRailPosition() {
		return model.getRailPosition(outboundRailNode);
	}

	@Override
	public List<Equipment> getInboundTransporters() {
		// Collects transporters from the road loading points only; rail loading points are not
		// included.
		return loadingPoints.stream().flatMap(lp -> lp.getInboundTransporters().stream()).toList();
	}

	@Override
	public boolean needsLoader() {
		// A loader is needed exactly when the pass has no chute.
		return !hasChute();
	}

	@Override
	public double getChuteUnloadingDuration(double materialMass) {
		// Divides mass by the maximum outbound rate through Utils.zidz; for example, 600 at a rate
		// of 200 gives 3.
		return Utils.zidz(materialMass, maxOutboundRate);
	}

	@Override
	public FixedCapacityService<Equipment> getLoaderService() {
		return loaderService;
	}

	@Override
	public double getMaxOutflowRate() {
		return maxOutboundRate;
	}

	public double getInputBlockageTreshold() {
		return inputBlockageTreshold;
	}

	@Override
	public Point getPoint() {
		return point;
	}

	@Override
	public double getZ() {
		return z;
	}

	/**
	 * Returns the contents of the bunker, which also serves as this pass's flow element.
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

	public Accumulator<Material> getTotalInboundMaterial() {
		return getBunker().getTotalInflowDescriptor();
	}

	public void checkOverflow(String name) {
	}
}
