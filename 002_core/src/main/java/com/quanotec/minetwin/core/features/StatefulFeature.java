/*
 * Base class that owns one state machine per feature. The machine is built by the subclass in
 * initialize, and the state accessors delegate to it, so they need initialize to have run first.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;

public abstract class StatefulFeature<S> extends AbstractEquipmentFeature implements IStatefulFeature<S> {

    protected StateMachine<S> stateMachine;

    public StatefulFeature(Equipment container) {
        super(container);
    }

    protected abstract StateMachine<S> createStateMachine();

    /**
     * Elapsed time since the current state was entered, measured on the engine clock.
     */
    public double getCurrentStateDuration() {
        return time() - stateMachine.currentStateBeginTime();
    }

    @Override
    public void initialize() {
        super.initialize();
        stateMachine = createStateMachine();
    }

    @Override
    public StateMachine<S> stateMachine() {
        return stateMachine;
    }

    @Override
    public S currentState() {
        return stateMachine.currentState();
    }

    /**
     * The cast to a raw StateMachine lets any object be sent as a message, whatever the state type
     * S is.
     */
    @Override
    public void receiveMessage(Object message) {
        ((StateMachine) stateMachine).receiveMessage(message);
    }
}
