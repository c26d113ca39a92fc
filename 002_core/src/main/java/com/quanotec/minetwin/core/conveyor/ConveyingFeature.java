/*
 * Drives a conveyor through IDLING, WAITING and WORKING states and keeps its internal conveyor's
 * motion in step with them. Each start command first sends the target state to the state machine
 * and then stops or starts the internal conveyor. The query methods compare the machine's current
 * state with one constant.
 */
package com.quanotec.minetwin.core.conveyor;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.StatefulFeature;

/**
 * Class that implements Conveying Feature for the Conveyor model
 *
 */
public class ConveyingFeature extends StatefulFeature<Object> {

    /**
     * Possible states for equipment with this feature
     */
    public enum State {IDLING, WAITING, WORKING}

    public ConveyingFeature(Conveyor conveyor) {
        super(conveyor);
    }


    /**
     * The machine starts in IDLING. The six listed transitions cover every ordered pair of
     * distinct states, so any change between two different states is allowed.
     */
    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine(State.values(), State.IDLING, engine())
                .addTransition(State.IDLING, State.WAITING).addTransition(State.IDLING, State.WORKING)   //from IDLING
                .addTransition(State.WORKING, State.WAITING)                                             //from WORKING
                .addTransition(State.WAITING, State.WORKING)                                             //from WAITING
                .addTransition(State.WORKING, State.IDLING)                                              //from WORKING
                .addTransition(State.WAITING, State.IDLING)                                              //from WAITING
        ;
    }


    //---  Commands to change state

    public void startIdling() {
        // IDLING is the only state that stops the belt; the message goes to the state machine
        // before the internal conveyor is stopped.
        receiveMessage(State.IDLING);
        container().getInternalConveyor().stopConveyor();
    }

    public void startWorking() {
        receiveMessage(State.WORKING);
        container().getInternalConveyor().startConveyor();
    }

    public void startWaiting() {
        // WAITING starts the internal conveyor just as WORKING does, so the belt keeps running
        // while the conveyor waits.
        receiveMessage(State.WAITING);
        container().getInternalConveyor().startConveyor();
    }


    //------  State query methods

    public boolean isIdling() {
        if (currentState() == State.IDLING)
            return true;
        else
            return false;
    }

    public boolean isWaiting() {
        if (currentState() == State.WAITING)
            return true;
        else
            return false;
    }

    public boolean isWorking() {
        if (currentState() == State.WORKING)
            return true;
        else
            return false;
    }


    @Override
    public Conveyor container() {
        return (Conveyor) super.container();
    }
}
