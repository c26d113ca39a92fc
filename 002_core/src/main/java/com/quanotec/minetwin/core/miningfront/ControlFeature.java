/*
 * Base for control features that can hold back one of their own states until other stateful
 * features have each entered a given state at least once. Every message passes through
 * receiveMessage, which drops it while its state still has an unmet dependency. Enter actions
 * registered on the other features mark dependencies as met and resend the held state once it
 * becomes reachable. Helpers also pick the stage features out of the same feature container.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.IStatefulFeature;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ControlFeature<S> extends StatefulMiningFrontFeature<S> {
    public enum State {NONE, UNAVAILABLE, CLEARED}

    /**
     * Maps a target state to the features it waits on, each mapped to whether it has entered its
     * required state yet; entries are never removed.
     */
    protected Map<Object, Map<IStatefulFeature<?>, Boolean>> dependencies = new HashMap<>();


    public ControlFeature(MiningFront miningFront) {
        super(miningFront);
    }

    public ActiveMiningFrontFeature getCurrentlyActiveFeature() {
        return getFeatureContainer().features().stream()
                .filter(f -> f instanceof ActiveMiningFrontFeature)
                .map(f -> (ActiveMiningFrontFeature) f)
                .filter(f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE)
                .findFirst().orElse(null);
    }

    public ActiveMiningFrontFeature getCurrentlyActiveOrStartedFeature() {
        return getFeatureContainer().features().stream()
                .filter(f -> f instanceof ActiveMiningFrontFeature)
                .map(f -> (ActiveMiningFrontFeature) f)
                .filter(f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE ||
                        f.currentState() == ActiveMiningFrontFeature.State.STARTED)
                .findFirst().orElse(null);
    }

    /**
     * Returns every ActiveMiningFrontFeature in the container, whatever its state.
     */
    public List<ActiveMiningFrontFeature> getActiveFeatures() {
        return getFeatureContainer().features().stream()
                .filter(f -> f instanceof ActiveMiningFrontFeature)
                .map(f -> (ActiveMiningFrontFeature) f)
                .toList();
    }

    /**
     * True when the state has no recorded dependency or all of them are met.
     */
    private boolean checkNoDependenciesToEnterState(Object state) {
        return !dependencies.getOrDefault(state, Collections.emptyMap())
                .entrySet().stream()
                .filter(e -> !e.getValue())
                .findFirst()
                .isPresent();
    }

    public <E> void addDependency(Object canEnterState, IStatefulFeature<E> onlyAfterOtherFeature, E entersStateAtLeastOnce) {
        boolean isAlreadyInState = onlyAfterOtherFeature.currentState() == entersStateAtLeastOnce;
        // Nothing is recorded when the other feature is already in the required state, so that
        // dependency never blocks.
        if (!isAlreadyInState) {
            dependencies.computeIfAbsent(canEnterState, x -> new HashMap<>()).put(onlyAfterOtherFeature, isAlreadyInState);
            onlyAfterOtherFeature.stateMachine().addEnterAction(entersStateAtLeastOnce, x -> {
                dependencies.get(canEnterState).put(onlyAfterOtherFeature, true);
                // Resent only when every dependency of the state is met and the current state has
                // an outgoing transition to it.
                if (checkNoDependenciesToEnterState(canEnterState) && stateMachine().outgoingTransitions(currentState()).stream()
                        .filter(p -> p.second == canEnterState)
                        .findFirst().isPresent()) {
                    receiveMessage(canEnterState);
                }
            });
        }
    }

    @Override
    public void receiveMessage(Object message) {
        if (checkNoDependenciesToEnterState(message))
            super.receiveMessage(message);
    }

    /**
     * Run on entering CLEARED where the subclass's state machine registers it; nothing by default.
     */
    protected void onClearedStateEntered(Object message) {
    }

    @Override
    public IFeature copy() {
        throw new RuntimeException("Should be overriden");
    }
}
