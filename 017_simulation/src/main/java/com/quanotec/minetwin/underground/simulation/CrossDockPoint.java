/*
 * Models a cross-dock point: a road node where transporters unload material into one bunker and
 * loaders take it out again through a priority split downstream of that bunker. The constructor
 * wires bunker, split, capacity and initial stock, then records a stock sample now and on every
 * bunker in/out rate change. Admission of transporters is decided against the initial capacity,
 * not the current one; extendCapacity raises the bunker capacity and tryRollbackCapacity lowers it
 * back once the bunker and its feeders together hold less than the initial capacity. Inbound,
 * outbound and load-out equipment lists each notify their own handler list on change.
 */
package com.quanotec.minetwin.underground.simulation;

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
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.graph.TransportationSourceImpl;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.service.Service;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CrossDockPoint extends TransportationSourceImpl implements TransportationSource, TransportationDestination,
		SingleBunkerMaterialContainer, ExtendableCapacityDestination, ILocatableObject, IInboundTransportersOwner {

	/**
	 * Fraction of the initial capacity at which tryRollbackCapacity places its retry threshold;
	 * with an initial capacity of 1000 the threshold sits at 950.
	 */
	static public double CAPACITY_EXTENSION_ROLLBACK_PERCENT = 0.95;
	protected String name;
	protected RoadNode mineNode;
	protected List<MineArea> mineAreas = new ArrayList<>();
	/**
	 * Cached by getMineAreasClosure; null until first requested.
	 */
	protected Set<MineArea> mineAreasClosure;
	protected double initialCapacity;
	protected Bunker<Material> bunker;
	protected Split<Material> split;
	protected Model model;
	/**
	 * Samples of (model time, contents divided by initial capacity and capped at 1), appended by
	 * updateStats.
	 */
	protected List<Pair<Double, Double>> relativeStockStats = new ArrayList<Pair<Double, Double>>();
	protected List<Pair<Double, Double>> absoluteStockStats = new ArrayList<Pair<Double, Double>>();
	protected Set<OreType> allowedOreTypes;
	protected FixedCapacityService<Equipment> inboundService = new FixedCapacityService<Equipment>();
	protected FixedCapacityService<Equipment> preLoadingService = new FixedCapacityService<Equipment>();
	protected FixedCapacityService<Equipment> loadingService = new FixedCapacityService<Equipment>();
	protected FixedCapacityService<Equipment> loaderService = new FixedCapacityService<Equipment>();

	protected List<Equipment> inboundTransporters = new ArrayList<Equipment>();
	protected List<Equipment> outboundTransporters = new ArrayList<Equipment>();
	protected List<Equipment> loadOutEquipments = new ArrayList<>();
	protected List<Runnable> inboundTransportersChangedHandlers = new ArrayList<Runnable>();
	protected List<Runnable> outboundTransportersChangedHandlers = new ArrayList<Runnable>();
	protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<>();
	protected PiecewiseFunction hauledFromCDPsCumulative;
	/**
	 * Upper bound on the estimated relative stock for which canAcceptInboundTransporter still
	 * returns true.
	 */
	protected double maxRelativeStockToAcceptTransporters = 1.;
	/**
	 * Threshold registered by the latest unsuccessful rollback attempt; set back to null after a
	 * successful rollback.
	 */
	protected Tank.Threshold currentExtendCapacityThreshold;
	protected Accumulator<Material> initialStock;
	protected List<Runnable> capacityChangedHandlers = new ArrayList<Runnable>();
	protected List<Runnable> availabilityChangedHandlers = new ArrayList<Runnable>();
	protected TextLabel textLabel;

	public CrossDockPoint(Model model, String name, List<MineArea> mineAreas, Set<OreType> allowedOreTypes,
			RoadNode mineNode, Accumulator<Material> initialStock, double initialCapacity, Bunker<Material> bunker,
			double maxRelativeStockToAcceptTransporters, TextLabel textLabel) {
		this.model = model;
		this.name = name;

		// The areas are copied into this object's own list, so later changes to the caller's list
		// do not reach it.
		mineAreas.stream().forEach(ma -> this.mineAreas.add(ma));
		this.mineNode = mineNode;
		this.initialCapacity = initialCapacity;
		this.textLabel = textLabel;

		this.bunker = bunker;
		// Outflow leaves through this split, which getOutboundFlowElement exposes, rather than
		// directly from the bunker.
		this.split = new Split<Material>(model.getFlowEnvironment(), FlowRateDistributionPolicy.PRIORITY);
		this.bunker.connectToElement(split);
		this.maxRelativeStockToAcceptTransporters = maxRelativeStockToAcceptTransporters;
		this.allowedOreTypes = allowedOreTypes;
		this.initialStock = initialStock;

		// Capacity is set first, then the bunker contents are replaced with the initial stock.
		bunker.setCapacity(initialCapacity);
		bunker.replaceContents(initialStock);

		hauledFromCDPsCumulative = new PiecewiseFunction();
		// Records the starting sample; the two handlers below add one sample per in/out rate
		// change of the bunker.
		updateStats();
		getBunker().addInRateChangedHandler(x -> updateStats());
		getBunker().addOutRateChangedHandler(x -> updateStats());
	}

	public double getMaxRelativeStockToAcceptTransporters() {
		return maxRelativeStockToAcceptTransporters;
	}

	@Override
	public boolean isOreFlowDestination() {
		return false;
	}

	public boolean hasOutboundConnection() {
		return false;
	}

	public TextLabel getTextLabel() {
		return textLabel;
	}

	public boolean hasOutboundRoadNode() {
		return true;
	}

	public void extendCapacity(Bunker<Material> unloadedBunker, double newCapacity) {
		getBunker().setCapacity(newCapacity);
		// Handlers run over a copy so a handler may add or remove handlers without breaking the
		// iteration.
		List.copyOf(capacityChangedHandlers).forEach(h -> h.run());
	}

	@Override
	public void tryRollbackCapacity() {
		if (isCapacityExtended()) {
			// Counts the material still held by every element feeding the bunker as well, so the
			// capacity is only reduced when all of it fits. Example: initial 1000, bunker 900,
			// feeders 150 gives 1050, so no rollback and a threshold at 950 is added whose
			// callback reruns this check.
			if (getBunker().getInflowConnections().stream().mapToDouble(ic -> ic.getPrevElement().getContentsAmount())
					.sum() + getBunker().getContentsAmount() < getInitialCapacity()) {
				// The threshold is removed before the field is cleared so the registered callback
				// does not fire again after the rollback.
				getBunker().setCapacity(getInitialCapacity());
				getBunker().removeThreshold(currentExtendCapacityThreshold);
				List.copyOf(capacityChangedHandlers).forEach(h -> h.run());
				currentExtendCapacityThreshold = null;
			} else {
				currentExtendCapacityThreshold = getBunker()
						.addThreshold(getInitialCapacity() * CAPACITY_EXTENSION_ROLLBACK_PERCENT, () -> tryRollbackCapacity());
			}
		}
	}

	public double getInitialCapacityUtilizationFactor() {
		// Ratio of current contents to initial capacity, capped at 1: 1200 in a 1000 bunker yields
		// 1, 500 yields 0.5.
		return Math.min(1., Utils.zidz(getBunker().getContentsAmount(), getInitialCapacity()));
	}

	@Override
	public boolean isCapacityExtended() {
		// Strictly greater, so a capacity equal to the initial one counts as not extended.
		if (getBunker().getCapacity() > getInitialCapacity()) {
			return true;
		} else {
			return false;
		}
	}

	public double getTotalLoadedTonnes() {
		return getBunker().getTotalInflowAmount();
	}
	
	public double getTotalUnloadedTonnes() {
		return getBunker().getTotalOutflowAmount();
	}

	public PiecewiseFunction getHauledFromCDPsCumulative() {
		return hauledFromCDPsCumulative;
	}

	public List<MineArea> getMineAreas() {
		return mineAreas;
	}

	@Override
	public Set<MineArea> getMineAreasClosure() {
		// Computed once as the distinct union of each area's upstream closure; later edits to the
		// list returned by getMineAreas do not refresh it.
		if (mineAreasClosure == null) {
			mineAreasClosure = mineAreas.stream().flatMap(ma -> ma.getUpstreamClosure().stream()).distinct()
					.collect(Collectors.toSet());
		}

		return mineAreasClosure;
	}

	@Override
	public boolean canAcceptInboundTransporter(Equipment equipment) {
		if (equipment instanceof Transporter transporter) {
			// Adds the transporter's load to the current stock. Example: initial 1000, stock 700,
			// load 250, limit 1.0 gives 0.95 and is accepted; a 350 load gives 1.05 and is
			// refused.
			double estimatedStock = bunker.getContentsAmount() + transporter.getBunker().getContentsAmount();

			if (Compare.lessEqualThan(Utils.zidz(estimatedStock, getInitialCapacity()),
					maxRelativeStockToAcceptTransporters)
					&& allowedOreTypes
							.contains(Material.getDominatingOreType(transporter.getBunker().getContentsDescriptor())))
				return true;
			else
				return false;
		} else {
			// Other equipment is judged by the capped utilization factor alone, without any load
			// it carries.
			return Compare.lessEqualThan(getInitialCapacityUtilizationFactor(), maxRelativeStockToAcceptTransporters);
		}
	}

	@Override
	public Point getPoint() {
		return mineNode.getPoint();
	}

	@Override
	public double getZ() {
		return mineNode.getZ();
	}

	private void updateStats() {

		absoluteStockStats.add(new Pair<Double, Double>(model.time(), getBunker().getContentsAmount()));
		relativeStockStats.add(new Pair<Double, Double>(model.time(), getInitialCapacityUtilizationFactor()));
	}

	public List<Pair<Double, Double>> getRelativeStockStats() {
		// The current sample is added to a copy, so the stored history is not changed by this
		// call.
		ArrayList<Pair<Double, Double>> result = new ArrayList<Pair<Double, Double>>(relativeStockStats);
		result.add(new Pair<Double, Double>(model.time(), getInitialCapacityUtilizationFactor()));

		// distinct drops pairs equal to an earlier one; Stream.toList returns an unmodifiable
		// list.
		return result.stream().distinct().toList();
	}

	public List<Pair<Double, Double>> getAbsoluteStockStats() {
		ArrayList<Pair<Double, Double>> result = new ArrayList<Pair<Double, Double>>(absoluteStockStats);
		result.add(new Pair<Double, Double>(model.time(), getBunker().getContentsAmount()));

		return result.stream().distinct().toList();
	}

	@Override
	public Set<OreType> getAllowedOreTypes() {
		return allowedOreTypes;
	}

	@Override
	public String getName() {
		return name;
	}

	public RoadNode getMineNode() {
		return mineNode;
	}

	public double getInitialCapacity() {
		return initialCapacity;
	}

	/**
	 * Returns the current capacity, which includes any extension.
	 */
	public double getVolume() {
		return bunker.getCapacity();
	}

	@Override
	public Bunker<Material> getBunker() {
		return bunker;
	}

	@Override
	public Bunker<Material> getFlowElement() {
		return bunker;
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getPosition() {
		// A new position object at the mine node is built on each call; every inbound, outbound,
		// entry and queue position resolves to this same node.
		return new GeometricGraphPosition<RoadNode, RoadGraphArc>(model.getRoadsEnvironment().getGraph().getNode(mineNode));
	}

	public Service<Equipment> getUnloadingService() {
		// Shares the same service instance as getInboundService.
		return inboundService;
	}

	@Override
	public FixedCapacityService<Equipment> getPreLoadingService() {
		return preLoadingService;
	}

	@Override
	public FixedCapacityService<Equipment> getLoadingService() {
		return loadingService;
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getQueuePosition() {
		return new GeometricGraphPosition<RoadNode, RoadGraphArc>(model.getRoadsEnvironment().getGraph().getNode(mineNode));
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundPosition() {
		return getPosition();
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundEntryPosition() {
		return getPosition();
	}
	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundEntryPosition() {
		return getPosition();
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
	public FixedCapacityService<Equipment> getInboundService() {
		return inboundService;
	}

	@Override
	public Bunker<Material> getInboundBunker() {
		return getBunker();
	}

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundPosition() {
		return getPosition();
	}

	@Override
	public FlowElement<Material> getOutboundFlowElement() {
		return split;
	}

	@Override
	public void addInboundTransporter(Equipment transporter) {
		inboundTransporters.add(transporter);
		// Notifies on every add, even if the equipment is already listed.
		List.copyOf(inboundTransportersChangedHandlers).forEach(Runnable::run);
	}

	@Override
	public void removeInboundTransporter(Equipment transporter) {
		// Handlers run only when something was actually removed.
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
	public List<Equipment> getOutboundTransporters() {
		// Returns the list itself, unlike the inbound getter, so changes made through it bypass
		// the change handlers.
		return outboundTransporters;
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

	@Override
	public boolean needsLoader() {
		return true;
	}

	@Override
	public double getChuteUnloadingDuration(double materialMass) {
		// NaN marks that no chute unloading duration is defined here.
		return Double.NaN;
	}

	@Override
	public FixedCapacityService<Equipment> getLoaderService() {
		return loaderService;
	}

	@Override
	public String toString() {
		return getName();
	}

	public Accumulator<Material> getStocks() {
		return getFlowElement().getContentsDescriptor();
	}

	public Accumulator<Material> getAnimationContentsDescriptor() {
		return getFlowElement().getAnimationContentsDescriptor();
	}

	public Accumulator<Material> getInitialStock() {
		return initialStock;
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
		// CDP is always available
		return true;
	}

	public double getMinQuality() {
		// -Double.MAX_VALUE is the most negative finite double; together with getMaxQuality it
		// leaves quality unbounded.
		return -Double.MAX_VALUE;
	}

	public double getMaxQuality() {
		return Double.MAX_VALUE;
	}
}
