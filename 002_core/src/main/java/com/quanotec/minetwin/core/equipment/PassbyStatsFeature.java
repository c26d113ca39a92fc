/*
 * Records passby time for an equipment as a two-state machine, NONE and PASSBY, running on the
 * container's engine with transitions in both directions. MobileEquipmentFeature's passby
 * listeners call onPassbyStarted and onPassbyFinished, which send the matching state to the
 * machine as a message.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.StatefulFeature;

public class PassbyStatsFeature extends StatefulFeature<Object> {

    public enum State{
        NONE,
        PASSBY
    }

    public PassbyStatsFeature(Equipment equipment) {
        super(equipment);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine(
                State.values(),
                State.NONE,
                container().engine()
        )
                .addTransition(State.NONE, State.PASSBY)
                .addTransition(State.PASSBY, State.NONE)
        ;
    }

    public void onPassbyStarted(){
        stateMachine().receiveMessage(State.PASSBY);
    }

    public void onPassbyFinished(){
        stateMachine().receiveMessage(State.NONE);
    }
}
