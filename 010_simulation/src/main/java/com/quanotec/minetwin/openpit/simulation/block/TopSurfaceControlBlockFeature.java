/*
 * Drives a top-surface block through its drill, charge, blast and haulage phases. On
 * initialization it resumes whichever phase still has a non-zero segment length, setting feature
 * states directly and reporting each one to StatsBlockFeature. Afterwards it reacts to state
 * changes reported through afterFeatureStateEntered by sending the next state message to its own
 * state machine. Finishing drilling leads to charging (or to waiting for it), charging leads to
 * blasting, and blasting leads to haulage. Haulage then either clears the block or starts a new
 * drilling cycle.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulForwardControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.TransportationMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingDependencyFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.utils.Compare;

public class TopSurfaceControlBlockFeature extends DrillChargeBlastHaulForwardControlFeature {

    public TopSurfaceControlBlockFeature(MiningFront miningFront) {
        super(miningFront);
    }

    /**
     * После создания фронта работ этот метод вызовется
     * и, если фронт доступен, вызовется метод applyInitialState(), в котором проверяется текущее состояние работ и
     * Если сейчас идет бурение, то продолжаем бурить.
     * Если ведется погрузка, то продолжаем грузить.
     * Если ведется подрыв, то продолжаем его
     */
    @Override
    public void initialize() {
        // A block that is not yet available goes to UNAVAILABLE; afterFeatureStateEntered calls
        // applyInitialState once the dependency reports AVAILABLE.
        if (getFeatureContainer().<DependencyMiningFrontFeature>getFeature(DependencyMiningFrontFeature.class).isAvailable()) {
            applyInitialState();
        } else {
            receiveMessage(ControlFeature.State.UNAVAILABLE);
        }
    }

    /**
     * Checks the phases in the order drilling, charging, blast, haulage and resumes the first that
     * has remaining length. Drilling is checked before the charging dependency, so an unfinished
     * drilling segment resumes even while charging is blocked.
     */
    protected void applyInitialState() {
        if (getFeatureContainer().<DependencyMiningFrontFeature>getFeature(DependencyMiningFrontFeature.class).isAvailable()) {
            if (getFeatureContainer().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class).getLength() > 0) {
                setFeatureCurrentState(getFeatureContainer().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.DRILLING);
            } else if (getFeatureContainer().calculateIfFeaturePresent(ChargingDependencyFeature.class, f -> f.isAvailable(), true)) {
                if (getFeatureContainer().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class).getLength() > 0) {
                    setFeatureCurrentState(getFeatureContainer().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                    setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.CHARGING);
                } else if (getFeatureContainer().<BlastMiningFrontFeature>getFeature(BlastMiningFrontFeature.class).getLength() > 0) {
                    setFeatureCurrentState(getFeature(BlastMiningFrontFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                    setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.BLASTING);
                } else if (getFeatureContainer().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getLength() > 0) {
                    setFeatureCurrentState(getFeatureContainer().<ExcavationBlockFeature>getFeature(ExcavationBlockFeature.class), ActiveMiningFrontFeature.State.ACTIVE);
                    HaulageBlockFeature haulageBlockFeature = getFeatureContainer().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class);
                    // The haulage feature is refilled from the initial material computed by the
                    // block: capacity becomes its total and the stocks become the mix itself.
                    // Excavation is activated alongside it.
                    haulageBlockFeature.setCapacity(haulageBlockFeature.getInitialMaterial().getSum());
                    haulageBlockFeature.setStocks(haulageBlockFeature.getInitialMaterial());

                    setFeatureCurrentState(haulageBlockFeature, ActiveMiningFrontFeature.State.ACTIVE);
                    setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.HAULAGE);
                    // Unlike the drilling, charging and blasting branches, which only set the
                    // state, this branch also sends the HAULAGE message.
                    receiveMessage(DrillChargeBlastHaulControlFeature.State.HAULAGE);

                } else {
                    // Nothing remains to resume, so a new cycle starts with drilling.
                    receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
                }
            } else if (getFeatureContainer().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getLength() == 0) {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
            } else if (currentState() != ControlFeature.State.UNAVAILABLE) {
                // Re-entered through afterFeatureStateEntered when the charging dependency becomes available.
                receiveMessage(ControlFeature.State.UNAVAILABLE);
            }
        }
    }

    /**
     * Sets the state on the feature's state machine without a message. It then passes the
     * resulting current state to StatsBlockFeature, if present, so statistics record it.
     */
    protected void setFeatureCurrentState(StatefulMiningFrontFeature<Object> feature, Object state) {
        feature.stateMachine().setCurrentState(state);
        getFeatureContainer().doIfFeaturePresent(StatsBlockFeature.class, f -> f.afterFeatureStateEntered(feature, feature.currentState()));
    }

    /**
     * Maps feature state changes to control messages. None of the checks returns early, so several
     * can act on the same call.
     */
    public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
        if ((Object) feature instanceof DependencyMiningFrontFeature && currentState() == ControlFeature.State.UNAVAILABLE && state == DependencyFeature.State.AVAILABLE) {
            applyInitialState();
        }
        if ((Object) feature instanceof AdvancementDelayFeature && state == AdvancementDelayFeature.State.STARTED) {
            receiveMessage(DrillChargeBlastHaulControlFeature.State.DELAY);
        }
        // A freed charging dependency either resumes a front that is waiting for charging or
        // re-runs the initial-state check for an unavailable one.
        if ((Object) feature instanceof ChargingDependencyFeature && state == DependencyFeature.State.AVAILABLE) {
            if (currentState() == DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING) {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.CHARGING);
            } else if (currentState() == ControlFeature.State.UNAVAILABLE) {
                applyInitialState();
            }
        }
        if (feature instanceof DrillingMiningFrontFeature && state == ActiveMiningFrontFeature.State.STARTED) {
            onDrillingStarted(new Object());
        }
        // Once drilling is done, charging begins if the dependency allows it (true when the
        // dependency is absent). Otherwise the front waits until the AVAILABLE event handled
        // above.
        if (feature instanceof DrillingMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
            if (getFeatureContainer().calculateIfFeaturePresent(ChargingDependencyFeature.class, f -> f.isAvailable(), true)) {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.CHARGING);
            } else {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING);
            }
        }
        if (feature instanceof ChargingMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
            receiveMessage(DrillChargeBlastHaulControlFeature.State.BLASTING);
        }
        if (feature instanceof BlastMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
            receiveMessage(DrillChargeBlastHaulControlFeature.State.HAULAGE);
        }
        // Once haulage is done, the block is cleared when no rock length remains; otherwise the
        // next drilling cycle starts.
        if (feature instanceof TransportationMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
            onHaulageStateExited(new Object());
            if (Compare.equalTo(getFeatureContainer().<RockMiningFrontFeature>getFeature(RockMiningFrontFeature.class).getLength(), 0.0)) {
                receiveMessage(ControlFeature.State.CLEARED);
            } else {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
            }
        }
    }

    @Override
    protected void onChargingStateEntered(Object message) {
        getFeatureContainer().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class).setWellsCount(getFeatureContainer().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class).getWellsCount());
        super.onChargingStateEntered(message);
    }

    /**
     * Returns the first ACTIVE feature in container order, or null if there is none. Excavation is
     * skipped because it is set ACTIVE together with haulage when haulage is resumed.
     */
    public ActiveMiningFrontFeature getCurrentlyActiveFeature() {
        return getFeatureContainer().features().stream()
                .filter(f -> f instanceof ActiveMiningFrontFeature && !(f instanceof ExcavationBlockFeature))
                .map(ActiveMiningFrontFeature.class::cast)
                .filter(f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE)
                .findFirst()
                .orElse(null);
    }

    /**
     * The copy shares the mining front and takes only the current state from this instance.
     */
    public IFeature copy() {
        TopSurfaceControlBlockFeature copy = new TopSurfaceControlBlockFeature(getMiningFront());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }

}
