/*
 * Runs a truck through repeated haul cycles as a state machine. The truck travels to the task
 * source's outbound position, queues through the source's pre-loading and loading services, and
 * loads. It then travels to a destination's inbound entry, queues at that destination's inbound
 * service, and unloads. Each startNextStep call reads the current state and which service queues
 * hold the truck, then performs one step. Moves, service requests and loading or unloading
 * register callbacks that re-enter either startNextStep directly or onStepFinished, which hands
 * control to EquipmentControlFeature. Callers check canStartTask, call startTask, then drive
 * steps; the interrupt and finish methods unwind service slots only in states canInterruptStep
 * accepts.
 */
package com.quanotec.minetwin.underground.simulation.haulage.truck;

import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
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
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.utils.container.Accumulator;

/**
 * Cycle feature of a Truck whose state machine holds the cycle phase, while currentTask holds the
 * task being run; the two together decide every step.
 */
public class TruckHaulageFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

    /**
     * Set by startTask without any check and cleared only by finishCurrentTask;
     * interruptCurrentTask keeps it so the same task resumes later.
     */
    protected TruckHaulageTask currentTask;

    /**
     * NONE means between cycles, where isInsideStep is false; the other values split into a
     * loading half, which can be interrupted, and an unloading half, which canInterruptStep never
     * accepts.
     */
    public enum State {
        NONE, MOVING_TO_PRE_LOADING_POSITION, AT_PRE_LOADING_POSITION, MOVING_TO_LOADING_POSITION, LOADING,
        MOVING_TO_PRE_UNLOADING_POSITION, AT_PRE_UNLOADING_POSITION, MOVING_TO_UNLOADING_POSITION, UNLOADING
    }

    /**
     * Set when interruptCurrentTask removes the truck from the source's outbound transporters; the
     * next startNextStep in NONE adds it back and clears the flag.
     */
    protected boolean taskInterrupted = false;

    public TruckHaulageFeature(Truck container) {
        super(container);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Each loading-side phase has a transition back to NONE so interrupts can unwind it. The
        // unloading side has no path to NONE except from UNLOADING, and loops back to
        // MOVING_TO_PRE_UNLOADING_POSITION when the destination changes or the bunker is still not
        // empty. NONE can go straight to AT_PRE_LOADING_POSITION when the truck is already at the
        // source.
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
                .addTransition(State.MOVING_TO_UNLOADING_POSITION, State.UNLOADING)
                .addTransition(State.MOVING_TO_UNLOADING_POSITION, State.MOVING_TO_PRE_UNLOADING_POSITION)
                .addTransition(State.UNLOADING, State.NONE)
                .addTransition(State.UNLOADING, State.MOVING_TO_PRE_UNLOADING_POSITION)
                .setThrowExceptionForUnusedMessages(true);
    }

    @Override
    public boolean canStartTask(Task task) {
        // Only a TruckHaulageTask that is not blocked qualifies, and only while no task is held;
        // any other task type gets false.
        if (currentTask() == null && task instanceof TruckHaulageTask truckTask) {
            return !truckTask.checkBlocked();
        }
        return false;
    }

    @Override
    public void startTask(Task task) {
        // The cast throws for other task types, so canStartTask must pass first; registering as
        // outbound transporter only at NONE leaves a mid-cycle truck's registration untouched.
        currentTask = (TruckHaulageTask) task;
        if (currentState() == State.NONE) {
            currentTask().getSource().addOutboundTransporter(container());
        }
    }

    @Override
    public void startNextStep() {
        // The isMoving check keeps a second move from being issued while one is still pending;
        // when the truck is already at the source, control falls through to the next block, which
        // goes NONE to AT_PRE_LOADING_POSITION.
        if (currentState() == State.NONE) {
            if (taskInterrupted) {
                currentTask().getSource().addOutboundTransporter(container());
                taskInterrupted = false;
            }
            if (!getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getPreLoadingPosition())
                    && !getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
                receiveMessage(State.MOVING_TO_PRE_LOADING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreLoadingPosition(), this::onStepFinished);
                return;
            }
        }
        // Reached on arrival or when NONE starts at the source; if the agent stopped short, the
        // move is issued again, and while it still moves nothing happens because the pending
        // callback returns here.
        if (currentState() == State.NONE || currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getPreLoadingPosition())) {
                receiveMessage(State.AT_PRE_LOADING_POSITION);
                onStepFinished();
            } else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreLoadingPosition(), this::onStepFinished);
            }
            return;
        }
        // The order is read from queue membership: on the first call the truck requests
        // pre-loading; once served there it requests loading; once served in both it frees the
        // pre-loading slot and yields; on the next call only the loading slot remains, so it loads
        // or moves.
        if (currentState() == State.AT_PRE_LOADING_POSITION) {
            if (!currentTask().getSource().getPreLoadingService().getWaitingUnits().contains(container())
                    && !currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container())
                    && !currentTask().getSource().getLoadingService().getWaitingUnits().contains(container())
                    && !currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                currentTask().getSource().getPreLoadingService().placeRequest(container(), x -> this.onStepFinished());
            } else if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container())
                    && !currentTask().getSource().getLoadingService().getWaitingUnits().contains(container())
                    && !currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                currentTask().getSource().getLoadingService().placeRequest(container(), s -> this.onStepFinished());
            } else if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container())
                    && currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                // Freeing the pre-loading slot only after the loading slot is held means the truck
                // keeps at least one source slot throughout this sequence.
                currentTask().getSource().getPreLoadingService().release(container());
                onStepFinished();
            } else if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getLoadingPosition())) {
                startLoading();
            }
            else {
                receiveMessage(State.MOVING_TO_LOADING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getLoadingPosition(), this::onStepFinished);
            }
            return;
        }
        if (currentState() == State.MOVING_TO_LOADING_POSITION) {
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getLoadingPosition())) {
                startLoading();
            } else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getLoadingPosition(), this::onStepFinished);
            }
            return;
        }
        // The loading callback is startNextStep, so each completion or wake-up lands here and
        // tryFinishLoading decides what happens.
        if (currentState() == State.LOADING) {
            tryFinishLoading();
            return;
        }
        // Arrival is tested against the inbound entry, which getPreUnloadingPosition also returns,
        // so the reissued move below targets the same point.
        if (currentState() == State.MOVING_TO_PRE_UNLOADING_POSITION) {
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentDestination().getInboundEntryPosition())) {
                receiveMessage(State.AT_PRE_UNLOADING_POSITION);
                // Destinations are compared by identity; when the alternative check is off, the
                // current destination is kept and the truck joins its queue.
                TransportationDestination currentPreferredDestination = currentTask().isCheckAltDestsBeforeJoiningQueue() ? getNextDestination() : currentDestination();
                if (currentPreferredDestination == currentDestination()) {
                    // The grant callback calls startNextStep directly rather than through the
                    // controller, so the AT_PRE_UNLOADING_POSITION branch runs as soon as the slot
                    // is granted.
                    currentDestination().getInboundService().placeRequest(container(),
                            x -> TruckHaulageFeature.this.startNextStep());
                }
                else {
                    // Switching destinations before the move matters because currentDestination
                    // and the move target both read the task's current destination.
                    currentTask().setCurrentDestination(currentPreferredDestination);
                    receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
                    getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentDestination().getInboundEntryPosition(),
                            this::startNextStep);
                }
            } else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::onStepFinished);
            }
            return;
        }
        // Until the inbound service serves the truck this branch does nothing; the request's
        // callback re-enters once the slot is granted.
        if (currentState() == State.AT_PRE_UNLOADING_POSITION) {
            if (currentDestination().getInboundService().getServicedUnits().contains(container())) {
                receiveMessage(State.MOVING_TO_UNLOADING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getUnloadingPosition(), this::startNextStep);
            }
            return;
        }
        if (currentState() == State.MOVING_TO_UNLOADING_POSITION) {
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getUnloadingPosition())) {
                // A second optional check at the unloading point; the truck can still leave after
                // holding the inbound slot.
                TransportationDestination currentPreferredDestination = currentTask().isCheckAltDestsBeforeUnloadingStarted() ? getNextDestination() : currentDestination();
                if (currentPreferredDestination == currentDestination()) {
                    startUnloading(currentPreferredDestination);
                }
                else {
                    // The slot must be released before setCurrentDestination, because afterwards
                    // currentDestination would name the new destination and the old slot would
                    // never be freed.
                    currentDestination().getInboundService().release(container());
                    currentTask().setCurrentDestination(currentPreferredDestination);
                    receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
                    getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::startNextStep);
                }
            }
            else if (!getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent().isMoving()) {
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getUnloadingPosition(), this::onStepFinished);
            }
            return;
        }
    }

    /**
     * The state guard makes late calls after leaving LOADING harmless. A loading feature back in
     * NONE means loading ended; one still in WAIT_FOR_LOADING is ended early only when the task
     * reports it cannot load. Any other loading state is left alone.
     */
    protected void tryFinishLoading() {
        if (currentState() != State.LOADING) {
            return;
        }
        if (getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.NONE) {
            onLoadingFinished(true);
        }
        else if (getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING) {
            if (currentTask.isUnableToLoad()) {
                getFeatureOrThrow(LoadingFeature.class).finishLoading();
            }
        }
    }

    /**
     * The state is set before loading starts, so when the startNextStep callback fires it routes
     * into tryFinishLoading.
     */
    protected void startLoading() {
        receiveMessage(State.LOADING);
        getFeature(BunkerFeature.class).applyFillFactor();
        getFeatureOrThrow(TruckLoadingFeature.class).startLoading(currentTask().getSource(), this::startNextStep);
    }

    /**
     * Any capacity extension is applied before unloading and rolled back in the completion
     * callback, after the truck's inbound slot is freed.
     */
    protected void startUnloading(TransportationDestination currentPreferredDestination) {
        receiveMessage(State.UNLOADING);
        if (currentPreferredDestination instanceof ExtendableCapacityDestination dest) {
            dest.tryExtendCapacity(getFeatureOrThrow(BunkerFeature.class).bunker());
        }
        // A copy is taken so the later comparison measures what left the bunker during this
        // unload, which is credited as task work.
        Accumulator<Material> materialBeforeUnloading = container().getBunker().getContentsDescriptor().getCopy();
        getFeatureOrThrow(UnloadingFeature.class).start(() -> {
            currentTask().incrementWork(
                    materialBeforeUnloading.getDifference(container().getBunker().getContentsDescriptor()).getSum());
            currentDestination().getInboundService().release(container());
            if (currentPreferredDestination instanceof ExtendableCapacityDestination dest) {
                dest.tryRollbackCapacity();
            }
            // An empty truck ends the cycle through the controller; a truck with cargo left takes
            // it to the next accepting destination, which may be the same one.
            if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
                receiveMessage(State.NONE);
                onStepFinished();
            } else {
                currentTask().setCurrentDestination(getNextDestination());
                receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::startNextStep);
            }
        });
    }

    /**
     * finishIfNone is false when called from an interrupt, because interruptStep itself asks the
     * controller for the next step and yielding here too would repeat that.
     */
    protected void onLoadingFinished(boolean finishIfNone) {
        currentTask().getSource().getLoadingService().release(container());
        currentTask().setCurrentDestination(
                currentTask().isCheckAltDestsBeforeMovingToUnloading() ? getNextDestination() : currentDestination());
        // Runs after the loading slot is freed and before the empty check, so a truck that loaded
        // nothing returns to NONE with its bunker capacity rolled back.
        getFeature(BunkerFeature.class).tryRollbackCapacity();
        if (getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()) {
            receiveMessage(State.NONE);
            if (finishIfNone) {
                onStepFinished();
            }
        } else {
            receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
            getFeatureOrThrow(GraphAgentFeature.class).moveTo(getPreUnloadingPosition(), this::startNextStep);

        }
    }

    /**
     * Returns the first destination, in list order, that accepts this truck; if none accepts,
     * falls back to the first one in the list, so the truck still has somewhere to go.
     */
    protected TransportationDestination getNextDestination() {
        return currentTask.getDestinations().stream().filter(dest -> dest.canAcceptInboundTransporter(container())).
                findFirst().orElse(currentTask.getDestinations().getFirst());
    }

    /**
     * Yields to EquipmentControlFeature, which decides when startNextStep runs again, unlike the
     * callbacks that call startNextStep directly.
     */
    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    @Override
    public boolean isInsideStep() {
        if (currentState() != State.NONE) {
            return true;
        }
        return false;
    }

    /**
     * Must accept exactly the cases interruptStepInternal handles, since that method throws
     * otherwise. During LOADING, interruption requires waiting for loading while holding the
     * loading slot. One more condition must also hold: the source is not a
     * TransportationDestination, nothing is inbound to it, or the task cannot load.
     */
    @Override
    public boolean canInterruptStep() {
        if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION
                || currentState() == State.AT_PRE_LOADING_POSITION || currentState() == State.MOVING_TO_LOADING_POSITION) {
            return true;
        }
        if (currentState() == State.LOADING
                && getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING) {
            if (!currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                return false;
            }
            if (!(currentTask().getSource() instanceof TransportationDestination transportationDestination)) {
                return true;
            }
            if (transportationDestination.getInboundTransporters().isEmpty()) {
                return true;
            }
            if (currentTask().isUnableToLoad()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Unwinding from LOADING can send a partly filled truck toward unloading; then the state is
     * not NONE and that move's callback continues the cycle instead of the controller.
     */
    @Override
    public void interruptStep() {
        interruptStepInternal();
        if (!isInsideStep()) {
            getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
        }
    }

    protected void interruptStepInternal() {
        if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {
            getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
            receiveMessage(State.NONE);
        }
        else if (currentState() == State.AT_PRE_LOADING_POSITION) {
            // Both slots are freed or their pending requests cancelled, so neither source queue
            // still holds the truck once it is back in NONE.
            FixedCapacityService<Equipment> loadingService = currentTask().getSource().getLoadingService();
            FixedCapacityService<Equipment> preLoadingService = currentTask().getSource().getPreLoadingService();
            if (loadingService.getServicedUnits().contains(container())) {
                loadingService.release(container());
            }
            else if (loadingService.getWaitingUnits().contains(container())) {
                loadingService.cancelRequest(container());
            }
            receiveMessage(State.NONE);
            if (preLoadingService.getServicedUnits().contains(container())) {
                preLoadingService.release(container());
            }
            else if (preLoadingService.getWaitingUnits().contains(container())) {
                preLoadingService.cancelRequest(container());
            }
        }
        else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
            // The loading slot is freed or its request cancelled before the move is cancelled; the
            // pre-loading slot was already released on the way here.
            if (currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                currentTask().getSource().getLoadingService().release(container());
            }
            else if (currentTask().getSource().getLoadingService().getWaitingUnits().contains(container())) {
                currentTask().getSource().getLoadingService().cancelRequest(container());
            }
            getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
            receiveMessage(State.NONE);
        }
        else if (currentState() == State.LOADING
                && getFeatureOrThrow(TruckLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING) {
            // Holding the loading slot is the precondition; without it there is nothing to hand
            // back and the call fails.
            if (!currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
            }
            if (!(currentTask().getSource() instanceof TransportationDestination transportationDestination)) {
                getFeatureOrThrow(TruckLoadingFeature.class).interruptLoading();
                onLoadingFinished(false);
            }
            else {
                if (transportationDestination.getInboundTransporters().isEmpty()) {
                    getFeatureOrThrow(TruckLoadingFeature.class).interruptLoading();
                    onLoadingFinished(false);
                }
                else if (currentTask().isUnableToLoad()) {
                    getFeatureOrThrow(TruckLoadingFeature.class).interruptLoading();
                    onLoadingFinished(false);
                }
                else {
                    throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
                }
            }
        }
        else {
            throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
        }
    }

    /**
     * Unwinds an interruptible step; any other state except NONE throws, so a truck in the
     * unloading half cannot drop its task here.
     */
    @Override
    public void finishCurrentTask() {
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        else if (currentState() != State.NONE) {
            throw new IllegalStateException("finishCurrentTask: Inconsistent state");
        }
        currentTask().getSource().removeOutboundTransporter(container());
        currentTask = null;
    }

    /**
     * Same unwinding as finishCurrentTask, but the task is kept and the flag makes the next
     * startNextStep re-register the truck at the source.
     */
    @Override
    public void interruptCurrentTask() {
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        else if (currentState() != State.NONE) {
            throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
        }
        taskInterrupted = true;
        currentTask().getSource().removeOutboundTransporter(container());
    }

    @Override
    public boolean needsToFinishTask() {
        return false;
    }

    /**
     * Mid-cycle steps always continue. At NONE a new cycle starts only if the shift has time for
     * it; with no ShiftsFeature the time left is Double.MAX_VALUE, so it always starts. With 1200
     * s left and an estimate of 1500 s it returns false.
     */
    @Override
    public boolean canStartNextStep() {
        if (currentState() == State.NONE) {
            if (calculateIfFeaturePresent(ShiftsFeature.class, f -> f.getTimeToCurrentShiftEnd(), Double.MAX_VALUE) >= getEstimatedNextCycleDuration()) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return true;
        }
    }

    /**
     * Adds four parts: estimated loading and unloading durations, empty travel from the current
     * position to the source at mass 0, and travel from the source to the destination entry at
     * full bunker capacity. Travel back after unloading is not included.
     */
    protected double getEstimatedNextCycleDuration() {
        if (currentTask() == null) {
            throw new IllegalStateException("Inconsistent state");
        }
        RoadGraphPath loadingPath = getRoadsEnvironment().getPath(container().getCurrentPosition(),
                currentTask().getSource().getOutboundPosition(), container());
        RoadGraphPath unloadingPath = getRoadsEnvironment().getPath(currentTask().getSource().getOutboundPosition(),
                currentDestination().getInboundEntryPosition(), container());
        return getFeature(TruckLoadingFeature.class).getEstimatedLoadingDuration(currentTask().getSource(), 1) +
                getFeature(TruckUnloadingFeature.class).getEstimatedUnloadingDuration(1) +
                getEstimatedTravelTime(loadingPath, getFeature(TransporterEquipmentFeature.class), 0) +
                getEstimatedTravelTime(unloadingPath, getFeature(TransporterEquipmentFeature.class),
                        getFeature(BunkerFeature.class).bunker().getCapacity());
    }

    protected MineRoadsEnvironment getRoadsEnvironment() {
        return container().getModel().getRoadsEnvironment();
    }

    /**
     * Each arc adds its travelled length divided by the speed for that arc and load. Arcs of 300
     * at speed 10 and 200 at speed 5 give 30 + 40 = 70; a path with no arcs gives 0.
     */
    protected double getEstimatedTravelTime(AgentGraphPath<RoadNode, RoadGraphArc> path,
                                            TransporterEquipmentFeature travelingModel, double loadedMass) {
        return path.getArcs().stream().mapToDouble(arc -> {
            return path.getLengthAlongArc(arc) / travelingModel.getSpeed(arc, loadedMass);
        }).sum();
    }

    /**
     * Read from the task on every call, so a setCurrentDestination call takes effect at once; it
     * fails when no task is held.
     */
    public TransportationDestination currentDestination() {
        return currentTask().getCurrentDestination();
    }

    /**
     * Unloading happens at the inbound position, while queueing happens at the inbound entry
     * position returned below.
     */
    protected GeometricGraphPosition<RoadNode, RoadGraphArc> getUnloadingPosition() {
        return currentDestination().getInboundPosition();
    }

    protected GeometricGraphPosition<RoadNode, RoadGraphArc> getPreUnloadingPosition() {
        return currentDestination().getInboundEntryPosition();
    }

    /**
     * Pre-loading and loading use the same outbound position; the phases differ only in which
     * service slots are held.
     */
    protected GeometricGraphPosition<RoadNode, RoadGraphArc> getPreLoadingPosition() {
        return currentTask().getSource().getOutboundPosition();
    }

    protected GeometricGraphPosition<RoadNode, RoadGraphArc> getLoadingPosition() {
        return currentTask().getSource().getOutboundPosition();
    }
    @Override
    public TruckHaulageTask currentTask() {
        return currentTask;
    }

    /**
     * The constructor only accepts a Truck, so this cast matches what was passed in.
     */
    @Override
    public Truck container() {
        return (Truck) super.container();
    }
}
