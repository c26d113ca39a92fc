/*
 * Drives a stope worked section by section through a drill, charge, blast and haul cycle, adding a
 * dependency wait between drilling and charging. The feature keeps the section list and the index
 * of the section being worked. It starts each phase by switching the matching stope feature and
 * its own state machine. It reacts to state changes reported by sibling features in the same
 * container. After each haulage it records the distance advanced and moves to the next section.
 * Once the last section is hauled, the stope is marked cleared.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulBackwardControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;

import java.util.List;

public class CompositeCleaningControlFeature extends DrillChargeBlastHaulBackwardControlFeature {

    /**
     * Extra state for this cycle; it is spliced between drilling and charging by the transitions
     * added in createStateMachine.
     */
    public enum State {
        WAIT_DEPENDENCY
    }

    /**
     * Ordered sections of the stope; currentSectionIndex must stay within this list for
     * getCurrentOreType and onDrillingStateEntered to work.
     */
    protected List<CleaningSection> sections;
    protected int currentSectionIndex;

    public CompositeCleaningControlFeature(MiningFront miningFront, List<CleaningSection> sections,
            int currentSectionIndex) {
        super(miningFront);
        this.sections = sections;
        this.currentSectionIndex = currentSectionIndex;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Keeps every inherited state and transition and adds the detour DRILLING to
        // WAIT_DEPENDENCY to CHARGING, so the wait is only reachable after drilling.
        return super.createStateMachine()
                .addState(State.WAIT_DEPENDENCY)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DRILLING, State.WAIT_DEPENDENCY)
                .addTransition(State.WAIT_DEPENDENCY, DrillChargeBlastHaulControlFeature.State.CHARGING);
    }

    @Override
    public void initialize() {
        DependencyMiningFrontFeature dependency
                = getFeatureContainer().getFeature(DependencyMiningFrontFeature.class);
        // Without an available dependency the front goes UNAVAILABLE; afterFeatureStateEntered
        // applies the initial state later, once the dependency reports AVAILABLE.
        if (dependency.isAvailable()) {
            applyInitialState();
        } else {
            receiveMessage(ControlFeature.State.UNAVAILABLE);
        }
    }

    /**
     * Each drilling round works only the current section, so the sectional drilling feature is
     * handed that section on every entry.
     */
    protected void onDrillingStateEntered(Object message) {
        getFeatureContainer().<VerticalSectionalDrillingStopeFeature>getFeature(
                VerticalSectionalDrillingStopeFeature.class).activate(sections.get(currentSectionIndex));
    }

    /**
     * The bounds are inclusive, so an offset on a shared boundary matches the earlier section in
     * list order; null is returned when no section contains the offset.
     */
    public CleaningSection getSectionByOffset(double offset) {
        return sections.stream()
                .filter(s -> s.getBeginOffset() <= offset && s.getEndOffset() >= offset)
                .findFirst()
                .orElse(null);
    }

    private void applyInitialState() {
        DependencyMiningFrontFeature dependency =
                getFeatureContainer().getFeature(DependencyMiningFrontFeature.class);
        // The availability check is repeated because this method is also reached from
        // afterFeatureStateEntered, not only from initialize.
        if (dependency.isAvailable()) {
            // Resumes at the first phase with remaining length, in the order drilling, charging,
            // blasting, haulage; the feature and this controller are set directly rather than
            // through transitions.
            if (getFeatureContainer().<VerticalDrillingStopeFeature>getFeature(
                    VerticalDrillingStopeFeature.class).getLength() > 0) {
                setFeatureCurrentState(getFeatureContainer().getFeature(
                        VerticalDrillingStopeFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.DRILLING);
            } else if (getFeatureContainer().<ChargingStopeFeature>getFeature(
                    ChargingStopeFeature.class).getLength() > 0) {
                setFeatureCurrentState(getFeatureContainer().getFeature(
                        ChargingStopeFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.CHARGING);
            } else if (getFeatureContainer().<BlastStopeFeature>getFeature(
                    BlastStopeFeature.class).getLength() > 0) {
                setFeatureCurrentState(getFeatureContainer().getFeature(
                        BlastStopeFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.BLASTING);
            } else if (getFeatureContainer().<HaulageStopeFeature>getFeature(
                    HaulageStopeFeature.class).getLength() > 0) {
                setFeatureCurrentState(getFeatureContainer().getFeature(
                        HaulageStopeFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.HAULAGE);
            } else {
                // When no phase has remaining length, a DRILLING message is sent so the normal
                // transition logic starts a new cycle.
                receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
            }
        }
    }

    protected void setFeatureCurrentState(StatefulMiningFrontFeature<Object> feature, Object state) {
        feature.stateMachine().setCurrentState(state);
        // Stats are told about the state set directly, because that change is not reported the way
        // a message-driven transition is.
        getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class,
                f -> f.afterFeatureStateEntered(feature, feature.currentState()));
    }

    public OreType getCurrentOreType() {
        return sections.get(currentSectionIndex).getOreType();
    }

    @Override
    public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
        if (feature instanceof DependencyMiningFrontFeature
                && currentState() == ControlFeature.State.UNAVAILABLE
                && state == DependencyFeature.State.AVAILABLE) {
            applyInitialState();
        }
        // Drilling ending while a dependency still needs waiting diverts to WAIT_DEPENDENCY; the
        // early return skips the inherited handling that would otherwise react to drilling
        // becoming inactive.
        if (feature instanceof DrillingStopeFeature
                && state == ActiveMiningFrontFeature.State.INACTIVE
                && getFeatureContainer().hasFeature(WaitDependencyFeature.class)
                && getFeatureContainer().<WaitDependencyFeature>getFeature(WaitDependencyFeature.class).needWait()) {
            receiveMessage(State.WAIT_DEPENDENCY);
            getFeatureContainer().<WaitDependencyFeature>getFeature(WaitDependencyFeature.class)
                    .startWaiting();
            return;
        }
        // When the wait ends, the deferred move to charging is made.
        if (feature instanceof WaitDependencyFeature
                && state == WaitDependencyFeature.State.INACTIVE) {
            receiveMessage(DrillChargeBlastHaulControlFeature.State.CHARGING);
        }
        super.afterFeatureStateEntered(feature, state);
    }

    @Override
    protected void onHaulageStateExited(Object message) {
        EmptyMiningFrontFeature emptyFeature = getFeatureContainer().getFeature(EmptyMiningFrontFeature.class);
        // The hauled length is measured before and after the inherited exit logic; the difference
        // goes to stats as the meters advanced. Example: an empty span of 10 growing to 15 records
        // 5.
        double oldHauledDistance = emptyFeature.getEndOffset() - emptyFeature.getBeginOffset();
        super.onHaulageStateExited(message);
        double newHauledDistance = emptyFeature.getEndOffset() - emptyFeature.getBeginOffset();
        getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class,
                f -> f.getMetersAdvancedCumulative().addStepChange(getMiningFront().time()
                        , newHauledDistance - oldHauledDistance));

        // On the last section the rock end and empty begin are both set to 0 and the front is
        // cleared; otherwise the index advances and the next drilling entry uses the new section.
        if (currentSectionIndex >= sections.size() - 1) {
            getFeatureContainer().<RockMiningFrontFeature>getFeature(RockMiningFrontFeature.class).setEndOffset(0);
            emptyFeature.setBeginOffset(0);
            receiveMessage(ControlFeature.State.CLEARED);
        } else {
            currentSectionIndex++;
        }
        // Dependants are rechecked after every haulage, since the stope's extent has just changed.
        getFeatureContainer().<WaitDependencyFeature>getFeature(WaitDependencyFeature.class).recheckDependants();
    }

    @Override
    protected void onChargingStateEntered(Object message) {
        // The charging feature takes its wells count from drilling before the inherited entry
        // logic runs.
        getFeatureContainer().<ChargingStopeFeature>getFeature(ChargingStopeFeature.class).setWellsCount(
                getFeatureContainer().<DrillingStopeFeature>getFeature(DrillingStopeFeature.class).getWellsCount());
        super.onChargingStateEntered(message);
    }

    public int getCurrentSectionIndex() {
        return currentSectionIndex;
    }

    public List<CleaningSection> getSections() {
        return sections;
    }

    public IFeature copy() {
        CompositeCleaningControlFeature copy =
                new CompositeCleaningControlFeature(getMiningFront(), sections, currentSectionIndex);
        copy.stateMachine().setCurrentState(stateMachine().currentState());
        return copy;
    }
}
