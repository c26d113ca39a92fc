/*
 * Drives one truck through repeated haul cycles for a TruckHaulageTask. The truck drives to the
 * source's outbound position, queues through the source's pre-loading and loading services, loads,
 * then drives to a destination's inbound entry, queues at its inbound service and unloads, either
 * ending the cycle or moving on to another destination while material remains. The current State
 * and the truck's membership in each service's waiting or serviced set record progress;
 * startNextStep reads both to issue the next move or request. Completion callbacks
 * (onStepFinished, which hands control to EquipmentControlFeature, or startNextStep directly)
 * continue the cycle. startTask must set currentTask before startNextStep or the cycle estimate
 * runs.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.utils.container.Accumulator;

/**
 * Works only with a Truck container, which container() casts to.
 */
public class TruckHaulageFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

	/**
	 * Null between tasks: startTask sets it and finishCurrentTask clears it, while
	 * interruptCurrentTask keeps it so the same task can resume.
	 */
	protected TruckHaulageTask currentTask;

	/**
	 * NONE means between cycles; every other value means a cycle is under way, which is what
	 * isInsideStep reports.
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
		UNLOADING
	}

	public TruckHaulageFeature(Truck container) {
		super(container);
	}

	@Override
	protected StateMachine<Object> createStateMachine() {
		// Every state change requested through receiveMessage must appear here; for example
		// UNLOADING may only go to NONE (bunker emptied) or MOVING_TO_PRE_UNLOADING_POSITION
		// (material left for another destination).
		return new StateMachine<>(State.values(), State.NONE, engine())
				.addTransition(State.NONE, State.MOVING_TO_PRE_LOADING_POSITION)
				.addTransition(State.NONE, State.AT_PRE_LOADING_POSITION)
				.addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.AT_PRE_LOADING_POSITION)
				.addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.NONE)
				.addTransition(State.AT_PRE_LOADING_POSITION, State.MOVING_TO_LOADING_POSITION)
				.addTransition(State.AT_PRE_LOADING_POSITION, State.LOADING)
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
				.setThrowExceptionForUnusedMessages(true);
	}

	@Override
	public boolean canStartTask(Task task) {
		// Only one task at a time, only haulage tasks, and never one whose checkBlocked reports
		// true.
		if (currentTask() != null) return false;
		if (!(task instanceof TruckHaulageTask)) return false;
		TruckHaulageTask truckTask = ((TruckHaulageTask)task);
		if (truckTask.checkBlocked()) return false;
		return true;
	}

	@Override
	public void startTask(Task task) {
		// The cast has no check, so callers must confirm the task with canStartTask first.
		currentTask = (TruckHaulageTask)task;
		// A Block source is told through its HaulageBlockFeature that haulage is starting.
		if (currentTask().getSource() instanceof Block) {
			Block block = (Block)currentTask().getSource();
			block.getFeature(HaulageBlockFeature.class).tryStart();
		}
	}

	@Override
	public void startNextStep() {
		// Starts a cycle only from NONE when the truck is neither at its pre-loading position
		// (either direction) nor already driving; otherwise the last two branches take over.
		if (currentState() == State.NONE && 
				!getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getPreLoadingPosition()) &&
				!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
			receiveMessage(State.MOVING_TO_PRE_LOADING_POSITION);
			getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreLoadingPosition(), this::onStepFinished);
		} else if (currentState() != State.NONE && currentState() != State.MOVING_TO_PRE_LOADING_POSITION) {
			if (currentState() == State.AT_PRE_LOADING_POSITION) {
				// The four cases follow the set membership, one transition per call: in no set,
				// request pre-loading; granted pre-loading only, request loading; holding both,
				// give up the pre-loading slot; holding only loading, go load. While a request is
				// still waiting no case matches and nothing happens until that request's callback
				// fires.
				if (!currentTask().getSource().getPreLoadingService().getWaitingUnits().contains(container()) &&
						!currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()) &&
						!currentTask().getSource().getLoadingService().getWaitingUnits().contains(container()) &&
						!currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
					currentTask().getSource().getPreLoadingService().placeRequest(container(), x -> onStepFinished());
				} else if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()) &&
						!currentTask().getSource().getLoadingService().getWaitingUnits().contains(container()) &&
						!currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
					currentTask().getSource().getLoadingService().placeRequest(container(), s -> onStepFinished());
				} else if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()) &&
						currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
					currentTask().getSource().getPreLoadingService().release(container());
					onStepFinished();
				} else if (!currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()) &&
						!currentTask().getSource().getPreLoadingService().getWaitingUnits().contains(container()) &&
						currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
					// The loading position is the same source outbound position as the pre-loading
					// one, so a truck that has not moved since arriving starts loading at once.
					if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getLoadingPosition())) {
						startLoading();
					} else {
						receiveMessage(State.MOVING_TO_LOADING_POSITION);
						getFeatureOrThrow(GraphAgentFeature.class).moveTo(getLoadingPosition(), this::onStepFinished);
					}
				}
			} else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
				if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getLoadingPosition())) {
					startLoading();
				} else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(getLoadingPosition(), this::onStepFinished);
				}
			} else if (currentState() == State.LOADING) {
				// startLoading passes startNextStep as the loading callback, so this branch runs
				// once loading ends and the loading feature is back in NONE.
				if (getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.NONE) {
					onLoadingFinished(true);
				}
			} else if (currentState() == State.MOVING_TO_PRE_UNLOADING_POSITION) {
				// Arriving at the entry may trigger one more destination check; == compares
				// identity, so only a different destination object causes a detour to that
				// destination's entry.
				if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getPreUnloadingPosition())) {
					receiveMessage(State.AT_PRE_UNLOADING_POSITION);
					TransportationDestination currentPreferredDestination =
							currentTask().isCheckAltDestsBeforeJoiningQueue() ? getNextDestination() : currentDestination();
					if (currentPreferredDestination == currentDestination()) {
						// The inbound request's callback calls startNextStep directly, which then
						// lands in the AT_PRE_UNLOADING_POSITION branch.
						currentDestination().getInboundService().placeRequest(container(), x -> startNextStep());
					} else {
						currentTask().setCurrentDestination(currentPreferredDestination);
						receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
						getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::startNextStep);
					}
				} else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::onStepFinished);
				}
			} else if (currentState() == State.AT_PRE_UNLOADING_POSITION) {
				// Stays put until the inbound service has granted the truck; the request callback
				// re-enters here.
				if (currentDestination().getInboundService().getServicedUnits().contains(container())) {
					receiveMessage(State.MOVING_TO_UNLOADING_POSITION);
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(getUnloadingPosition(), this::startNextStep);
				}
			} else if (currentState() == State.MOVING_TO_UNLOADING_POSITION) {
				// A second, optional destination check before unloading starts.
				if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getUnloadingPosition())) {
					TransportationDestination currentPreferredDestination =
							currentTask().isCheckAltDestsBeforeUnloadingStarted() ? getNextDestination() : currentDestination();
					if (currentPreferredDestination == currentDestination()) {
						startUnloading(currentPreferredDestination);
					} else {
						// The slot is released before the destination switches because
						// currentDestination() reads the task's current destination.
						currentDestination().getInboundService().release(container());
						currentTask().setCurrentDestination(currentPreferredDestination);
						receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
						getFeatureOrThrow(GraphAgentFeature.class).moveTo(
								currentDestination().getInboundEntryPosition(), this::startNextStep);
					}
				} else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
					getFeatureOrThrow(GraphAgentFeature.class).moveTo(getUnloadingPosition(), this::onStepFinished);
				}
			}
		} else if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getPreLoadingPosition())) {
			receiveMessage(State.AT_PRE_LOADING_POSITION);
			onStepFinished();
		} else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
			getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreLoadingPosition(), this::onStepFinished);
		}
	}

	/**
	 * Temporarily extends an extendable destination's capacity by the bunker's size for the
	 * duration of the unload, then rolls it back.
	 */
	protected void startUnloading(TransportationDestination currentPreferredDestination) {
		receiveMessage(State.UNLOADING);
		if (currentPreferredDestination instanceof ExtendableCapacityDestination dest) {
			dest.tryExtendCapacity(getFeatureOrThrow(BunkerFeature.class).bunker());
		}
		// A copy is taken because unloading changes the bunker contents; the summed difference
		// from it is credited to the task as work.
		Accumulator<Material> materialBeforeUnloading = container().getBunker().getContentsDescriptor().getCopy();
		getFeatureOrThrow(UnloadingFeature.class).start(() -> {
			currentTask().incrementWork(materialBeforeUnloading.getDifference(
					container().getBunker().getContentsDescriptor()).getSum());
			currentDestination().getInboundService().release(container());
			if (currentPreferredDestination instanceof ExtendableCapacityDestination dest) {
				dest.tryRollbackCapacity();
			}
			// An empty bunker ends the cycle; otherwise the leftover load is taken to the next
			// accepting destination, which may be the same one.
			if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
				getFeatureOrThrow(TruckStatsFeature.class).onCycleFinished();
				receiveMessage(State.NONE);
				onStepFinished();
			} else {
				currentTask().setCurrentDestination(getNextDestination());
				receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
				getFeatureOrThrow(GraphAgentFeature.class).moveTo(
						currentDestination().getInboundEntryPosition(), this::startNextStep);
			}
		});
	}

	/**
	 * The state changes before loading starts so that a loading callback, even an immediate one,
	 * finds LOADING in startNextStep.
	 */
	protected void startLoading() {
		receiveMessage(State.LOADING);
		getFeature(BunkerFeature.class).applyFillFactor();
		getFeatureOrThrow(TruckLoadingFeature.class).startLoading(currentTask().getSource(), this::startNextStep);
	}

	/**
	 * finishIfNone is false when called from an interruption so that control is not handed back
	 * twice; interruptStep decides the next step itself.
	 */
	protected void onLoadingFinished(boolean finishIfNone) {
		if (currentTask().getSource() instanceof Block) {
			Block block = (Block)currentTask().getSource();
			block.getFeature(HaulageBlockFeature.class).incrementRunsCount();
			block.getFeature(HaulageBlockFeature.class).tryInterrupt();
		}
		currentTask().getSource().getLoadingService().release(container());
		// The destination is chosen before any capacity rollback or empty check, so a truck
		// carrying material always has a destination to drive to.
		currentTask().setCurrentDestination(
				currentTask().isCheckAltDestsBeforeMovingToUnloading()
						? getNextDestination() : currentDestination());
		getFeature(BunkerFeature.class).tryRollbackCapacity();
		// An empty bunker here (for example, loading interrupted before any material arrived) ends
		// the cycle without driving to unload.
		if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
			receiveMessage(State.NONE);
			if (finishIfNone) onStepFinished();
		} else {
			receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
			getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::startNextStep);
		}
	}

	/**
	 * Takes the first destination, in list order, that accepts the truck, else the first one; with
	 * [A, B, C] where only B and C accept, B is returned, and with none accepting, A. The task
	 * needs at least one destination.
	 */
	protected TransportationDestination getNextDestination() {
		return currentTask.getDestinations().stream()
				.filter(dest ->  dest.canAcceptInboundTransporter(container()))
				.findFirst()
				.orElse(currentTask.getDestinations().getFirst());
	}

	protected void onStepFinished() {
		getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
	}

	@Override
	public boolean isInsideStep() {
		// AT_PRE_LOADING_POSITION and the other waiting states count as inside a step, not only
		// moves.
		if (currentState() != State.NONE) return true;
		return false;
	}

	@Override
	public boolean canInterruptStep() {
		// Interruption is allowed only before loading really begins: in the three pre-loading
		// states, or in LOADING while the loader is still in WAIT_FOR_LOADING and the truck holds
		// the loading slot. These are exactly the cases interruptStepInternal handles, and NONE
		// returns false.
		if (currentState() != State.MOVING_TO_PRE_LOADING_POSITION &&
				currentState() != State.AT_PRE_LOADING_POSITION &&
				currentState() != State.MOVING_TO_LOADING_POSITION &&
				!(currentState() == State.LOADING &&
						getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING &&
						currentTask().getSource().getLoadingService().getServicedUnits().contains(container()))) return false;
		return true;
	}

	@Override
	public void interruptStep() {
		interruptStepInternal();
		// After a LOADING interruption with material aboard, the truck is already heading to
		// unload, so no new step is requested.
		if (!isInsideStep()) getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
	}

	protected void interruptStepInternal() {
		// Each branch gives back whatever the truck holds in that state: a pending move, or
		// service slots and requests.
		if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {
			getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
			receiveMessage(State.NONE);
		} else if (currentState() == State.AT_PRE_LOADING_POSITION) {
			tryReleasePreLoadingService();
			tryReleaseLoadingService();
			receiveMessage(State.NONE);
		} else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
			tryReleaseLoadingService();
			getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
			receiveMessage(State.NONE);
		} else if (currentState() == State.LOADING &&
				getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING &&
				currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
			getFeatureOrThrow(TruckLoadingFeature.class).interruptLoading();
			// Goes through onLoadingFinished so that block counters, the loading-slot release and
			// any partial load are handled just as after a normal loading.
			onLoadingFinished(false);
		} else throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
	}

	/**
	 * Releases a granted slot, cancels a pending request, and does nothing when the truck is in
	 * neither set.
	 */
	protected void tryReleaseLoadingService() {
		if (currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
			currentTask().getSource().getLoadingService().release(container());
		} else if (currentTask().getSource().getLoadingService().getWaitingUnits().contains(container())) {
			currentTask().getSource().getLoadingService().cancelRequest(container());
		}
	}

	protected void tryReleasePreLoadingService() {
		if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container())) {
			currentTask().getSource().getPreLoadingService().release(container());
		} else if (currentTask().getSource().getPreLoadingService().getWaitingUnits().contains(container())) {
			currentTask().getSource().getPreLoadingService().cancelRequest(container());
		}
	}

	@Override
	public void finishCurrentTask() {
		// In NONE nothing needs undoing; any other non-interruptible state means the task is
		// mid-haul and cannot be dropped.
		if (canInterruptStep()) {
			interruptStepInternal();
		} else if (currentState() != State.NONE) {
			throw new IllegalStateException("finishCurrentTask: Inconsistent state");
		}
		currentTask = null;
	}

	@Override
	public void interruptCurrentTask() {
		// Same undo rules as finishCurrentTask, but the task is kept.
		if (canInterruptStep()) {
			interruptStepInternal();
		} else if (currentState() != State.NONE) {
			throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
		}
	}

	@Override
	public boolean needsToFinishTask() {
		// A haulage task never forces its own completion through this feature.
		return false;
	}

	@Override
	public boolean canStartNextStep() {
		// The shift check applies only before a new cycle from NONE: with 1200 left in the shift
		// and a 1500 estimate the cycle is refused. Without a ShiftsFeature the Double.MAX_VALUE
		// default always passes. Mid-cycle steps are always allowed.
		if (currentState() == State.NONE) {
			if (calculateIfFeaturePresent(ShiftsFeature.class, f -> f.getTimeToCurrentShiftEnd(), Double.MAX_VALUE) >=
					getEstimatedNextCycleDuration()) {
				return true;

			} else return false;
		}
		return true;
	}

	/**
	 * Adds the estimated loading and unloading durations, empty travel from the truck to the
	 * source, and travel to the current destination's entry at full bunker capacity as the loaded
	 * mass.
	 */
	protected double getEstimatedNextCycleDuration() {
		if (currentTask() == null) throw new IllegalStateException("Inconsistent state");
		RoadGraphPath loadingPath = getRoadsEnvironment().getPath(container().getCurrentPosition(),
				currentTask().getSource().getOutboundPosition(), container());
		RoadGraphPath unloadingPath = getRoadsEnvironment().getPath(currentTask().getSource().getOutboundPosition(),
				currentTask().getCurrentDestination().getInboundEntryPosition(), container());
		return getFeature(TruckLoadingFeature.class).getEstimatedLoadingDuration(currentTask().getSource(), 1.0) +
				getFeature(TruckUnloadingFeature.class).getEstimatedUnloadingDuration(1.0) +
				getEstimatedTravelTime(loadingPath, getFeature(TransporterEquipmentFeature.class), 0.0) +
				getEstimatedTravelTime(unloadingPath, getFeature(TransporterEquipmentFeature.class),
						getFeature(BunkerFeature.class).bunker().getCapacity());
	}

	protected MineRoadsEnvironment getRoadsEnvironment() {
		return container().getModel().getRoadsEnvironment();
	}

	/**
	 * Adds length divided by speed over the path's arcs; arcs of 300 and 200 at speeds 10 and 5
	 * give 30 + 40 = 70.
	 */
	protected double getEstimatedTravelTime(AgentGraphPath<RoadNode, RoadGraphArc> path, TransporterEquipmentFeature feature,
											double loadedMass) {
		return path.getArcs().stream().mapToDouble(
						arc -> path.getLengthAlongArc(arc) / feature.getSpeed(arc, loadedMass))
				.sum();
	}

	public TransportationDestination currentDestination() {
		return currentTask().getCurrentDestination();
	}

	/**
	 * The unloading spot is the inbound position, while the pre-unloading spot below is the
	 * separate inbound entry position where the queue request is made.
	 */
	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getUnloadingPosition() {
		return currentDestination().getInboundPosition();
	}

	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getPreUnloadingPosition() {
		return currentDestination().getInboundEntryPosition();
	}

	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getPreLoadingPosition() {
		return currentTask().getSource().getOutboundPosition();
	}

	/**
	 * Identical to getPreLoadingPosition, so loading needs no move after pre-loading unless the
	 * truck was displaced.
	 */
	protected GeometricGraphPosition<RoadNode, RoadGraphArc> getLoadingPosition() {
		return currentTask().getSource().getOutboundPosition();
	}

	@Override
	public TruckHaulageTask currentTask() {
		return currentTask;
	}

	@Override
	public Truck container() {
		// The constructor accepts only a Truck, so this cast holds.
		return (Truck)super.container();
	}
}
