/*
 * Controls the dozing cycle of a block with a small state machine. It starts in NONE, then moves
 * to DOZING if dependencies allow or to UNAVAILABLE otherwise. It leaves UNAVAILABLE for DOZING
 * when the dependency feature reports AVAILABLE, and moves to CLEARED when the dozing feature goes
 * inactive. Entering DOZING moves the rock span into the dozing feature. Entering CLEARED
 * collapses the dozing span and extends the empty span over the ground that was dozed.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;

public class DozingControlBlockFeature extends ControlFeature<Object> {

    public enum State {
        DOZING
    }

    public DozingControlBlockFeature(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Only the listed transitions are declared. CLEARED has no outgoing transition, and DOZING
        // can be reached only from NONE or UNAVAILABLE.
        return new StateMachine<Object>(State.values(), ControlFeature.State.NONE, engine())
                .addState(ControlFeature.State.NONE)
                .addState(ControlFeature.State.UNAVAILABLE)
                .addState(ControlFeature.State.CLEARED)
                .addTransition(ControlFeature.State.NONE, ControlFeature.State.UNAVAILABLE)
                .addTransition(ControlFeature.State.NONE, DozingControlBlockFeature.State.DOZING)
                .addTransition(ControlFeature.State.UNAVAILABLE, DozingControlBlockFeature.State.DOZING)
                .addTransition(DozingControlBlockFeature.State.DOZING, ControlFeature.State.CLEARED)
                .addEnterAction(State.DOZING, this::onDozingStateEntered)
                .addEnterAction(ControlFeature.State.CLEARED, this::onClearedStateEntered);
    }

    @Override
    public void initialize() {
        // Decides the first state from the dependency feature, so that feature must be present and
        // set up before this runs.
        if (getFeatureContainer().getFeature(DependencyMiningFrontFeature.class).isAvailable())
            applyInitialState();
        else receiveMessage(ControlFeature.State.UNAVAILABLE);
    }

    private void applyInitialState() {
        receiveMessage(State.DOZING);
        // Reports the new state to the statistics feature when the block starts in DOZING.
        getMiningFront().doIfFeaturePresent(StatsBlockFeature.class, f -> f.afterFeatureStateEntered(this, currentState()));
    }

    /**
     * Called for state changes of sibling features. Dozing turning INACTIVE ends the cycle.
     * Dependency turning AVAILABLE counts only while this feature waits in UNAVAILABLE, so later
     * availability changes are ignored.
     */
    public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
        if (feature instanceof DozingBlockFeature && state == ActiveMiningFrontFeature.State.INACTIVE)
            receiveMessage(ControlFeature.State.CLEARED);
        else if (feature instanceof DependencyMiningFrontFeature && currentState() == ControlFeature.State.UNAVAILABLE &&
                state == DependencyFeature.State.AVAILABLE)
            receiveMessage(State.DOZING);
    }

    protected void onDozingStateEntered(Object message) {
        RockBlockFeature rockFeature = getFeatureContainer().getFeature(RockBlockFeature.class);
        // The rock material for the span is read before the rock begin offset moves. Reversing
        // these steps would hand dozing an empty span. For example, rock 5..50 becomes dozing
        // 5..50 with that material.
        getFeatureContainer().getFeature(DozingBlockFeature.class)
                .activate(rockFeature.getBeginOffset(), rockFeature.getEndOffset(),
                        rockFeature.getRockMaterialForOffsets(rockFeature.getBeginOffset(), rockFeature.getEndOffset()));

        // Shrinks rock to zero length at its end (50..50 in the example), so the same material is
        // not counted twice.
        rockFeature.setBeginOffset(rockFeature.getEndOffset());
    }

    protected void onClearedStateEntered(Object message) {
        EmptyBlockFeature emptyFeature = getFeatureContainer().getFeature(EmptyBlockFeature.class);
        // Collapses dozing to its end offset, then sets the empty end to that value. In the
        // example, dozing becomes 50..50 and empty grows from 0..5 to 0..50.
        getFeatureContainer().getFeature(DozingBlockFeature.class)
                .setBeginOffset(getFeature(DozingBlockFeature.class).getEndOffset());
        emptyFeature.setEndOffset(getFeature(DozingBlockFeature.class).getBeginOffset());

    }

    @Override
    public IFeature copy() {
        // Copies only the current state. Offsets live in the other features.
        DozingControlBlockFeature copy = new DozingControlBlockFeature(getMiningFront());
        copy.stateMachine().setCurrentState(stateMachine().currentState());
        return copy;
    }
}
