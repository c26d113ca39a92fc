/*
 * Drives a loader through repeated haulage cycles for a LoaderHaulageTask. It travels to the
 * source's pre-loading and loading positions and fills its bunker. It then carries the load to the
 * first destination that can accept it and unloads, or at a cross-dock point hands material to
 * waiting trucks. startNextStep is the single re-entrant dispatcher: each call reads the current
 * State, checks whether the pending move, service request or loading/unloading has completed, then
 * sends one state message and schedules the next action, whose callback calls startNextStep or
 * onStepFinished again. currentTask and the state machine are the shared state; startTask must run
 * before any step, and finishCurrentTask undoes its registrations.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowConnection;
import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.CrossDockingPolicy;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckLoadingFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.service.Service;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class LoaderHaulageFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

	/**
	 * Phases of one haulage cycle; NONE means between cycles, which isInsideStep, canStartNextStep
	 * and the interrupt logic rely on.
	 */
	public enum State {
		NONE,
		MOVING_TO_PRE_LOADING_POSITION,
		AT_PRE_LOADING_POSITION,
		MOVING_TO_LOADING_POSITION,
		LOADING,
		MOVING_TO_PRE_UNLOADING_POSITION,
		AT_PRE_UNLOADING_POSITION,
		MOVING_TO_UNLOADING_POSITION,
		UNLOADING,
		MOVING_TO_CROSS_DOCKING_POSITION,
		WAITING_FOR_CROSS_DOCKING,
		CROSS_DOCKING_UNLOADING,
		CROSS_DOCKING
	}
	/**
	 * Task being executed; null when idle, which canStartTask requires and finishCurrentTask
	 * restores. Most methods dereference it without a null check, so they must only run while a
	 * task is assigned.
	 */
	protected LoaderHaulageTask currentTask;
	/**
	 * The three cross-dock handlers are kept in fields because a fresh this::method expression is
	 * not guaranteed to be the same object; startCrossDocking and finishCrossDocking pass these
	 * same instances so each remove call matches its earlier add call.
	 */
	protected BiConsumer<Equipment, Service<Equipment>> equipmentArrivedToCrossDockingLoadingQueueHandler = this::onEquipmentArrivedToCrossDockingLoadingQueue;
	protected Runnable crossDockingOutboundTransportersChangedHandler = this::onCrossDockingOutboundTransportersChanged;
	protected Consumer<FlowConnection<Material>> crossDockingMaterialArrived = this::onCrossDockingMaterialArrived;
	/**
	 * Truck picked by the latest tryStartCrossDocking call; overwritten on every call, so it
	 * becomes null once no truck waits at the cross-dock loading position.
	 */
	protected Truck currentLoadedTruck;
	
	/**
	 * Transition table for State, starting in NONE. Every receiveMessage call in this class moves
	 * along one of these pairs, so a new state change in startNextStep, tryStartCrossDocking or
	 * interruptStepInternal needs its own addTransition entry.
	 */
	@Override
	protected StateMachine<Object> createStateMachine() {
		return new StateMachine<>(State.values(), State.NONE, engine()).addTransition(State.NONE, State.MOVING_TO_PRE_LOADING_POSITION)
				.addTransition(State.NONE, State.AT_PRE_LOADING_POSITION)
				.addTransition(State.NONE, State.MOVING_TO_CROSS_DOCKING_POSITION)
				.addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.AT_PRE_LOADING_POSITION)
				.addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.NONE)
				.addTransition(State.AT_PRE_LOADING_POSITION, State.MOVING_TO_LOADING_POSITION)
				.addTransition(State.AT_PRE_LOADING_POSITION, State.NONE)
				.addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.MOVING_TO_LOADING_POSITION)
				.addTransition(State.MOVING_TO_LOADING_POSITION, State.LOADING)
				.addTransition(State.MOVING_TO_LOADING_POSITION, State.NONE)
				.addTransition(State.LOADING, State.MOVING_TO_PRE_UNLOADING_POSITION)
				.addTransition(State.LOADING, State.NONE)
				.addTransition(State.MOVING_TO_PRE_UNLOADING_POSITION, State.AT_PRE_UNLOADING_POSITION)
				.addTransition(State.AT_PRE_UNLOADING_POSITION, State.MOVING_TO_PRE_UNLOADING_POSITION)
				.addTransition(State.AT_PRE_UNLOADING_POSITION, State.MOVING_TO_UNLOADING_POSITION)
				.addTransition(State.MOVING_TO_PRE_UNLOADING_POSITION, State.MOVING_TO_UNLOADING_POSITION)
				.addTransition(State.MOVING_TO_UNLOADING_POSITION, State.MOVING_TO_PRE_UNLOADING_POSITION)
				.addTransition(State.MOVING_TO_UNLOADING_POSITION, State.UNLOADING)
				.addTransition(State.UNLOADING, State.NONE)
				.addTransition(State.UNLOADING, State.MOVING_TO_PRE_UNLOADING_POSITION)
				.addTransition(State.AT_PRE_UNLOADING_POSITION, State.MOVING_TO_CROSS_DOCKING_POSITION)
				.addTransition(State.MOVING_TO_PRE_UNLOADING_POSITION, State.MOVING_TO_CROSS_DOCKING_POSITION)
				.addTransition(State.MOVING_TO_CROSS_DOCKING_POSITION, State.WAITING_FOR_CROSS_DOCKING)
				.addTransition(State.MOVING_TO_CROSS_DOCKING_POSITION, State.CROSS_DOCKING)
				.addTransition(State.MOVING_TO_CROSS_DOCKING_POSITION, State.CROSS_DOCKING_UNLOADING)
				.addTransition(State.MOVING_TO_CROSS_DOCKING_POSITION, State.NONE)
				.addTransition(State.CROSS_DOCKING, State.WAITING_FOR_CROSS_DOCKING)
				.addTransition(State.CROSS_DOCKING_UNLOADING, State.WAITING_FOR_CROSS_DOCKING)
				.addTransition(State.WAITING_FOR_CROSS_DOCKING, State.CROSS_DOCKING_UNLOADING)
				.addTransition(State.WAITING_FOR_CROSS_DOCKING, State.CROSS_DOCKING)
				.addTransition(State.WAITING_FOR_CROSS_DOCKING, State.NONE)
				.addTransition(State.CROSS_DOCKING_UNLOADING, State.NONE)
				.addTransition(State.CROSS_DOCKING, State.NONE)
				.setThrowExceptionForUnusedMessages(true);
	}

	
	/**
	 * Binds the feature to its Loader; container() casts back to that type.
	 */
	public LoaderHaulageFeature(Loader loader) {
		super(loader);
	}
	
	/**
	 * Registers with every StoppageFeature of the equipment so that the start of a stoppage resets
	 * the current task's count of working steps finished in this session; with no task assigned,
	 * the stoppage is ignored.
	 */
	@Override
	public void initialize() {
		super.initialize();
		getFeatures(StoppageFeature.class).forEach(sf -> sf.addStoppageStartedHandler(() ->{
			if (currentTask != null) {
				currentTask.clearFinishedWorkingStepAtCurrentSession();
			}
		}));
	}

	@Override
	public Loader container() {
		return (Loader) super.container();
	}
	
	/**
	 * Accepts a task only when idle, when it is a LoaderHaulageTask, and when checkBlocked reports
	 * it as not blocked; any other task type returns false.
	 */
	@Override
	public boolean canStartTask(Task task) {
		if (currentTask == null && task instanceof LoaderHaulageTask loaderTask && !loaderTask.checkBlocked()) {
			return true;
		}
		return false;
	}

	/**
	 * Binds the task and registers the loader with each location it will use. At a Stope source,
	 * it becomes the stope's current loader and tryStart is called on the stope's
	 * HaulageStopeFeature. It is also added as outbound transporter of the source and as inbound
	 * transporter of every destination. finishCurrentTask reverses each of these registrations.
	 */
	@Override
	public void startTask(Task task) {
		currentTask = (LoaderHaulageTask) task;
		TransportationSource loadingLocation;
		if ((loadingLocation = currentTask.getLoadingLocation()) instanceof Stope) {
			var stope = (Stope) loadingLocation;
			stope.getFeature(HaulageStopeFeature.class).addCurrentLoader(container());
			stope.getFeature(HaulageStopeFeature.class).tryStart();
		}
		currentTask.getLoadingLocation().addOutboundTransporter(container());
		currentTask.getDestinations().forEach(d -> d.addInboundTransporter(container()));
	}


	/**
	 * Advances the cycle by at most one phase. A branch whose wait is unfinished (position not
	 * reached, slot not granted, loading or unloading still running) returns without any change,
	 * so an early call leaves the state as it was. Completion callbacks re-enter either directly
	 * or through onStepFinished.
	 */
	@Override
	public void startNextStep() {
		if (currentState() == State.NONE) {
			// NONE starts a cycle by driving to the source's outbound entry; arrival ends the step
			// through onStepFinished, which hands control to EquipmentControlFeature instead of
			// continuing here directly.
			receiveMessage(State.MOVING_TO_PRE_LOADING_POSITION);
			getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getLoadingLocation().getOutboundEntryPosition(),
					this::onStepFinished);
		} else if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {
			// The position check leaves the state unchanged if this branch runs before the entry
			// is reached; the granted pre-loading request then ends the step through
			// onStepFinished.
			if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getLoadingLocation().getOutboundEntryPosition())) {
				receiveMessage(State.AT_PRE_LOADING_POSITION);
				currentTask.getLoadingLocation().getPreLoadingService().placeRequest(container(), x -> onStepFinished());
			}
		} else if (currentState() == State.AT_PRE_LOADING_POSITION) {
			// Proceeds only once the pre-loading service has admitted this loader.
			if (currentTask.getLoadingLocation().getPreLoadingService().getServicedUnits().contains(container())) {
				receiveMessage(State.MOVING_TO_LOADING_POSITION);
				getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getLoadingLocation().getOutboundPosition(), 
						() -> {
							// At a Stope, reaching the loading position ends the step, which
							// matches canInterruptStep allowing an interruption there; other
							// sources go straight on to request the loading slot.
							if (currentTask.getLoadingLocation() instanceof Stope) {
								onStepFinished();
							} else {
								startNextStep();
							}
						});
			}
		} else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
			if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getLoadingLocation().getOutboundPosition())) {
				// Snapshot taken before loading so the completion callback credits only newly
				// loaded material, e.g. 2 t already aboard and 10 t after loading gives 8 t
				// extracted.
				Accumulator<Material> materialBeforeLoading = container().getBunker().getContentsDescriptor();
				currentTask.getLoadingLocation().getLoadingService().placeRequest(container(), x -> {
					receiveMessage(State.LOADING);
					// Paired with tryRollbackCapacity in the LOADING branch, which runs after the
					// loading and pre-loading slots are released.
					getFeature(BunkerFeature.class).applyFillFactor();
					getFeatureOrThrow(LoadingFeature.class).startLoading(currentTask.getLoadingLocation(), () -> {
						Accumulator<Material> extractedMaterials = container().getBunker().getContentsDescriptor().getDifference(materialBeforeLoading);
						TransportationSource loadingLocation;
						if ((loadingLocation = currentTask.getLoadingLocation()) instanceof Stope) {
							var stope = (Stope) loadingLocation;
							// Each material's tonnage is credited to the loader's statistics under
							// its mining type, while the stope records the whole extraction and
							// one more scoop; a CrossDockPoint source instead records the summed
							// tonnage as hauled from that point.
							extractedMaterials.getElements().forEach(
									m -> doIfFeaturePresent(LoaderStatsFeature.class, f->f.getTonsExtracted().add(m.getOreType().getMiningType(), extractedMaterials.get(m)))
									);

							stope.doIfFeaturePresent(StatsStopeFeature.class, f->f.addTonnesHauledFromStopesCumulative(time(), extractedMaterials));
							stope.doIfFeaturePresent(StatsStopeFeature.class, f->f.getScoopsLoadedCumulative().addStepChange(time(), 1.0));
						} else if ((loadingLocation = currentTask.getLoadingLocation()) instanceof CrossDockPoint) {
							var cdp = (CrossDockPoint) loadingLocation;
							cdp.getHauledFromCDPsCumulative().addStepChange(time(), extractedMaterials.getSum());
						}
						doIfFeaturePresent(LoaderStatsFeature.class, f->f.addLoadedScoop());
						startNextStep();
					});
				});
			}
		} else if (currentState() == State.LOADING) {
			// Reached from the loading callback, or after interruptStepInternal forced
			// finishLoading; it acts only once LoadingFeature is idle and this loader still holds
			// the loading slot.
			if (getFeatureOrThrow(LoadingFeature.class).currentState() == LoadingFeature.State.NONE 
					&& currentTask.getLoadingLocation().getLoadingService().getServicedUnits().contains(container())) {
				currentTask.getLoadingLocation().getLoadingService().release(container());
				currentTask.getLoadingLocation().getPreLoadingService().release(container());
				getFeature(BunkerFeature.class).tryRollbackCapacity();
				// An empty bunker after loading ends the cycle without a trip; otherwise the first
				// destination able to accept the loader is chosen and the loader drives to its
				// entry.
				if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
					receiveMessage(State.NONE);
					onStepFinished();
				} else {
					currentTask.setCurrentDestination(getNextDestination());
					receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getCurrentDestination().getInboundEntryPosition(), 
							this::startNextStep);
				}
			}
		} else if (currentState() == State.MOVING_TO_PRE_UNLOADING_POSITION) {
			// On arrival, the destination is chosen again, since acceptance may have changed
			// during the trip. If another destination is now preferred, the loader re-routes
			// without queueing here.
			if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getCurrentDestination().getInboundEntryPosition())) {
				receiveMessage(State.AT_PRE_UNLOADING_POSITION);
				var currentPreferredDestination = getNextDestination();
				if (currentPreferredDestination == currentTask.getCurrentDestination()) {
					TransportationDestination currentDestination;
					// Cross-dock path, taken only when the task does cross-docking, the
					// destination is a CrossDockPoint and this loader does not yet hold that
					// point's loader slot.
					if (currentTask.doCrossDocking() 
							&& (currentDestination = currentTask.getCurrentDestination()) instanceof CrossDockPoint) {
						var crossDockPoint = (CrossDockPoint) currentDestination;
						if (!crossDockPoint.getLoaderService().getServicedUnits().contains(container())) {
							currentTask.setCurrentCrossDockingLocation(crossDockPoint);
							// If the loader holding the slot sits in WAITING_FOR_CROSS_DOCKING
							// with an empty bunker, it is prompted to run its waiting logic, which
							// can make it finish cross-docking and free the slot.
							if (!crossDockPoint.getLoaderService().getServicedUnits().isEmpty()) {
								var firstLoader = crossDockPoint.getLoaderService().getServicedUnits().getFirst();
								var firstLoaderHaulageFeature = firstLoader.getFeature(LoaderHaulageFeature.class);
								if (firstLoaderHaulageFeature.currentState() == State.WAITING_FOR_CROSS_DOCKING
										&& firstLoader.getFeature(BunkerFeature.class).bunker().isEmpty() ) {
									firstLoaderHaulageFeature.startNextStep();
								}
							}
									
							// Occupancy is read before this loader queues. If the slot was free,
							// the loader heads for the cross-dock position at once. Otherwise it
							// stays at the entry until the granted request calls
							// onWaitingForCrossDocking.
							var otherUnitServiced = !crossDockPoint.getLoaderService().getServicedUnits().isEmpty();
							startCrossDocking();
							if (!otherUnitServiced) {
								startNextStep();
							}
							return;
						}
						
					}
					// Ordinary destination: queue for its inbound service; the grant re-enters
					// this method in AT_PRE_UNLOADING.
					currentTask.getCurrentDestination().getInboundService().placeRequest(container(), x->startNextStep());
				} else {
					currentTask.setCurrentDestination(currentPreferredDestination);
					receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getCurrentDestination().getInboundEntryPosition(), 
							this::startNextStep);
				}
			}
		} else if (currentState() == State.AT_PRE_UNLOADING_POSITION) {
			// Without a cross-dock location, the inbound slot is held only while waiting at the
			// entry and is released as the loader leaves for the unloading position.
			if (currentTask.getCurrentCrossDockingLocation() == null) {
				if (currentTask.getCurrentDestination().getInboundService().getServicedUnits().contains(container())) {
					currentTask.getCurrentDestination().getInboundService().release(container());
					receiveMessage(State.MOVING_TO_UNLOADING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getCurrentDestination().getInboundPosition(),
							this::startNextStep);
				}
			} else {
				// Cross-dock case: the loader moves on when the point's loader slot is free or
				// already held by this loader.
				if (currentTask.getCurrentCrossDockingLocation().getLoaderService().getServicedUnits().isEmpty()
						|| currentTask.getCurrentCrossDockingLocation().getLoaderService().getServicedUnits().contains(container())) {
					receiveMessage(State.MOVING_TO_CROSS_DOCKING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getCurrentCrossDockingLocation().getOutboundPosition(),
							this::startNextStep);
				}
			}
		} else if (currentState() == State.MOVING_TO_UNLOADING_POSITION) {
			if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getCurrentDestination().getInboundPosition())) {
				// The destination is checked once more on arrival at the unloading position; a
				// change sends the loader back to the new destination's entry.
				var currentPreferredDestination = getNextDestination();
				if (currentPreferredDestination == currentTask.getCurrentDestination()) {
					receiveMessage(State.UNLOADING);
					// Passing true lets an ExtendableCapacityDestination extend capacity for this
					// bunker, with a rollback after unloading.
					startUnloading(currentTask.getCurrentDestination(), true);
				} else {
					currentTask.setCurrentDestination(currentPreferredDestination);
					receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getCurrentDestination().getInboundEntryPosition(), 
							this::startNextStep);
				}
			}
		} else if (currentState() == State.UNLOADING) {
			// After an unload, a bunker that still holds material triggers another trip to the
			// next acceptable destination; an empty bunker ends the cycle.
			if (getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.NONE) {
				if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
					receiveMessage(State.NONE);
					onStepFinished();
				} else {
					currentTask.setCurrentDestination(getNextDestination());
					receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask.getCurrentDestination().getInboundEntryPosition(), 
							this::startNextStep);
				}
			}
		} else if (currentState() == State.MOVING_TO_CROSS_DOCKING_POSITION) {
			// Arrival at the point's outbound position starts waiting; onWaitingForCrossDocking
			// then ends the step if the bunker is empty, or re-enters here to decide what to do.
			if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask.getCurrentCrossDockingLocation().getOutboundPosition())) {
				receiveMessage(State.WAITING_FOR_CROSS_DOCKING);
				onWaitingForCrossDocking();
			}
		} else if (currentState() == State.WAITING_FOR_CROSS_DOCKING) {
			// The checks below apply only while this loader holds the point's loader slot; they
			// run in order, and the first one that acts returns.
			if (currentTask.getCurrentCrossDockingLocation().getLoaderService().getServicedUnits().contains(container())) {
				// An empty loader yields the slot whenever another loader is queued for it.
				if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()
						&& !currentTask.getCurrentCrossDockingLocation().getLoaderService().getWaitingUnits().isEmpty()) {
					receiveMessage(State.NONE);
					finishCrossDocking();
					onStepFinished();
					return;
				} else if (tryStartCrossDocking()) {
					receiveMessage(State.CROSS_DOCKING);
					return;
				} else if ((!getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty() 
						|| !currentTask.getCurrentCrossDockingLocation().getBunker().isEmpty())){
					
					var truckAtCrossDockingPreLoadingPosition = getTruckAtCrossDockingPreLoadingPosition();
					if (truckAtCrossDockingPreLoadingPosition != null && !hasCrossDockingServicedUnit()) {
						truckAtCrossDockingPreLoadingPosition.getFeatureOrThrow(TruckHaulageFeature.class).startNextStep();
						return;
					}
				}
				
				// An empty loader leaves, unless the WAIT_FOR_TRUCK condition holds; in that case
				// it stays to load trucks from the stockpile.
				if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
					if (!isWaitForTruckRequired()) {
						receiveMessage(State.NONE);
						finishCrossDocking();
						onStepFinished();
						return;
					}
				} else if (getTruckAtCrossDockingLoadingPosition() == null 
						&& getTruckAtCrossDockingPreLoadingPosition() == null
						&& !isWaitForTruckRequired()
						) {
					if (currentTask.getCurrentCrossDockingLocation() instanceof ExtendableCapacityDestination ecd
							&& ecd.isCapacityExtensionNeeded(getFeatureOrThrow(BunkerFeature.class).bunker())) {
						//Cross-docking location needs extra capacity for this load, keep waiting
						return;
					}
					receiveMessage(State.CROSS_DOCKING_UNLOADING);
					startUnloading(currentTask.getCurrentCrossDockingLocation(), false);
					return;
				}
			}
		} else if (currentState() == State.CROSS_DOCKING_UNLOADING) {
			if (getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.NONE) {
				// After dumping, if the WAIT_FOR_TRUCK condition now holds, the loader returns to
				// waiting and tries to load a truck straight away; otherwise an empty loader ends
				// its cross-docking.
				if (isWaitForTruckRequired()) {
					receiveMessage(State.WAITING_FOR_CROSS_DOCKING);
					if (tryStartCrossDocking()) {
						receiveMessage(State.CROSS_DOCKING);
						return;
					}
				} else if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
					receiveMessage(State.NONE);
					finishCrossDocking();
					onStepFinished();
				}
			}
		}
	}

	/**
	 * True only under CrossDockingPolicy.WAIT_FOR_TRUCK, when the point holds material, no loader
	 * is queued for its loader slot, and its stockpile is at least the summed bunker capacity of
	 * the Truck outbound transporters. Example: a stockpile of 60 t with trucks of 30 t and 20 t
	 * gives 60 >= 50, true; with 40 t it is false. Non-truck transporters add nothing to the sum.
	 */
	protected boolean isWaitForTruckRequired() {
		if (currentTask.getCrossDockingPolicy() == CrossDockingPolicy.WAIT_FOR_TRUCK) {
			var crossDockingLocation = currentTask.getCurrentCrossDockingLocation();
			if (crossDockingLocation.getBunker().getContentsAmount() > 0
					&& crossDockingLocation.getLoaderService().getWaitingUnits().isEmpty()
					&& !crossDockingLocation.getOutboundTransporters().isEmpty()) {
				return Compare.moreEqualThan(crossDockingLocation.getBunker().getContentsAmount(), crossDockingLocation.getOutboundTransporters().stream()
					.filter(Truck.class::isInstance)
					.map(Truck.class::cast)
					.mapToDouble(truck -> truck.getBunker().getCapacity()).sum());
			}
		}
		
		
		return false;
	}
	
	/**
	 * Starts one loading step into the truck waiting at the cross-dock loading position and
	 * returns true. It returns false when there is no source material, no such truck, or nothing
	 * the truck would take. The loader's own bunker is the source while it holds material;
	 * otherwise the point's stockpile is loaded through its outbound flow element. The completion
	 * callback calls this method again, so trucks keep being fed until one condition fails.
	 */
	protected boolean tryStartCrossDocking() {
		var currentCrossDockingLocation = currentTask.getCurrentCrossDockingLocation();
		boolean loadingFromBuffer = !getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty();
		var sourceBunker = loadingFromBuffer ? getFeatureOrThrow(BunkerFeature.class).bunker() : currentCrossDockingLocation.getBunker();
		currentLoadedTruck = getTruckAtCrossDockingLoadingPosition();
		if (!sourceBunker.isEmpty() && currentLoadedTruck != null) {
			var truckLoadingFeature = currentLoadedTruck.getFeatureOrThrow(TruckLoadingFeature.class);
			var materialToLoad = truckLoadingFeature.getCurrentLoadingMaterial(sourceBunker);
			if (truckLoadingFeature.currentState() == LoadingFeature.State.WAIT_FOR_LOADING 
					&& Compare.moreThan(materialToLoad.getSum(), 0.0)) {
				var truckMaterialBeforeLoading = currentLoadedTruck.getFeature(BunkerFeature.class).bunker().getContentsDescriptor();
				var loaderMaterialBeforeUnloading = container().getBunker().getContentsDescriptor().getCopy();
				truckLoadingFeature.startLoadingStep(container(), loadingFromBuffer ? sourceBunker : currentCrossDockingLocation.getOutboundFlowElement(),
					sourceBunker, materialToLoad, getCrossDockingDuration(sourceBunker), () -> {
						// crossDockedMaterial is what left the loader's bunker and counts as task
						// work; materialLoadedToTruck is what the truck gained and feeds the point
						// and loader statistics.
						var crossDockedMaterial = loaderMaterialBeforeUnloading.getDifference(container().getBunker().getContentsDescriptor());
						var materialLoadedToTruck = currentLoadedTruck.getFeature(BunkerFeature.class).bunker().getContentsDescriptor().getDifference(truckMaterialBeforeLoading);
						currentTask.incrementWork(crossDockedMaterial.getSum());
						currentTask.addFinishedWorkingStepAtCurrentSession();
						if (currentCrossDockingLocation instanceof CrossDockPoint cdp) {
							cdp.getHauledFromCDPsCumulative().addStepChange(time(), materialLoadedToTruck.getSum());
						}
						doIfFeaturePresent(LoaderStatsFeature.class, f-> f.addTonsLoadedToTrucks(materialLoadedToTruck.getSum()));
						tryStartCrossDocking();
					});
				
				return true;
			}
		}
		// Only CROSS_DOCKING is changed here; a caller in WAITING_FOR_CROSS_DOCKING sets
		// CROSS_DOCKING itself on a true result.
		if (currentState() == State.CROSS_DOCKING) {
			receiveMessage(State.WAITING_FOR_CROSS_DOCKING);
			onWaitingForCrossDocking();
		}
		
		return false;
	}

	/**
	 * Duration of one cross-dock loading step. Tipping the loader's own bunker into a truck costs
	 * one unloading duration. Loading from the stockpile takes as many shovel passes as the
	 * truck's requested volume needs, each one a loading plus an unloading duration. Shovel
	 * capacity is the bunker capacity times a freshly sampled fill factor. Example: 25 requested,
	 * capacity 10, fill 0.8 gives 8 per pass and ceil(3.125) = 4 passes; with durations 30 and 20
	 * that is 200.
	 */
	protected double getCrossDockingDuration(Bunker<Material> sourceBunker) {
		if (sourceBunker != currentTask.getCurrentCrossDockingLocation().getBunker()) {
			//CDP Unloading
			return getFeature(LoaderUnloadingFeature.class).getUnloadingDuration();
		}
		var truck = getTruckAtCrossDockingLoadingPosition();
		var volumeToLoad = truck.getFeature(TruckLoadingFeature.class).getCurrentLoadingMaterial(sourceBunker).getSum();
		// A zero volume would give zero passes; tryStartCrossDocking calls this only after
		// checking a positive amount for the same truck and bunker.
		if (volumeToLoad == 0) {
			throw new IllegalStateException("Trying to load 0 tones to truck");
		}
		var shovelCapacity = container().getBunker().getCapacity() * getFeature(BunkerFeature.class).getFillFactor().sample();
		return Math.ceil(volumeToLoad / shovelCapacity)
			*(getFeature(LoaderLoadingFeature.class).getLoadingDuration() + getFeature(LoaderUnloadingFeature.class).getUnloadingDuration());
	}

	/**
	 * Hands the end of a step to EquipmentControlFeature.
	 */
	protected void onStepFinished() {
		getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
	}

	/**
	 * First destination that can accept this loader; when none can, the first listed destination
	 * is used anyway, so the loader still travels there and queues.
	 */
	protected TransportationDestination getNextDestination() {
		return currentTask.getDestinations().stream()
				.filter(dest -> dest.canAcceptInboundTransporter(container()))
				.findFirst()
				.orElse(currentTask.getDestinations().getFirst());
	}

	/**
	 * Starts an unload into destination, crediting the unloaded amount to the task as work plus
	 * one finished working step. With tryExtendCapacity set and an ExtendableCapacityDestination,
	 * capacity is extended for this bunker first and rolled back in the completion callback.
	 * Completion ends the step through onStepFinished rather than re-entering startNextStep
	 * directly.
	 */
	protected void startUnloading(TransportationLocation destination, boolean tryExtendCapacity) {
		if (tryExtendCapacity && destination instanceof ExtendableCapacityDestination dest) {
			dest.tryExtendCapacity(getFeatureOrThrow(BunkerFeature.class).bunker());
		}
		// Example: 12 t before unloading and 4 t left after gives 8 t of task work.
		var materialBeforeUnloading = container().getBunker().getContentsDescriptor().getCopy();
		getFeatureOrThrow(UnloadingFeature.class).start(() -> {
			currentTask.incrementWork(materialBeforeUnloading.getDifference(container().getBunker().getContentsDescriptor()).getSum());
			currentTask.addFinishedWorkingStepAtCurrentSession();
			if (tryExtendCapacity && destination instanceof ExtendableCapacityDestination extendable) {
				extendable.tryRollbackCapacity();
			}
			onStepFinished();
		});
	}
	
	/**
	 * Queues for the point's loader slot, whose grant calls onWaitingForCrossDocking, and
	 * subscribes the three wake-up handlers. Every path in this class from a cross-docking state
	 * back to NONE calls finishCrossDocking to undo this.
	 */
	protected void startCrossDocking() {
		var currentCrossDockingLocation = currentTask.getCurrentCrossDockingLocation();
		currentCrossDockingLocation.getLoaderService().placeRequest(container(), x->onWaitingForCrossDocking());
		currentCrossDockingLocation.getBunker().addInflowElementDisconnectedHandler(crossDockingMaterialArrived);
		currentCrossDockingLocation.getPreLoadingService().addServiceStartedHandler(equipmentArrivedToCrossDockingLoadingQueueHandler);
		currentCrossDockingLocation.addOutboundTransportersChangedHandler(crossDockingOutboundTransportersChangedHandler);
	}
	
	/**
	 * Unsubscribes the handlers, then releases the loader slot if held or withdraws the request if
	 * still queued. Clearing the location leaves the cross-dock helpers with no location, so they
	 * must not be called until a new one is set.
	 */
	protected void finishCrossDocking() {
		var currentCrossDockingLocation = currentTask.getCurrentCrossDockingLocation();
		currentCrossDockingLocation.getBunker().removeInflowElementDisconnectedHandler(crossDockingMaterialArrived);
		currentCrossDockingLocation.getPreLoadingService().removeServiceStartedHandler(equipmentArrivedToCrossDockingLoadingQueueHandler);
		currentCrossDockingLocation.removeOutboundTransportersChangedHandler(crossDockingOutboundTransportersChangedHandler);
		
		if (currentCrossDockingLocation.getLoaderService().getServicedUnits().contains(container())) {
			currentCrossDockingLocation.getLoaderService().release(container());
		} else if (currentCrossDockingLocation.getLoaderService().getWaitingUnits().contains(container()) ){
			currentCrossDockingLocation.getLoaderService().cancelRequest(container());
		}
		currentTask.setCurrentCrossDockingLocation(null);
	}
	
	/**
	 * The cross-dock event handlers act only in WAITING_FOR_CROSS_DOCKING, so events during
	 * travel, loading or unloading are ignored; each re-runs the waiting logic through
	 * onWaitingForCrossDocking.
	 */
	protected void onCrossDockingMaterialArrived(FlowConnection<Material> inboundConnection) {
		if (currentState() == State.WAITING_FOR_CROSS_DOCKING) {
			onWaitingForCrossDocking();
		}
	}
	
	protected void onCrossDockingOutboundTransportersChanged() {
		if (currentState() == State.WAITING_FOR_CROSS_DOCKING) {
			onWaitingForCrossDocking();
		}
	}
	
	/**
	 * An arrival in the pre-loading queue is ignored while a truck already holds, or waits for,
	 * the loading slot.
	 */
	protected void onEquipmentArrivedToCrossDockingLoadingQueue(Equipment unit, Object x) {
		if (currentState() == State.WAITING_FOR_CROSS_DOCKING && !hasCrossDockingServicedUnit()) {
			onWaitingForCrossDocking();
		}
	}
	
	/**
	 * Ends the step when the loader is empty, otherwise re-enters startNextStep; also used as the
	 * callback for a granted loader-slot request.
	 */
	protected void onWaitingForCrossDocking() {
		if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
			//if unit waiting but bunker is empty, just start next step
			onStepFinished();
			return;
		} else {
			startNextStep();
		}
	}
	
	/**
	 * True when the first unit serviced by, or the first unit queued for, the point's loading
	 * service is a Truck.
	 */
	protected boolean hasCrossDockingServicedUnit() {
		var crossDockingLocation = currentTask.getCurrentCrossDockingLocation();
		if ((!crossDockingLocation.getLoadingService().getServicedUnits().isEmpty()
				&&  crossDockingLocation.getLoadingService().getServicedUnits().getFirst() instanceof Truck)
				|| (!crossDockingLocation.getLoadingService().getWaitingUnits().isEmpty()
						&& crossDockingLocation.getLoadingService().getWaitingUnits().getFirst() instanceof Truck)) {
			return true;
		}
		return false;
	}
	
	/**
	 * First unit admitted to the point's pre-loading service if it is a Truck, else null.
	 */
	protected Truck getTruckAtCrossDockingPreLoadingPosition() {
		var nextEquipment = currentTask.getCurrentCrossDockingLocation().getPreLoadingService().getServicedUnits().stream().findFirst().orElse(null);
		return nextEquipment instanceof Truck truck ? truck : null;
	}
	
	/**
	 * Only a truck whose LoadingFeature is in WAIT_FOR_LOADING counts; in any other loading state
	 * the result is null.
	 */
	protected Truck getTruckAtCrossDockingLoadingPosition() {
		var nextEquipment = currentTask.getCurrentCrossDockingLocation().getLoadingService().getServicedUnits().stream().findFirst().orElse(null);
		return nextEquipment instanceof Truck truck 
				&& truck.getFeatureOrThrow(LoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING ?
					truck : null;
	}

	/**
	 * Truck most recently picked by tryStartCrossDocking; may be null.
	 */
	public Truck getCurrentLoadedEquipment() {
		return currentLoadedTruck;
	}

	/**
	 * Any state other than NONE counts as inside a step.
	 */
	@Override
	public boolean isInsideStep() {
		if (currentState() != LoaderHaulageFeature.State.NONE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lists the states that interruptStepInternal can unwind; each condition here has a matching
	 * branch there, so the two must change together. Loading is interruptible only while waiting
	 * on an empty source. Unloading is interruptible when idle and empty, or when a load waits to
	 * be unloaded. Travel to the cross-dock position is interruptible only when the loader is
	 * empty.
	 */
	@Override
	public boolean canInterruptStep() {
		if (currentState() == LoaderHaulageFeature.State.MOVING_TO_PRE_LOADING_POSITION
				|| currentState() == LoaderHaulageFeature.State.AT_PRE_LOADING_POSITION
				|| currentState() == LoaderHaulageFeature.State.WAITING_FOR_CROSS_DOCKING
				|| (currentState() == LoaderHaulageFeature.State.MOVING_TO_LOADING_POSITION && currentTask.getLoadingLocation() instanceof Stope)
				|| (currentState() == LoaderHaulageFeature.State.MOVING_TO_CROSS_DOCKING_POSITION && getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty())
				//LOADING
				|| (currentState() == LoaderHaulageFeature.State.LOADING 
						&& getFeatureOrThrow(LoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING
						&& currentTask.getLoadingLocation().getBunker().isEmpty())
				//UNLOADING
				|| (currentState() == LoaderHaulageFeature.State.UNLOADING
						&& getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.NONE
						&& getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty())
				|| (currentState() == LoaderHaulageFeature.State.UNLOADING
						&& getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.WAIT_UNLOADING
						&& !getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty())
				//CROSS-DOCKING_UNLOADING
				|| (currentState() == LoaderHaulageFeature.State.CROSS_DOCKING_UNLOADING
						&& getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.NONE
						&& getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty())
				) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * After unwinding, a loader back in NONE asks EquipmentControlFeature for its next step; one
	 * still in a cycle (loading forced to finish, or an unload restarted) continues it here.
	 */
	@Override
	public void interruptStep() {
		interruptStepInternal();
		if (!isInsideStep()) {
			getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
		} else {
			//Continue to execute current cycle
			startNextStep();
		}
		
	}

	/**
	 * Unwinds the current phase: it cancels movement, releases or withdraws service requests and
	 * resets to NONE, or, with material aboard, turns the interruption into an unload. A state
	 * outside canInterruptStep's list throws IllegalStateException.
	 */
	protected void interruptStepInternal() {
		if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {			
			getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
			receiveMessage(State.NONE);
		} else if (currentState() == State.AT_PRE_LOADING_POSITION) {
			//Notify state machine and release pre-loading service
			receiveMessage(State.NONE);
			releasePreLoadingService();
		} else if (currentState() == State.MOVING_TO_LOADING_POSITION && currentTask.getLoadingLocation() instanceof Stope) {
			//Stop moving, notify state machine and release pre-loading service
			getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
			receiveMessage(State.NONE);
			releasePreLoadingService();
		} else if (currentState() == State.LOADING 
				&& getFeatureOrThrow(LoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING
				&& currentTask.getLoadingLocation().getBunker().isEmpty()) {
			// Forcing the loading to finish leaves the state in LOADING; the next startNextStep
			// releases the loading slots once LoadingFeature is idle, then decides whether to haul
			// or end.
			getFeatureOrThrow(LoadingFeature.class).finishLoading();
		} else if (currentState() == State.WAITING_FOR_CROSS_DOCKING) {
			if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
				finishCrossDocking();
				receiveMessage(State.NONE);
			} else {
				// A loaded loader interrupted while waiting dumps into the point's stockpile, here
				// with capacity extension allowed.
				receiveMessage(State.CROSS_DOCKING_UNLOADING);
				startUnloading(currentTask.getCurrentCrossDockingLocation(), true);
			}
		} else if (currentState() == State.MOVING_TO_CROSS_DOCKING_POSITION && getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
			finishCrossDocking();
			getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
			receiveMessage(State.NONE);
		} else if (currentState() == State.UNLOADING 
				&& getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.NONE
				&& getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
			receiveMessage(State.NONE);
		} else if (currentState() == State.UNLOADING 
				&& getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.WAIT_UNLOADING
				&& !getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
			//Order unloading at current destination without destination lookup logic. 
			startUnloading(currentTask.getCurrentDestination(), true);
		} else if (currentState() == State.CROSS_DOCKING_UNLOADING 
				&& getFeatureOrThrow(UnloadingFeature.class).currentState() == UnloadingFeature.State.NONE
				&& getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
			finishCrossDocking();
			receiveMessage(State.NONE);
		} else {
			throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
		}
	}

	/**
	 * Frees the loading slot if held, or withdraws the request if still queued; a loader in
	 * neither list is left as is.
	 */
	protected void releaseLoadingService() {
		if (currentTask.getLoadingLocation().getLoadingService().getServicedUnits().contains(container())) {
			currentTask.getLoadingLocation().getLoadingService().release(container());
		} else if (currentTask.getLoadingLocation().getLoadingService().getWaitingUnits().contains(container())) {
			currentTask.getLoadingLocation().getLoadingService().cancelRequest(container());
		}
	}
	
	/**
	 * Same release-or-withdraw rule for the pre-loading slot, used when a cycle is abandoned
	 * before loading.
	 */
	protected void releasePreLoadingService() {
		if (currentTask.getLoadingLocation().getPreLoadingService().getServicedUnits().contains(container())) {
			currentTask.getLoadingLocation().getPreLoadingService().release(container());
		} else if (currentTask.getLoadingLocation().getPreLoadingService().getWaitingUnits().contains(container())) {
			currentTask.getLoadingLocation().getPreLoadingService().cancelRequest(container());
		}
	}

	/**
	 * Unwinds the step when canInterruptStep allows it, then removes every registration made in
	 * startTask, interrupts the stope's haulage for a Stope source, and drops the task.
	 */
	@Override
	public void finishCurrentTask() {
		if (canInterruptStep()) {
			interruptStepInternal();
		}
		TransportationSource loadingLocation;
		if ((loadingLocation = currentTask.getLoadingLocation()) instanceof Stope) {
			var stope = (Stope) loadingLocation;
			stope.getFeature(HaulageStopeFeature.class).removeCurrentLoader(container());
			stope.getFeature(HaulageStopeFeature.class).interrupt();
		}
		currentTask.getLoadingLocation().removeOutboundTransporter(container());
		currentTask.getDestinations().forEach(d -> d.removeInboundTransporter(container()));
		currentTask = null;
	}

	@Override
	public LoaderHaulageTask currentTask() {
		return currentTask;
	}
	
	/**
	 * Unwinds the current step when possible; in NONE it does nothing, and any other
	 * non-interruptible state throws. The task itself stays assigned.
	 */
	@Override
	public void interruptCurrentTask() {
		if (canInterruptStep()) {
			interruptStepInternal();
		} else if (currentState() != State.NONE) {
			throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
		}
	}

	@Override
	public boolean needsToFinishTask() {
		return false;
	}

	/**
	 * Mid-cycle steps always proceed. A new cycle starts only if the time left in the shift covers
	 * the estimated cycle; without a ShiftsFeature the remaining time is Double.MAX_VALUE, so it
	 * always starts. Example: 300 left against an estimate of 320 refuses the cycle.
	 */
	@Override
	public boolean canStartNextStep() {
		if (currentState() == State.NONE) {
			if (calculateIfFeaturePresent(ShiftsFeature.class, 
					f -> f.getTimeToCurrentShiftEnd(), Double.MAX_VALUE) >= getEstimatedNextCycleDuration()) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Estimate for one full cycle: loading and unloading durations at factor 1.0, empty travel
	 * from the current position to the source's outbound position, and travel with a full bunker
	 * (mass equal to bunker capacity) from there to the current destination's entry.
	 */
	protected double getEstimatedNextCycleDuration() {
		RoadGraphPath loadingPath = getRoadsEnvironment().getPath(
				container().getCurrentPosition(),
				currentTask.getLoadingLocation().getOutboundPosition(),
				container()
				);
		
		RoadGraphPath unloadingPath = getRoadsEnvironment().getPath(
				currentTask.getLoadingLocation().getOutboundPosition(),
				currentTask.getCurrentDestination().getInboundEntryPosition(),
				container());
		
		return getFeature(LoaderLoadingFeature.class).getEstimatedLoadingDuration(currentTask.getLoadingLocation(), 1.0)
				+ getFeature(LoaderUnloadingFeature.class).getEstimatedUnloadingDuration(1.0)
				+ getEstimatedTravelTime((AgentGraphPath<RoadNode, RoadGraphArc>) loadingPath, getFeature(TransporterEquipmentFeature.class), 0)
				+ getEstimatedTravelTime((AgentGraphPath<RoadNode, RoadGraphArc>) unloadingPath, getFeature(TransporterEquipmentFeature.class), 
						container().getFeatureOrThrow(BunkerFeature.class).bunker().getCapacity());
	}
	
	protected MineRoadsEnvironment getRoadsEnvironment() {
		return container().getModel().getRoadsEnvironment();
	}

	/**
	 * Sums each arc's travelled length divided by the speed for that arc and load. Example: 100 at
	 * speed 5 plus 50 at speed 2.5 gives 20 + 20 = 40.
	 */
	protected double getEstimatedTravelTime(AgentGraphPath<RoadNode, RoadGraphArc> path, TransporterEquipmentFeature feature, double loadedMass) {
		return path.getArcs().stream()
				.mapToDouble(arc -> path.getLengthAlongArc(arc) / feature.getSpeed(arc, loadedMass))
				.sum();
	}	
}
