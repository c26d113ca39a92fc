/*
 * Models a shuttle car hauling from one mining front to whichever of several destinations is
 * current, counting finished working steps against a cap. The constructor copies the destinations
 * and picks out those with extendable capacity. Each add-handler method records the handler
 * locally and attaches it to the source or destinations, so setCompleted can detach every one of
 * them. The blocking and completion checks consult the ShuttlingFeature inside-step flag, so a
 * step already under way is not ended by a completion check.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.stope.ContinuousMiningControlFeature;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties a Transporter-typed equipment task to the transportation-task contract by exposing the
 * source, the current destination and the overflow policy.
 */
public class ShuttlingTask extends EquipmentTask<Transporter> implements ITransportationTask {
	
	
	/**
	 * Its ContinuousMiningControlFeature state decides completion, and its availability feeds
	 * checkBlocked.
	 */
	protected MiningFront source;
	
	/**
	 * Owned copy of the constructor argument; getCurrentDestination falls back to its first
	 * element, so an empty list makes that fallback throw NoSuchElementException.
	 */
	protected List<TransportationDestination> destinations = new ArrayList<>();
	
	/**
	 * Stays null until setCurrentDestination is called, which is why the getter has a fallback.
	 */
	protected TransportationDestination currentDestination;
	
	/**
	 * Computed once in the constructor with Stream.toList, so it is unmodifiable and misses
	 * destinations added to the list later.
	 */
	protected List<ExtendableCapacityDestination> extendableDestinations;
	
	/**
	 * These handler lists record exactly what was attached elsewhere, so that setCompleted can
	 * detach the same handlers from the same objects.
	 */
	protected List<Runnable> sourceAvailabilityChangedHandlers = new ArrayList<>();
	
	protected List<Runnable> destinationAvailabilityChangedHandlers = new ArrayList<>();
	
	protected List<Runnable> destinationCapacityChangedHandlers = new ArrayList<>();
	
	protected List<Runnable> destinationOutboundTransportersChangedHandlers = new ArrayList<>();
	
	protected List<Runnable> sourceInboundTransportersChangedHandlers = new ArrayList<>();
	
	protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<>();
	
	/**
	 * These three flags are only stored and exposed through getters here.
	 */
	protected boolean checkAltDestsBeforeMovingToUnloading;
	
	protected boolean checkAltDestsBeforeJoiningQueue;
	
	protected boolean checkAltDestsBeforeUnloadingStarted;
	
	/**
	 * The constructor always overwrites this default.
	 */
	protected int maxWorkingStepsCount = Integer.MAX_VALUE;
	
	/**
	 * Raised by addFinishedWorkingStep and compared with maxWorkingStepsCount in
	 * isMaxWorkingStepsReached.
	 */
	protected int finishedWorkingStepsCount = 0;
	
	/**
	 * Only DROP_TASK changes the result of checkBlocked; the default leaves capacity out of it.
	 */
	protected CapacityOverflowPolicy capacityOverflowPolicy = CapacityOverflowPolicy.KEEP_WORKING;

	public ShuttlingTask(int id, double beginTime, double endTime, ShuttleCar shuttleCar,
			boolean checkAltDestsBeforeMovingToUnloading,
			boolean checkAltDestsBeforeJoiningQueue,
			boolean checkAltDestsBeforeUnloadingStarted,
			MiningFront source, List<? extends TransportationDestination> destinations,
			int maxWorkingStepsCount) {
		super(id, beginTime, endTime, Double.POSITIVE_INFINITY, shuttleCar);
		this.source = source;
		this.maxWorkingStepsCount = maxWorkingStepsCount;
		this.checkAltDestsBeforeMovingToUnloading = checkAltDestsBeforeMovingToUnloading;
		this.checkAltDestsBeforeJoiningQueue = checkAltDestsBeforeJoiningQueue;
		this.checkAltDestsBeforeUnloadingStarted = checkAltDestsBeforeUnloadingStarted;
		// Copied element by element into this task's own ArrayList, so later changes to the
		// caller's list do not reach it.
		destinations.forEach(ad -> this.destinations.add(ad));
		extendableDestinations = destinations.stream()
				.filter(d -> d instanceof ExtendableCapacityDestination)
				.map(ExtendableCapacityDestination.class::cast)
				.toList();
	}

	/**
	 * When the source is not also a TransportationDestination, the handler is neither recorded nor
	 * attached, and the call does nothing.
	 */
	public void addSourceInboundTransportersChangedHandler(Runnable handler) {
		if(source instanceof TransportationDestination d) {
			sourceInboundTransportersChangedHandlers.add(handler);
			d.addInboundTransportersChangedHandler(handler);
		}
	}

	/**
	 * Detaches from the source first, then forgets it locally, mirroring the add order in reverse.
	 */
	public void removeSourceInboundTransportersChangedHandler(Runnable handler) {
		if(source instanceof TransportationDestination d) {
			d.removeInboundTransportersChangedHandler(handler);
			sourceInboundTransportersChangedHandlers.remove(handler);
		}
	}
	
	public void addLoadOutEquipmentsChangedHandler(Runnable handler) {
		loadOutEquipmentsChangedHandlers.add(handler);
		source.addLoadOutEquipmentsChangedHandler(handler);
	}

	public void removeLoadOutEquipmentsChangedHandler(Runnable handler) {
		source.removeLoadOutEquipmentsChangedHandler(handler);
		loadOutEquipmentsChangedHandlers.remove(handler);
	}
	
	/**
	 * Only destinations with extendable capacity receive the handler, and the other destinations
	 * never report capacity changes to it.
	 */
	public void addDestinationCapacityChangedHandler(Runnable handler) {
		destinationCapacityChangedHandlers.add(handler);
		extendableDestinations.forEach(destination -> destination.addCapacityChangedHandler(handler));
	}

	public void removeDestinationCapacityChangedHandler(Runnable handler) {
		extendableDestinations.forEach(destination -> destination.removeCapacityChangedHandler(handler));
		destinationCapacityChangedHandlers.remove(handler);
	}
	
	public void addSourceAvailabilityChangedHandler(Runnable handler) {
		sourceAvailabilityChangedHandlers.add(handler);
		source.addAvailabilityChangedHandler(handler);
	}

	public void removeSourceAvailabilityChangedHandler(Runnable handler) {
		source.removeAvailabilityChangedHandler(handler);
		sourceAvailabilityChangedHandlers.remove(handler);
	}
	
	public void addDestinationAvailabilityChangedHandler(Runnable handler) {
		destinationAvailabilityChangedHandlers.add(handler);
		destinations.forEach(destination -> destination.addAvailabilityChangedHandler(handler));
	}
	
	public void removeDestinationAvailabilityChangedHandler(Runnable handler) {
		destinations.forEach(destination -> destination.removeAvailabilityChangedHandler(handler));
		destinationAvailabilityChangedHandlers.remove(handler);
	}
	
	/**
	 * Only destinations that are also TransportationSource instances can report outbound
	 * transporter changes, so the others are filtered out.
	 */
	public void addDestinationOutboundTransportersChangedHandler(Runnable handler) {
		destinationOutboundTransportersChangedHandlers.add(handler);
		destinations.stream()
				.filter(d -> d instanceof TransportationSource)
				.map(TransportationSource.class::cast)
				.forEach(destination -> destination.addOutboundTransportersChangedHandler(handler));
	}
	
	public void removeDestinationOutboundTransportersChangedHandler(Runnable handler) {
		destinations.stream()
				.filter(d -> d instanceof TransportationSource)
				.map(TransportationSource.class::cast)
				.forEach(destination -> destination.removeOutboundTransportersChangedHandler(handler));
		destinationOutboundTransportersChangedHandlers.remove(handler);
	}
	
	public void addFinishedWorkingStep() {
		this.finishedWorkingStepsCount++;
	}
	
	public int getMaxWorkingStepsCount() {
		return this.maxWorkingStepsCount;
	}
	
	/**
	 * With a cap of 3 this turns true after the third addFinishedWorkingStep call; a cap of 0
	 * makes it true from the start.
	 */
	public boolean isMaxWorkingStepsReached() {
		if(finishedWorkingStepsCount >= getMaxWorkingStepsCount()) {
			return true;
		}
		return false;
	}
	
	public int getFinishedWorkingStepsCount() {
		return this.finishedWorkingStepsCount;
	}

	public void setCurrentDestination(TransportationDestination currentDestination) {
		this.currentDestination = currentDestination;
	}
	
	@Override
	public TransportationDestination getCurrentDestination() {
		// Before any destination is chosen, the first listed destination acts as the current one.
		return currentDestination == null ? destinations.getFirst() : currentDestination;
	}
	
	public List<TransportationDestination> getDestinations() {
		return destinations;
	}

	/**
	 * The work position follows the current destination, so it moves whenever
	 * setCurrentDestination changes it.
	 */
	public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
		return getCurrentDestination().getInboundPosition();
	}

	public boolean hasRemainingWork() {
		return true;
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
	
	@Override
	public boolean isPlannedWorkCompleted() {
		// Counts as complete only while ongoing, and then when the source's mining control reports
		// CLEARED or the step cap is reached.
		if(isOngoing())
			if(source.getFeature(ContinuousMiningControlFeature.class).currentState() == ControlFeature.State.CLEARED
				|| isMaxWorkingStepsReached())
				return true;
		return false;
	}
	
	/**
	 * Example: under DROP_TASK, outside a step, with two extendable destinations both extended,
	 * the task is blocked; if one is not extended that clause fails. It is also blocked when no
	 * destination is available, the source is unavailable, or the base check says so.
	 */
	@Override
	public boolean checkBlocked() {
		// Because && binds tighter than ||, the energy check is paired only with the
		// outside-a-step check. Under DROP_TASK a task with no extendable destinations is not
		// blocked by the capacity check.
		if((capacityOverflowPolicy == CapacityOverflowPolicy.DROP_TASK
				&& !equipment().getFeatureOrThrow(ShuttlingFeature.class).isInsideStep()
				&& !extendableDestinations.isEmpty()
				&& extendableDestinations.stream().allMatch(d -> d.isCapacityExtended()))
				|| equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.isEnergyReplenishmentScheduled(), false)
					&& !equipment().getFeatureOrThrow(ShuttlingFeature.class).isInsideStep()
				|| destinations.stream().noneMatch(d -> d.isAvailable())
				|| !source.isAvailable()
				|| super.checkBlocked()) {
			return true;
		}
		return false;
	}

	@Override
	public void setCompleted() {
		// The base completion runs first; each handler group is then detached and cleared, so a
		// second call finds empty lists and detaches nothing.
		super.setCompleted();

		sourceAvailabilityChangedHandlers
				.forEach(handler -> source.removeAvailabilityChangedHandler(handler));
		sourceAvailabilityChangedHandlers.clear();

		destinationAvailabilityChangedHandlers
				.forEach(handler -> destinations
					.forEach(destination -> destination.removeAvailabilityChangedHandler(handler)));
		destinationAvailabilityChangedHandlers.clear();
		
		destinationCapacityChangedHandlers
				.forEach(handler -> extendableDestinations
					.forEach(destination -> destination.removeCapacityChangedHandler(handler)));
		destinationCapacityChangedHandlers.clear();

		loadOutEquipmentsChangedHandlers
				.forEach(handler -> source.removeLoadOutEquipmentsChangedHandler(handler));
		loadOutEquipmentsChangedHandlers.clear();
		
		destinationOutboundTransportersChangedHandlers
				.forEach(handler -> destinations.stream()
						.filter(d -> d instanceof TransportationSource)
						.map(TransportationSource.class::cast)
						.forEach(destination -> destination.removeOutboundTransportersChangedHandler(handler)));
		destinationOutboundTransportersChangedHandlers.clear();
		
		// Uses the same instanceof test as the add method, so handlers are only removed from where
		// they could have been attached.
		if(source instanceof TransportationDestination d) {
			sourceInboundTransportersChangedHandlers
					.forEach(handler -> d.removeInboundTransportersChangedHandler(handler));
			sourceInboundTransportersChangedHandlers.clear();
		}
	}
	
	/**
	 * Requires both the current work position and the inbound entry of at least one destination to
	 * be reachable for this equipment.
	 */
	public boolean isWorkPositionReachable() {
		if(equipment().getModel().isWorkPositionReachable((MobileEquipment) equipment(), this.workPosition())
				&& destinations.stream()
						.anyMatch(d -> equipment().getModel().isWorkPositionReachable((MobileEquipment) equipment(), d.getInboundEntryPosition())))
			return true;
		return false;
	}
	
	@Override
	public boolean checkCompleted() {
		// Completion waits until the shuttle car is outside a step, so a time-based end does not
		// cut a step off midway.
		if(!equipment().getFeatureOrThrow(ShuttlingFeature.class).isInsideStep() &&
				super.checkCompleted()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean checkCompleted(double interruptionDuration) {
		// Same deferral as the overload above, with the interruption duration passed through to
		// the base check.
		if(!equipment().getFeatureOrThrow(ShuttlingFeature.class).isInsideStep() &&
				super.checkCompleted(interruptionDuration)) {
			return true;
		}
		return false;
	}

	@Override
	public MiningFront getSource() {
		return source;
	}
	
	@Override
	public void setCapacityOverflowPolicy(CapacityOverflowPolicy capacityOverflowPolicy) {
		this.capacityOverflowPolicy = capacityOverflowPolicy;
	}
	
	public CapacityOverflowPolicy getCapacityOverflowPolicy() {
		return capacityOverflowPolicy;
	}

	@Override
	public String toString() {
		// The source name is shortened to at most 15 characters to keep the label compact.
		return this.getClass().getSimpleName() + " (" + Formats.trimWithEllipsis(source.getName(), 15) + ") [" + currentState() + "]";
	}
}
