/*
 * Tracks whether a piece of equipment is idle with a three-state machine: NONE, MOVING_TO_IDLE and
 * IDLING. start() either sends the equipment back to its base position first or enters IDLING at
 * once, and stop() returns the machine to NONE, cancelling any trip still under way.
 * Idling-started handlers run whenever the machine leaves NONE and idling-ended handlers whenever
 * it re-enters NONE, so listeners see a trip to base as part of idling. Arrival callbacks from
 * GraphAgentFeature complete the pending MOVING_TO_IDLE step.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.ArrayList;
import java.util.List;

public class IdlingFeature extends StatefulFeature<Object> {

    public static enum State {
        NONE,
        MOVING_TO_IDLE,
        IDLING
    }

    /**
     * When true, start() first sends the equipment to the AssignmentFeature base position, if it
     * has one, before it counts as idling.
     */
    protected boolean mustReturnToBasePositionForIdling = true;

    protected List<Runnable> idlingStartedHandlers = new ArrayList<>();
    protected List<Runnable> idlingEndedHandlers = new ArrayList<>();

    public IdlingFeature(Equipment equipment) {
        super(equipment);
    }

    public IdlingFeature(Equipment equipment, boolean mustReturnToBasePositionForIdling) {
        super(equipment);
        this.mustReturnToBasePositionForIdling = mustReturnToBasePositionForIdling;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // NONE has no transition to itself, and neither IDLING nor MOVING_TO_IDLE can move back to
        // MOVING_TO_IDLE.
        return new StateMachine<>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_IDLE)
                .addTransition(State.MOVING_TO_IDLE, State.IDLING)
                .addTransition(State.NONE, State.IDLING)
                .addTransition(State.MOVING_TO_IDLE, State.NONE)
                .addTransition(State.IDLING, State.NONE)
                .addEnterAction(State.NONE, this::onIdlingEnded)
                .addExitAction(State.NONE, this::onIdlingStarted);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registered only when a GraphAgentFeature exists, so equipment without one never gets
        // onDestinationReached calls.
        doIfFeaturePresent(GraphAgentFeature.class, f -> f.addArrivedToDestinationHander(this::onDestinationReached));
    }

    public void start() {
        // Calls made outside NONE do nothing, so a repeated start() neither sends a second move
        // nor fires the started handlers again.
        if (currentState() == State.NONE) {
            // If the equipment has no AssignmentFeature there is no base position, and it starts
            // idling where it stands.
            if (mustReturnToBasePositionForIdling && !isInIdleNode() && hasFeature(AssignmentFeature.class)) {

                // This branch runs only when a GraphAgentFeature is present, because
                // isInIdleNode() returns true for an AssignmentFeature without one.
                getFeature(GraphAgentFeature.class).moveTo(
                        getFeature(AssignmentFeature.class).getBasePosition(),
                        GraphAgentFeature.PathFindingPolicy.TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH
                );
                receiveMessage(State.MOVING_TO_IDLE);
            }
            else {
                receiveMessage(State.IDLING);
            }
        }
    }

    public void stop() {
        if (currentState() == State.IDLING) {
            receiveMessage(State.NONE);
        }
        else if (currentState() == State.MOVING_TO_IDLE) {
            // The move is cancelled before the state leaves MOVING_TO_IDLE, so the equipment keeps
            // no trip to base after idling ends.
            getFeature(GraphAgentFeature.class).cancelMoving();
            receiveMessage(State.NONE);
        }
    }

    protected boolean isInIdleNode() {
        // False whenever there is no AssignmentFeature; true without a GraphAgentFeature, since no
        // current position can be compared.
        if (hasFeature(AssignmentFeature.class) && (!hasFeature(GraphAgentFeature.class) || getFeature(AssignmentFeature.class).getBasePosition().getPoint()
                .equals(getFeature(GraphAgentFeature.class).getCurrentPosition().getPoint()))) {
           return true;
        }
        return false;
    }


    protected void onDestinationReached() {
        // An arrival elsewhere while the flag is set and the base point does not match leaves the
        // state in MOVING_TO_IDLE.
        if (currentState() == State.MOVING_TO_IDLE && (!mustReturnToBasePositionForIdling || isInIdleNode())) {
                receiveMessage(State.IDLING);
        }
    }

    public boolean isIdling() {
        // MOVING_TO_IDLE also counts as idling, matching the moment the started handlers fire.
        if (currentState() != State.NONE) {
            return true;
        }
        return false;
    }

    public void setMustReturnToBasePositionForIdling(boolean mustReturnToBasePositionForIdling) {
        this.mustReturnToBasePositionForIdling = mustReturnToBasePositionForIdling;
    }

    public boolean isMustReturnToBasePositionForIdling() {
        return mustReturnToBasePositionForIdling;
    }

    public void onIdlingStarted(Object msg) {
        idlingStartedHandlers.forEach(handler -> handler.run());
    }


    public void onIdlingEnded(Object msg) {
        idlingEndedHandlers.forEach(handler -> handler.run());
    }

    public void addIdlingStartedHandler(Runnable handler) {
        idlingStartedHandlers.add(handler);
    }

    public void addIdlingEndedHandler(Runnable handler) {
        idlingEndedHandlers.add(handler);
    }
}
