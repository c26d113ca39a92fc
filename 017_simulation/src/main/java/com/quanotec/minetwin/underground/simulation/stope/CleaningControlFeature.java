/*
 * Runs a cleaning stope through the inherited drill, charge, blast and haul state machine,
 * starting at the first phase whose feature still has length. initialize checks the dependency
 * feature and either picks that starting phase or sends UNAVAILABLE. applyInitialState marks the
 * chosen phase feature ACTIVE and sets this controller's state directly, telling the stats feature
 * about each change when it is present. The overridden hooks narrow the drilling range, pass the
 * drilled wells count to charging, and record the hauled distance as cumulative meters advanced.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulBackwardControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;

/**
 * Control feature for cleaning stopes. Starts the cleaning cycle with the first of the drilling, charging, blasting
 * or haulage states whose feature has a non-zero length.
 */
public class CleaningControlFeature extends DrillChargeBlastHaulBackwardControlFeature {

    public CleaningControlFeature(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    public void initialize() {
        DependencyMiningFrontFeature dependencyFeature = getFeatureContainer().getFeature(DependencyMiningFrontFeature.class);
        if (dependencyFeature.isAvailable()) {
            applyInitialState();
        } else {
            receiveMessage(ControlFeature.State.UNAVAILABLE);
        }
    }

    /**
     * Activates drilling over the last offsetDelta before the drilling end offset, capped by the
     * remaining rock length. With a maximum delta of 5 and end offset 100, rock length 3 gives
     * 97..100 and rock length 8 gives 95..100.
     */
    protected void onDrillingStateEntered(Object message) {
        DrillingMiningFrontFeature drillingFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
        final double maxOffsetDelta = drillingFeature.getOffsetDelta();
        final double offsetDelta = Math.min(getFeatureContainer()
                .<RockMiningFrontFeature>getFeature(RockMiningFrontFeature.class).getLength(), maxOffsetDelta);
        drillingFeature.activate(drillingFeature.getEndOffset() - offsetDelta, drillingFeature.getEndOffset());
    }

    /**
     * Checks the phases in a fixed order: drilling, then charging, blasting and haulage. Only the
     * first with a length above zero becomes ACTIVE. If the dependency is unavailable, nothing is
     * set.
     */
    protected void applyInitialState() {
        // Apply initial state depending on stope state (full, partially full or empty)
        if (getFeatureContainer().<DependencyMiningFrontFeature>getFeature(DependencyMiningFrontFeature.class).isAvailable()) {
            // Search for the first available state
            if (getFeatureContainer().<VerticalDrillingStopeFeature>getFeature(VerticalDrillingStopeFeature.class).getLength() > 0.0) {
                // Sets the states on the state machines directly, instead of going through
                // receiveMessage as the empty-stope branch does.
                setFeatureCurrentState((StatefulMiningFrontFeature) getFeatureContainer().getFeature(VerticalDrillingStopeFeature.class),
                        ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.DRILLING);
            } else if (getFeatureContainer().<ChargingStopeFeature>getFeature(ChargingStopeFeature.class).getLength() > 0.0) {
                setFeatureCurrentState((StatefulMiningFrontFeature) getFeatureContainer().getFeature(ChargingStopeFeature.class),
                        ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.CHARGING);
            } else if (getFeatureContainer().<BlastStopeFeature>getFeature(BlastStopeFeature.class).getLength() > 0.0) {
                setFeatureCurrentState((StatefulMiningFrontFeature) getFeatureContainer().getFeature(BlastStopeFeature.class),
                        ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.BLASTING);
            } else if (getFeatureContainer().<HaulageStopeFeature>getFeature(HaulageStopeFeature.class).getLength() > 0.0) {
                setFeatureCurrentState((StatefulMiningFrontFeature) getFeatureContainer().getFeature(HaulageStopeFeature.class),
                        ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.HAULAGE);
            } else {
                // Empty stope
                receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
            }
        }
    }

    // TODO: It might be better to add supported methods "setFeatureCurrentState" to the MinTwin framework in some way
    protected void setFeatureCurrentState(StatefulMiningFrontFeature<Object> feature, Object state) {
        // The state passed to the stats feature is read back from the feature after it is set. The
        // notification only happens when a StatsStopeFeature is present.
        feature.stateMachine().setCurrentState(state);
        getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class,
                f -> f.afterFeatureStateEntered(feature, feature.currentState()));
    }

    @Override
    protected void onChargingStateEntered(Object message) {
        // Copies the drilled wells count into the charging feature before the inherited handler
        // runs, so charging works with the wells that were actually drilled.
        getFeatureContainer().<ChargingStopeFeature>getFeature(ChargingStopeFeature.class).
                setWellsCount(getFeatureContainer().<DrillingStopeFeature>getFeature(DrillingStopeFeature.class).getWellsCount());
        super.onChargingStateEntered(message);
    }

    @Override
    protected void onHaulageStateExited(Object message) {
        EmptyMiningFrontFeature emptyFeature = getFeatureContainer().<EmptyMiningFrontFeature>getFeature(EmptyMiningFrontFeature.class);
        // Measures the empty interval before and after the inherited exit handling. For example,
        // 10..20 before and 8..20 after is a difference of 2, which is added as a step change at
        // the current time.
        double oldHauledDistance = emptyFeature.getEndOffset() - emptyFeature.getBeginOffset();
        super.onHaulageStateExited(message);
        double newHauledDistance = emptyFeature.getEndOffset() - emptyFeature.getBeginOffset();

        getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class, f -> f.getMetersAdvancedCumulative().addStepChange(
                getMiningFront().time(), newHauledDistance - oldHauledDistance));
    }

    @Override
    public IFeature copy() {
        // The copy keeps only the mining front and this controller's current state.
        CleaningControlFeature copy = new CleaningControlFeature(getMiningFront());
        copy.stateMachine().setCurrentState(stateMachine().currentState());
        return copy;
    }
}
