/*
 * Base for mining front features driven by a state machine that the subclass builds. The
 * constructor hooks every state so that leaving it notifies the feature container before the
 * change, and entering it notifies the container afterwards and then runs each registered listener
 * with the container. Incoming messages go straight to the state machine.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.IStatefulFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class StatefulMiningFrontFeature<S> extends MiningFrontFeature implements IStatefulFeature<S> {

    protected List<Consumer<IMiningFrontFeatureContainer>> stateChangeListeners = new ArrayList<>();

    protected StateMachine<S> stateMachine;

    public StatefulMiningFrontFeature(MiningFront miningFront) {
        super(miningFront);
        // createStateMachine runs inside this constructor, before any subclass field initializers.
        // Only the states returned by states() at this point get enter and exit hooks.
        this.stateMachine = createStateMachine();

        stateMachine.states().forEach(state -> {
            stateMachine.addExitAction(state, msg -> getFeatureContainer().beforeFeatureStateExited(this, state ));
            stateMachine.addEnterAction(state, msg -> onStateEntered(state));
        });
    }

    protected void onStateEntered(S state) {
        getFeatureContainer().afterFeatureStateEntered(this, state);

        // Iterating over a copy lets a listener add or remove listeners, itself included, during
        // notification without a ConcurrentModificationException.
        new ArrayList<>(stateChangeListeners).forEach(r -> r.accept(getFeatureContainer()));
    }

    protected abstract StateMachine<S> createStateMachine();

    public void addStateChangeListener(Consumer<IMiningFrontFeatureContainer> stateChangeListener) {
        stateChangeListeners.add(stateChangeListener);
    }

    public void removeStateChangeListener(Consumer<IMiningFrontFeatureContainer> stateChangeListener) {
        // List.remove drops only the first equal entry, so a listener added twice must be removed
        // twice.
        stateChangeListeners.remove(stateChangeListener);
    }

    public List<Consumer<IMiningFrontFeatureContainer>> getStateChangeListeners() {
        return stateChangeListeners;
    }

    @Override
    public StateMachine<S> stateMachine() {
        return stateMachine;
    }

    @Override
    public S currentState() {
        return stateMachine.currentState();
    }

    @Override
    public void receiveMessage(Object message) {
        stateMachine.receiveMessage(message);
    }

}
