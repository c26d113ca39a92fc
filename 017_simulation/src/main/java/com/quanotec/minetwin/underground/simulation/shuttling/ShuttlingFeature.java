/*
 * Runs a shuttle car through repeated haul cycles as a state machine. In each cycle the car
 * travels to a mining front's pre-loading entry, queues for the front's pre-loading and loading
 * services, and fills its bunker in loading steps from the front's continuous miner or its first
 * roof-bolting equipment. It then hauls the load to a transportation destination and unloads it.
 * startNextStep is the single dispatcher: movement, service-grant and loading-step callbacks
 * re-enter it, and it advances only when the condition for the current state holds. Shared state
 * includes the current task, a cached loading position, a bunker snapshot used to record hauled
 * tonnes, and the last computed haulage distance. startTask must run before any step, because
 * currentTask is dereferenced throughout.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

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
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

/**
 * Messages are State values, and receiveMessage(State.X) requests the move to X; because
 * setThrowExceptionForUnusedMessages(true) is set, a message without a registered transition is
 * expected to raise an error rather than be ignored.
 */
public class ShuttlingFeature extends StatefulFeature<Object> implements TaskExecutionFeature {

    /**
     * Null while the car has no task; startTask sets it and finishCurrentTask clears it, and
     * canStartTask accepts a new task only while it is null.
     */
    protected ShuttlingTask currentTask;
    /**
     * A value of zero or below turns off the limit check in checkCurrentHaulageDistance.
     */
    protected double maxHaulageDistance;
    /**
     * Bunker contents captured just before the first loading step of a load; finishLoading records
     * the difference and resets this to null, so the next load takes a fresh snapshot.
     */
    protected Accumulator<Material> initialLoadingMaterial = null;
    protected Accumulator<Material> initialUnloadingMaterial = null;

    /**
     * Cached loading target, filled lazily by getLoadingPosition and cleared on arrival, so each
     * load recomputes it from the miner's position at that moment.
     */
    protected GeometricGraphPosition<RoadNode, RoadGraphArc> currentLoadingPosition;
    /**
     * NaN means no distance has been measured for the current leg; it is reset to NaN on arrival
     * at the pre-loading and pre-unloading positions.
     */
    protected double currentActualHaulageDistance = Double.NaN;

    public ShuttlingFeature(ShuttleCar container, double maxHaulageDistance) {
        super(container);
        this.maxHaulageDistance = maxHaulageDistance;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // NONE may jump straight to AT_PRE_LOADING_POSITION. LOADING and WAIT_FOR_LOADING
        // alternate once per loading step, and UNLOADING returns either to NONE or to
        // MOVING_TO_PRE_UNLOADING_POSITION when material is left in the bunker.
        return new StateMachine<>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_PRE_LOADING_POSITION)
                .addTransition(State.NONE, State.AT_PRE_LOADING_POSITION)

                .addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.AT_PRE_LOADING_POSITION)
                .addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.NONE)
                .addTransition(State.AT_PRE_LOADING_POSITION, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.AT_PRE_LOADING_POSITION, State.NONE)
                .addTransition(State.MOVING_TO_PRE_LOADING_POSITION, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.MOVING_TO_LOADING_POSITION, State.LOADING)
                .addTransition(State.MOVING_TO_LOADING_POSITION, State.WAIT_FOR_LOADING)
                .addTransition(State.WAIT_FOR_LOADING, State.NONE)
                .addTransition(State.WAIT_FOR_LOADING, State.LOADING)
                .addTransition(State.LOADING, State.WAIT_FOR_LOADING)
                .addTransition(State.WAIT_FOR_LOADING, State.MOVING_TO_PRE_UNLOADING_POSITION)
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
        // Accepts only an idle car and a ShuttlingTask whose checkBlocked reports false; any other
        // task type is refused.
        if (currentTask() == null
                && task instanceof ShuttlingTask
                && !((ShuttlingTask) task).checkBlocked()) return true;
        else return false;
    }

    @Override
    public void startTask(Task task) {
        // The car is registered as a current shuttle car of the source's
        // ContinuousMiningStopeFeature whatever the state, so the source must carry that feature.
        currentTask = (ShuttlingTask) task;

        currentTask().getSource().getFeature(ContinuousMiningStopeFeature.class).addCurrentShuttleCar(container());

        // The outbound-transporter registration is made only from NONE; finishCurrentTask removes
        // it again.
        if(currentState() == State.NONE) {
            currentTask().getSource().addOutboundTransporter(container());
        }
    }

    @Override
    public void startNextStep() {
        // Each branch handles one state, and most wait for a condition such as arrival or a
        // service grant before sending the next message; calls made while that condition is false
        // do nothing.
        if (currentState() == State.NONE) {
            // Go to pre-loading position
            receiveMessage(State.MOVING_TO_PRE_LOADING_POSITION);

            // Arrival on this first leg is reported through onStepFinished to
            // EquipmentControlFeature, not by re-entering startNextStep directly as the later
            // moves do.
            getFeatureOrThrow(GraphAgentFeature.class)
                    .moveTo(getPreLoadingPosition(), this::onStepFinished);

            // Measures the route from the car's position to the pre-loading entry and then to the
            // loading position, and throws if it exceeds the maximum. This runs after the move has
            // been issued. It also fills the loading-position cache that the move at
            // AT_PRE_LOADING_POSITION later reuses.
            checkCurrentHaulageDistance(getPreLoadingPosition(), getLoadingPosition());

        } else if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {
            // Wait for arrival
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(getPreLoadingPosition())) {
                // isAtPositionOrReverse accepts arrival facing either way along the arc. The queue
                // request's callback re-enters this dispatcher when the car is granted service.
                receiveMessage(State.AT_PRE_LOADING_POSITION);
                currentActualHaulageDistance = Double.NaN;
                currentTask().getSource().getPreLoadingService().placeRequest(container(), x -> startNextStep());
            }
        } else if (currentState() == State.AT_PRE_LOADING_POSITION) {
            // Advances only once the pre-loading service lists the car as serviced; otherwise the
            // car keeps waiting for the grant callback.
            if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container())) {
                receiveMessage(State.MOVING_TO_LOADING_POSITION);
                // getLoadingPosition returns the cached value if one exists, so the arrival check
                // below compares against the same position the car was sent to, even if the miner
                // has moved since.
                currentLoadingPosition = getLoadingPosition();
                getFeatureOrThrow(GraphAgentFeature.class)
                        .moveTo(currentLoadingPosition, this::onStepFinished);
            }
        } else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
            // Wait for arrival
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentLoadingPosition)) {
                // Cleared on arrival so the next load recomputes the loading position.
                currentLoadingPosition = null;
                receiveMessage(State.WAIT_FOR_LOADING);
                // When loading service is granted, the fill factor is applied and the loading
                // feature is started with startNextStep as its callback. The dispatcher is then
                // re-entered only if the state is still WAIT_FOR_LOADING, so no second dispatch
                // happens once the state has changed.
                currentTask().getSource().getLoadingService().placeRequest(container(), service -> {
                    getFeature(BunkerFeature.class).applyFillFactor();
                    getFeatureOrThrow(ShuttleCarLoadingFeature.class).startLoading(currentTask().getSource(), this::startNextStep);
                    if (currentState() == State.WAIT_FOR_LOADING) {
                        startNextStep();
                    }
                });
            }
        } else if (currentState() == State.WAIT_FOR_LOADING) {
            // A single request covers every loading step of one load, so the check passes again on
            // each return to this state until finishLoading releases the service.
            if (currentTask().getSource().getLoadingService().getServicedUnits().contains(container())) {
                ContinuousMiner continuousMiner = getContinuousMiner();

                // With no miner at the front, the load ends with whatever the bunker holds; if the
                // bunker is empty, finishLoading returns the car to NONE without hauling.
                if (continuousMiner != null) {
                    // When the miner cannot deliver, the car stays in WAIT_FOR_LOADING and this
                    // branch schedules nothing, so a later call must come from elsewhere.
                    if (canStartLoading(continuousMiner)) {
                        receiveMessage(State.LOADING);

                        // This snapshot of the bunker is taken at the first loading step of a load.
                        // The difference recorded in finishLoading therefore covers the whole load.
                        if (initialLoadingMaterial == null)
                            initialLoadingMaterial = container().getBunker().getContentsDescriptor();
                        // Each step draws from the miner's current flow element at the miner's
                        // unloading rate to shuttle cars, and re-enters startNextStep when the
                        // step ends.
                        getFeatureOrThrow(ShuttleCarLoadingFeature.class).startLoadingStep(
                                continuousMiner.getCurrentFlowElement(),
                                continuousMiner.getFeature(ContinuousMiningFeature.class).getUnloadingRateToShuttleCar(),
                                this::startNextStep
                        );
                    }
                }
                else{
                    finishLoading();
                }
            }
        } else if (currentState() == State.LOADING) {
            // A finished step (loading feature back in NONE) continues the load only if the bunker
            // has room, a miner exists, and the miner is not FINISHING or still has material. For
            // example, a FINISHING miner with an empty bunker ends the load through finishLoading.
            if (getFeatureOrThrow(ShuttleCarLoadingFeature.class).currentState() == LoadingFeature.State.NONE) {
                if (!getFeatureOrThrow(BunkerFeature.class).isFull() &&
                        getContinuousMiner() != null &&
                        (getContinuousMiner().getFeature(ContinuousMiningFeature.class).currentState() != ContinuousMiningFeature.State.FINISHING ||
                                !getContinuousMiner().getBunker().isEmpty())) {
                    // Going back to WAIT_FOR_LOADING lets the next pass of the dispatcher request
                    // another step.
                    receiveMessage(State.WAIT_FOR_LOADING);
                    // Checking whether nothing has been loaded into bunker yet
                    if(getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()){
                        onStepFinished();
                    }
                    else{
                        startNextStep();
                    }

                } else {
                    finishLoading();
                }
            }
            else if(getFeatureOrThrow(ShuttleCarLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING){
                // The loading feature is itself waiting for material, so another step is started
                // as soon as canStartLoading accepts the miner; canStartLoading also returns false
                // for null.
                ContinuousMiner continuousMiner = getContinuousMiner();
                if(canStartLoading(continuousMiner)){
                    // The snapshot from the first loading step of this load is kept.
                    if (initialLoadingMaterial == null)
                        initialLoadingMaterial = container().getBunker().getContentsDescriptor();
                    getFeatureOrThrow(ShuttleCarLoadingFeature.class).startLoadingStep(
                            continuousMiner.getCurrentFlowElement(),
                            continuousMiner.getFeature(ContinuousMiningFeature.class).getUnloadingRateToShuttleCar(),
                            this::startNextStep
                    );
                }
            }
        } else if (currentState() == State.MOVING_TO_PRE_UNLOADING_POSITION) {
            // Wait for arrival
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentDestination().getInboundEntryPosition())) {
                // Arrival at the destination's inbound entry; it is matched in either direction,
                // as on the loading side.
                receiveMessage(State.AT_PRE_UNLOADING_POSITION);
                currentActualHaulageDistance = Double.NaN;
                // With the task option set, getNextDestination picks the first listed destination
                // that can accept this car, or the first listed destination when none can.
                TransportationDestination currentPreferredDestination = currentTask().isCheckAltDestsBeforeJoiningQueue() ? getNextDestination() : currentDestination();
                // Identity comparison: only the same destination object counts as unchanged, and
                // then the car joins its inbound queue.
                if (currentPreferredDestination == currentDestination()) {
                    currentDestination().getInboundService().placeRequest(container(), x -> startNextStep());
                } else {
                    // On a switch, the car re-enters MOVING_TO_PRE_UNLOADING_POSITION, a
                    // transition registered from AT_PRE_UNLOADING_POSITION, and drives to the new
                    // destination's entry.
                    currentTask().setCurrentDestination(currentPreferredDestination);
                    receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
                    getFeatureOrThrow(GraphAgentFeature.class)
                            .moveTo(currentDestination().getInboundEntryPosition(), this::startNextStep);
                }
            }
        } else if (currentState() == State.AT_PRE_UNLOADING_POSITION) {
            // Waits until the inbound service lists the car as serviced before it drives to the
            // unloading point.
            if (currentDestination().getInboundService().getServicedUnits().contains(container())) {
                receiveMessage(State.MOVING_TO_UNLOADING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class)
                        .moveTo(currentDestination().getInboundPosition(), this::startNextStep);
            }
        } else if (currentState() == State.MOVING_TO_UNLOADING_POSITION) {
            // Wait for arrival
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentDestination().getInboundPosition())) {
                // A second chance to change destination, taken after arrival at the unloading
                // point and controlled by its own task option.
                TransportationDestination currentPreferredDestination = currentTask().isCheckAltDestsBeforeUnloadingStarted() ? getNextDestination() : currentDestination();
                if (currentPreferredDestination == currentDestination()) {

                    startUnloading(currentPreferredDestination);
                } else {
                    // The inbound slot already granted at the old destination is released before
                    // switching, so that destination's queue can move on.
                    currentDestination().getInboundService().release(container());
                    currentTask().setCurrentDestination(currentPreferredDestination);
                    receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
                    getFeatureOrThrow(GraphAgentFeature.class)
                            .moveTo(currentDestination().getInboundEntryPosition(), this::startNextStep);
                    // Runs after the destination switch, so both positions belong to the new
                    // destination; it may throw once the move has already been issued.
                    checkCurrentHaulageDistance(getPreUnloadingPosition(), getUnloadingPosition());
                }
            }
        }
    }

    /**
     * Sends UNLOADING first; the completion callback below decides whether the cycle ends or
     * continues at another destination.
     */
    protected void startUnloading(TransportationDestination currentPreferredDestination){
        receiveMessage(State.UNLOADING);
        // A destination with extendable capacity is asked to make room for this bunker; the
        // callback rolls the increase back after unloading.
        if(currentPreferredDestination instanceof ExtendableCapacityDestination){
            ((ExtendableCapacityDestination) currentPreferredDestination).tryExtendCapacity(getFeatureOrThrow(BunkerFeature.class).bunker());
        }
        // On completion the working step is counted, the inbound slot is released and any capacity
        // increase is undone, in that order, before the bunker is checked.
        getFeatureOrThrow(UnloadingFeature.class).start( ()-> {
            currentTask().addFinishedWorkingStep();
            currentDestination().getInboundService().release(container());
            if(currentPreferredDestination instanceof ExtendableCapacityDestination){
                ((ExtendableCapacityDestination) currentPreferredDestination).tryRollbackCapacity(); // undo artificial increase in capacity (if was applied)
            }

            // Checking that we unloaded a whole bunker
            if(getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()){
                // An empty bunker closes the cycle: the state becomes NONE and
                // EquipmentControlFeature is told the step is done.
                receiveMessage(State.NONE);
                onStepFinished();
            }
            else{
                // If not unloaded, we would like to move destination and unload again
                currentTask().setCurrentDestination(getNextDestination());

                receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class)
                        .moveTo(currentDestination().getInboundEntryPosition(), this::startNextStep);
            }

        });
    }

    /**
     * A miner can feed the car only if its output type is not CONVEYOR and it is ADVANCING,
     * FINISHING or BLOCKED; a null miner gives false.
     */
    protected boolean canStartLoading(ContinuousMiner continuousMiner){
        if (continuousMiner != null &&
                continuousMiner.getFeature(ContinuousMiningFeature.class).getContinuousMinerOutputType() != ContinuousMinerOutputType.CONVEYOR &&
                (continuousMiner.getFeature(ContinuousMiningFeature.class).currentState() == ContinuousMiningFeature.State.ADVANCING ||
                        continuousMiner.getFeature(ContinuousMiningFeature.class).currentState() == ContinuousMiningFeature.State.FINISHING ||
                        continuousMiner.getFeature(ContinuousMiningFeature.class).currentState() == ContinuousMiningFeature.State.BLOCKED)) {
            return true;
        }
        return false;
    }

    /**
     * True only while this feature is in LOADING and the loading feature is actually transferring,
     * not between steps.
     */
    public boolean isInLoadingState(){
        if(currentState() == State.LOADING){
            if (getFeatureOrThrow(ShuttleCarLoadingFeature.class).currentState() == LoadingFeature.State.LOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has an effect only during an active transfer; in every other state the call does nothing.
     */
    public void interruptLoading(){
        if(isInLoadingState()){
            getFeatureOrThrow(ShuttleCarLoadingFeature.class).interruptLoading();
        }
    }

    /**
     * The run count is increased even when the bunker ends up empty. The loading service is
     * released every time, and the pre-loading service only if the car still holds it.
     */
    protected void finishLoading() {
        currentTask().getSource().getFeature(ContinuousMiningStopeFeature.class).incrementRunsCount();
        currentTask().getSource().getLoadingService().release(container());

        if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()))
            currentTask().getSource().getPreLoadingService().release(container());

        // Keeps the task's current destination unless the task asks to re-check alternatives
        // before moving to unload.
        currentTask().setCurrentDestination(currentTask().isCheckAltDestsBeforeMovingToUnloading() ? getNextDestination() : currentDestination());
        getFeature(BunkerFeature.class).tryRollbackCapacity(); // undo artificial increase in capacity (if was applied)
        // An empty bunker sends the car straight back to NONE with no haul, and no tonnes are
        // recorded.
        if(getFeatureOrThrow(BunkerFeature.class).bunker().isEmpty()){
            receiveMessage(State.NONE);
        }
        else {
            // Records the change in bunker contents since the snapshot at the current time. For
            // example, a snapshot of 2 t and a bunker now holding 14 t give 12 t hauled for this
            // load.
            if(initialLoadingMaterial != null){
                currentTask().getSource().doIfFeaturePresent(StatsStopeFeature.class, f -> f.addTonnesHauledFromStopesCumulative(time(),
                        container().getBunker().getContentsDescriptor().getDifference(initialLoadingMaterial) ));
            }
            initialLoadingMaterial = null;

            receiveMessage(State.MOVING_TO_PRE_UNLOADING_POSITION);
            getFeatureOrThrow(GraphAgentFeature.class)
                    .moveTo(currentDestination().getInboundEntryPosition(), this::startNextStep);
        }
    }

    protected TransportationDestination getNextDestination() {
        // Searches the task's destinations in list order, and falls back to the first one even if
        // it cannot accept the car.
        return currentTask.getDestinations().stream().
                filter(d -> d.canAcceptInboundTransporter(container()))
                .findFirst()
                .orElse(currentTask.getDestinations().getFirst());
    }

    public TransportationDestination currentDestination() {
        return currentTask().getCurrentDestination();
    }

    /**
     * Passes step completion to EquipmentControlFeature, which coordinates the car's features.
     */
    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    @Override
    public boolean isInsideStep() {
        // Every state other than NONE counts as being inside a step, including waiting in queues.
        if (currentState() != State.NONE) {
                return true;
        }
        return false;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getPreLoadingPosition() {
        return currentTask().getSource().getOutboundEntryPosition();
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getLoadingPosition() {
        // Computed once per load. An ADVANCING miner gives the miner's own position; otherwise the
        // stope's current advanced position is used.
        if (currentLoadingPosition == null) {
            if (getContinuousMiner() != null && getContinuousMiner().getFeature(ContinuousMiningFeature.class).currentState() == ContinuousMiningFeature.State.ADVANCING) {
                currentLoadingPosition = getContinuousMiner().getCurrentPosition();
            } else {
                currentLoadingPosition = currentTask().getSource().getFeatureOrThrow(ContinuousMiningStopeFeature.class).getCurrentAdvancedPosition();
            }
        }
        return currentLoadingPosition;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getUnloadingPosition() {
        return currentDestination().getInboundPosition();
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getPreUnloadingPosition() {
        return currentDestination().getInboundEntryPosition();
    }

    @Override
    public boolean canInterruptStep() {
        // States up to loading can be interrupted. LOADING qualifies only between steps and when
        // the source either is not a destination or has no inbound transporters. No unloading-side
        // state qualifies.
        if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION
                || currentState() == State.AT_PRE_LOADING_POSITION
                || currentState() == State.MOVING_TO_LOADING_POSITION
                || currentState() == State.WAIT_FOR_LOADING
                || (currentState() == State.LOADING
                && getFeatureOrThrow(ShuttleCarLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING
                && (!(currentTask().getSource() instanceof TransportationDestination)
                        || ((TransportationDestination)currentTask().getSource()).getInboundTransporters().isEmpty()))
        ) return true;
        else return false;
    }

    @Override
    public void interruptStep() {
        // interruptStepInternal may leave the car in NONE, and in that case the controller is
        // asked to start the next step immediately.
        interruptStepInternal();

        // Reemit the leaving message if after step interrupting, the object is at beginning position (state NONE)
        if (!isInsideStep())
            getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
    }

    protected void interruptStepInternal() {
        // Each branch undoes what its state holds: a pending move, a granted or queued pre-loading
        // slot, or a partial load. Any other state throws.
        if (currentState() == State.MOVING_TO_PRE_LOADING_POSITION) {
            getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
            receiveMessage(State.NONE);
        } else if (currentState() == State.AT_PRE_LOADING_POSITION) {
            // The car may be either serviced or still waiting, so both the release and the
            // cancellation are checked.
            if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()))
                currentTask().getSource().getPreLoadingService().release(container());
            if (currentTask().getSource().getPreLoadingService().getWaitingUnits().contains(container()))
                currentTask().getSource().getPreLoadingService().cancelRequest(container());
            receiveMessage(State.NONE);
        } else if (currentState() == State.MOVING_TO_LOADING_POSITION) {
            if (currentTask().getSource().getPreLoadingService().getServicedUnits().contains(container()))
                currentTask().getSource().getPreLoadingService().release(container());
            getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
            receiveMessage(State.NONE);
        } else if (currentState() == State.LOADING) {
            // Uses the same condition as canInterruptStep for LOADING; when it fails, an exception
            // is raised instead of dropping the load.
            if (getFeatureOrThrow(ShuttleCarLoadingFeature.class).currentState() == LoadingFeature.State.WAIT_FOR_LOADING
                    && (!(currentTask().getSource() instanceof TransportationDestination)
                        || ((TransportationDestination)currentTask().getSource()).getInboundTransporters().isEmpty())) {
                getFeatureOrThrow(ShuttleCarLoadingFeature.class).interruptLoading();
                // finishLoading may start a haul if the bunker holds material, so an interrupted
                // load is still delivered.
                finishLoading();
            }
            else {
                throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
            }

        } else if (currentState() == State.WAIT_FOR_LOADING) {
            // The loading feature is interrupted only if it has left NONE, that is, only if
            // loading was already started by the service grant.
            if (getFeatureOrThrow(ShuttleCarLoadingFeature.class).currentState() != LoadingFeature.State.NONE) {
                getFeatureOrThrow(ShuttleCarLoadingFeature.class).interruptLoading();
            }
            finishLoading();
        } else {
            throw new IllegalStateException("Cannot interrupt step in " + currentState() + " state");
        }
    }

    @Override
    public void finishCurrentTask() {
        // Interrupts the step when that is allowed; otherwise the car must already be in NONE, or
        // an exception is thrown before the task is touched.
        if (canInterruptStep()) {
            interruptStepInternal();

        } else if (currentState() != State.NONE) {
            throw new IllegalStateException("finishCurrentTask: Inconsistent state (" + container().getName() + ")");
        }
        // Removes the registration made in startTask; the task is dropped only after any
        // interruption has run.
        currentTask().getSource().removeOutboundTransporter(container());
        currentTask = null;
    }

    @Override
    public void interruptCurrentTask() {
        // Same checks as finishCurrentTask, but the task and the outbound registration are kept,
        // so the car can resume the task later.
        if (canInterruptStep()) {
            interruptStepInternal();

        } else if (currentState() != State.NONE) {
            throw new IllegalStateException("interruptCurrentTask: Inconsistent state (" + container().getName() + ")");
        }
    }

    @Override
    public boolean needsToFinishTask() {
        return false;
    }

    @Override
    public ShuttlingTask currentTask() {
        return currentTask;
    }

    @Override
    public ShuttleCar container() {
        return (ShuttleCar) super.container();
    }

    public double getMaxHaulageDistance() {
        return maxHaulageDistance;
    }

    protected void checkCurrentHaulageDistance(GeometricGraphPosition<RoadNode, RoadGraphArc> firstRoutePosition, GeometricGraphPosition<RoadNode, RoadGraphArc> secondRoutePosition) {
        // Sums up to two shortest-path legs: current position to the first position, then first to
        // second. Legs with equal endpoints, or with no path, add nothing. For example, 120 m plus
        // 80 m gives 200 m, which exceeds a maximum of 150 m and throws.
        GeometricGraphPosition<RoadNode, RoadGraphArc> currentShuttlePosition = container().getCurrentPosition();
        double pathLength = 0.0;
        if (!currentShuttlePosition.equals(firstRoutePosition)) {
            AgentGraphPath<RoadNode, RoadGraphArc> pathToFirstPosition = container().getGraphAgent().getGraphEnvironment().getShortestPath(currentShuttlePosition, firstRoutePosition);
            if(pathToFirstPosition != null) pathLength += pathToFirstPosition.getTrajectory().getLength();
        }
        if (!firstRoutePosition.equals(secondRoutePosition)) {
            AgentGraphPath<RoadNode, RoadGraphArc> pathToSecondPosition = container().getGraphAgent().getGraphEnvironment().getShortestPath(firstRoutePosition, secondRoutePosition);
            if(pathToSecondPosition != null) pathLength += pathToSecondPosition.getTrajectory().getLength();
        }

        // The distance is stored before the limit check, so getCurrentActualHaulageDistance
        // reports it even when the check fails.
        currentActualHaulageDistance = pathLength;
        if (maxHaulageDistance > 0 && Compare.moreThan(pathLength, maxHaulageDistance)) {
            throw new RuntimeException("The maximum haulage distance for Shuttle Car '" + container().getName() + "' has been exceeded " +
                    "(" + Formats.getDefaultFormats().twoDecimals(pathLength) + " > " + Formats.getDefaultFormats().twoDecimals(maxHaulageDistance) + ")");
        }
    }

    public double getCurrentActualHaulageDistance() {
        return currentActualHaulageDistance;
    }

    public ContinuousMiner getContinuousMiner() {
        // Uses the stope's current continuous miner. If there is none, it falls back to the first
        // roof-bolting equipment cast to ContinuousMiner, and returns null when neither exists.
        MiningFront miningFront = currentTask().getSource();
        ContinuousMiner continuousMiner = miningFront.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner();
        if (continuousMiner != null) {
            return continuousMiner;
        }
        if (miningFront.hasFeature(RoofBoltingStopeFeature.class)) {
            continuousMiner = (ContinuousMiner) miningFront.getFeature(RoofBoltingStopeFeature.class).getCurrentRoofBoltingEquipments().stream().findFirst().orElse(null);
            if (continuousMiner != null) {
                return continuousMiner;
            }
        }
        return null;
    }

    @Override
    public boolean canStartNextStep() {
        // From NONE, a new cycle starts only if the time left in the shift covers the estimated
        // cycle. For example, 40 min left against a 45 min estimate refuses the start. Without
        // ShiftsFeature, Double.MAX_VALUE always passes. Steps already in progress may always
        // continue.
        if (currentState() == State.NONE) {
            if(calculateIfFeaturePresent(ShiftsFeature.class, f -> f.getTimeToCurrentShiftEnd(), Double.MAX_VALUE) >= getEstimatedNextCycleDuration()) return true;
            else return false;
        }
        return true;
    }

    /**
     * Estimates a full cycle duration, including loading, unloading and travelling. Does not take into
     * account possible time losses due to queues, service failures, etc.
     */
    protected double getEstimatedNextCycleDuration() {
        // Adds estimated loading and unloading times (factor 1.0), empty travel from the car to
        // the source's outbound position, and loaded travel from there to the destination entry.
        // The loaded leg is timed at full bunker capacity.
        if(currentTask() == null) throw new IllegalStateException("Inconsistent state");

        RoadGraphPath loadingPath = getRoadsEnvironment().getPath(container().getCurrentPosition(), currentTask().getSource().getOutboundPosition(), container());
        RoadGraphPath unloadingPath = getRoadsEnvironment().getPath(currentTask().getSource().getOutboundPosition(), currentDestination().getInboundEntryPosition(), container());

        return getFeature(ShuttleCarLoadingFeature.class).getEstimatedLoadingDuration(currentTask().getSource(), 1.0) +
                getFeature(ShuttleCarUnloadingFeature.class).getEstimatedUnloadingDuration(1.0) +
                getEstimatedTravelTime(loadingPath, getFeature(TransporterEquipmentFeature.class), 0.0) +
                getEstimatedTravelTime(unloadingPath, getFeature(TransporterEquipmentFeature.class), getFeature(BunkerFeature.class).bunker().getCapacity());
    }

    protected MineRoadsEnvironment getRoadsEnvironment() {
        return container().getModel().getRoadsEnvironment();
    }

    protected double getEstimatedTravelTime(AgentGraphPath<RoadNode, RoadGraphArc> path, TransporterEquipmentFeature transporterFeature, double loadedMass) {
        // Each arc contributes the path length along it divided by the speed for that arc and
        // mass. For example, 300 m at 5 m/s adds 60 s.
        return path.getArcs().stream()
                .mapToDouble(arc -> path.getLengthAlongArc(arc) / transporterFeature.getSpeed(arc, loadedMass))
                .sum();
    }

    /**
     * Listed in the order of one haul cycle; createStateMachine defines which moves between them
     * are allowed.
     */
    public enum State {
        /*
         * This will be the initial and final state.
         */
        NONE,

        /*
         * Moving to pre-loading position.
         */
        MOVING_TO_PRE_LOADING_POSITION,

        /*
         * At pre-loading position.
         */
        AT_PRE_LOADING_POSITION,

        /*
         * Moving to loading position.
         */
        MOVING_TO_LOADING_POSITION,

        /*
         * At loading position. Waiting for any other shuttle car to be finished so this one can start loading (bunker filling from stope).
         */
        WAIT_FOR_LOADING,

        /*
         * Loading (bunker filling from stope).
         */
        LOADING,

        /*
         * Moving to pre-unloading position.
         */
        MOVING_TO_PRE_UNLOADING_POSITION,


        /*
         * At pre-unloading position.
         */
        AT_PRE_UNLOADING_POSITION,

        /*
         * Moving to unloading position.
         */
        MOVING_TO_UNLOADING_POSITION,

        /*
         * At unloading position.
         */

        UNLOADING
    }
}
