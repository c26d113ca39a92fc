/*
 * Drives a backfill stope through its life cycle as a state machine, from NONE through an optional
 * UNAVAILABLE to BACKFILL, an optional DELAY and finally CLEARED. initialize looks up
 * DependencyMiningFrontFeature, so it must run once that feature is in the container. Entering
 * BACKFILL activates BackfillStopeFeature, and entering CLEARED widens EmptyStopeFeature to the
 * whole path. Later moves come from afterFeatureStateEntered, which receives sibling features'
 * state changes: a started advancement delay, a finished backfill, or dependencies becoming
 * available.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

public class BackfillControlStopeFeature extends ControlFeature<Object> {

    /**
     * Backfill-specific states, kept in the machine beside the generic ControlFeature states NONE,
     * UNAVAILABLE and CLEARED.
     */
    public enum State {
        BACKFILL,
        DELAY
    }

    public BackfillControlStopeFeature(Stope miningFront) {
        super(miningFront);
    }

    @Override
    public void initialize() {
        DependencyMiningFrontFeature dependencyMiningFrontFeature =
                getFeatureContainer()
                        .getFeature(DependencyMiningFrontFeature.class);

        if (dependencyMiningFrontFeature.isAvailable()) {
            applyInitialState();
        } else {
            receiveMessage(ControlFeature.State.UNAVAILABLE);
        }
    }

    /**
     * The message is sent first so that currentState() already reads BACKFILL when the stats
     * feature, if the stope has one, is told of the new state.
     */
    protected void applyInitialState() {
        receiveMessage(State.BACKFILL);
        getMiningFront()
                .doIfFeaturePresent(StatsStopeFeature.class,
                        f -> f.afterFeatureStateEntered(this, currentState()));
    }

    /**
     * Only these transitions are declared: BACKFILL is reachable from NONE or UNAVAILABLE, DELAY
     * only from BACKFILL, and CLEARED from BACKFILL or DELAY.
     */
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<Object>(State.values(), ControlFeature.State.NONE, engine())
                .addState(ControlFeature.State.NONE)
                .addState(ControlFeature.State.UNAVAILABLE)
                .addState(ControlFeature.State.CLEARED)
                .addTransition(ControlFeature.State.NONE, ControlFeature.State.UNAVAILABLE)
                .addTransition(ControlFeature.State.NONE, State.BACKFILL)
                .addTransition(ControlFeature.State.UNAVAILABLE, State.BACKFILL)
                .addTransition(State.BACKFILL, State.DELAY)
                .addTransition(State.BACKFILL, ControlFeature.State.CLEARED)
                .addTransition(State.DELAY, ControlFeature.State.CLEARED)
                .addEnterAction(State.BACKFILL, this::onBackfillStateEntered)
                .addEnterAction(ControlFeature.State.CLEARED, this::onClearedStateEntered);
    }

    public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
        // An advancement delay starting moves the machine to DELAY; BackfillStope routes the
        // FINISHED notice through that delay, so DELAY can come between BACKFILL and CLEARED.
        if (feature instanceof AdvancementDelayFeature && state == AdvancementDelayFeature.State.STARTED) {
            receiveMessage(State.DELAY);
        }
        if (feature instanceof BackfillStopeFeature && state == BackfillStopeFeature.State.FINISHED) {
            receiveMessage(ControlFeature.State.CLEARED);
        }
        // This acts only from UNAVAILABLE, so an AVAILABLE signal that arrives after backfill has
        // begun does not re-enter the initial state.
        if (feature instanceof DependencyMiningFrontFeature
                && currentState() == ControlFeature.State.UNAVAILABLE
                && state == DependencyFeature.State.AVAILABLE) {
            applyInitialState();
        }
    }

    protected void onBackfillStateEntered(Object message) {
        getFeatureContainer()
                .getFeature(BackfillStopeFeature.class)
                .startWaiting();
    }

    /**
     * Sets the empty span to end at the path length, so the whole stope counts as empty once it is
     * cleared.
     */
    protected void onClearedStateEntered(Object message) {
        getFeatureContainer()
                .getFeature(EmptyStopeFeature.class)
                .setEndOffset(getMiningFront().getPath().getLength());
    }

    /**
     * The copy carries only the current state, which is set on the machine directly rather than
     * sent as a message.
     */
    public IFeature copy() {
        BackfillControlStopeFeature copy = new BackfillControlStopeFeature((Stope) this.getMiningFront());
        copy.stateMachine().setCurrentState(this.stateMachine().currentState());
        return copy;
    }
}
