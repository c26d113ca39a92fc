/*
 * Sequences a block's work through drilling, charging, blasting and haulage by driving this
 * control state machine together with the states of the block's stage features. At start,
 * applyInitialState picks the first stage whose feature still has length left and sets it active
 * directly. It reports each of those direct changes to StatsBlockFeature itself. Afterwards
 * afterFeatureStateEntered reacts to each stage feature going inactive by messaging the next
 * control state, looping back to drilling until no rock length is left and the block is cleared.
 * Dependency features hold the block in UNAVAILABLE or WAIT_FOR_CHARGING until they report
 * AVAILABLE.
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

public class FrontControlBlockFeature extends DrillChargeBlastHaulForwardControlFeature {

	public FrontControlBlockFeature(final MiningFront miningFront) {
		super(miningFront);
	}

	@Override
	public void initialize() {
		// While the front's dependency is not available the control goes to UNAVAILABLE;
		// afterFeatureStateEntered calls applyInitialState once that dependency reports AVAILABLE.
		if (getFeatureContainer().getFeature(DependencyMiningFrontFeature.class).isAvailable()) {
			applyInitialState();
		} else {
			receiveMessage(ControlFeature.State.UNAVAILABLE);
		}
	}

	/**
	 * Resumes a block at its first unfinished stage, checked in the order drilling, charging,
	 * blasting, haulage, where a stage is unfinished when its feature's length is above zero.
	 * States are set directly through setFeatureCurrentState, except where a message is sent
	 * below.
	 */
	protected void applyInitialState() {
		if (getFeatureContainer().getFeature(DependencyMiningFrontFeature.class).isAvailable()) {
			if (getFeatureContainer().getFeature(DrillingBlockFeature.class).getLength() > 0) {
				setFeatureCurrentState(getFeatureContainer().getFeature(DrillingBlockFeature.class),
						ActiveMiningFrontFeature.State.ACTIVE);
				setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.DRILLING);
			} else if (getFeatureContainer().calculateIfFeaturePresent(ChargingDependencyFeature.class, f -> f.isAvailable(), true)) {
				if (getFeatureContainer().getFeature(ChargingBlockFeature.class).getLength() > 0) {
					setFeatureCurrentState(getFeatureContainer().getFeature(ChargingBlockFeature.class),
							ActiveMiningFrontFeature.State.ACTIVE);
					setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.CHARGING);
				} else {
					if (getFeature(BlastMiningFrontFeature.class).getLength() > 0) {
						setFeatureCurrentState(getFeatureContainer().getFeature(BlastMiningFrontFeature.class),
								ActiveMiningFrontFeature.State.ACTIVE);
						setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.BLASTING);
					} else {
						if (getFeature(HaulageBlockFeature.class).getLength() > 0) {
							// Haulage also activates the excavation feature and fills the bunker
							// with the block's initial material, with capacity set to exactly that
							// total, so the bunker starts full.
							setFeatureCurrentState(getFeatureContainer().getFeature(ExcavationBlockFeature.class),
									ActiveMiningFrontFeature.State.ACTIVE);
							HaulageBlockFeature haulageBlockFeature = getFeatureContainer().getFeature(HaulageBlockFeature.class);
							haulageBlockFeature.getBunker().setCapacity(haulageBlockFeature.getInitialMaterial().getSum());
							haulageBlockFeature.getBunker().replaceContents(haulageBlockFeature.getInitialMaterial());
							setFeatureCurrentState(haulageBlockFeature,
									ActiveMiningFrontFeature.State.ACTIVE);
							setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.HAULAGE);
							// Besides the direct state set above, HAULAGE is also sent as a
							// message to this control's state machine.
							receiveMessage(DrillChargeBlastHaulControlFeature.State.HAULAGE);
						} else {
							receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
						}
					}
				}
			} else {
				// While charging is unavailable and drilling is done, DRILLING is sent only when
				// haulage is empty. Otherwise the front waits in UNAVAILABLE, re-entered through
				// afterFeatureStateEntered when the charging dependency becomes available.
				if (getFeatureContainer().getFeature(HaulageBlockFeature.class).getLength() == 0) {
					receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
				} else if (currentState() != ControlFeature.State.UNAVAILABLE) {
					receiveMessage(ControlFeature.State.UNAVAILABLE);
				}
			}
		}
	}

	/**
	 * Bypasses the message path, so StatsBlockFeature, when present, is told of the new state
	 * here; without this call the stats would not see stages restored at start.
	 */
	protected void setFeatureCurrentState(StatefulMiningFrontFeature<Object> feature,
										  Object state) {
		feature.stateMachine().setCurrentState(state);
		getFeatureContainer().doIfFeaturePresent(StatsBlockFeature.class,
				f -> f.afterFeatureStateEntered(feature, feature.currentState()));
	}

	@Override
	protected void onDrillingStarted(Object message) {
		DrillingMiningFrontFeature drillingFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
		// Limits one drilling pass to the rock still left: with an offset delta of 10 and a
		// remaining rock length of 4, drilling runs from the begin offset to the begin offset plus
		// 4.
		double actualOffsetDelta = Math.min(drillingFeature.getOffsetDelta(),
				getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength());
		drillingFeature.start(drillingFeature.getBeginOffset(), drillingFeature.getBeginOffset() + actualOffsetDelta);
	}

	@Override
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
		// The checks below are separate if statements rather than an else chain, so every matching
		// one runs. This first one resumes a block held in UNAVAILABLE once its front dependency
		// becomes available.
		if (feature instanceof DependencyMiningFrontFeature && this.currentState() == ControlFeature.State.UNAVAILABLE && state  == DependencyFeature.State.AVAILABLE) {
			applyInitialState();
		}
		if (feature instanceof AdvancementDelayFeature && state == AdvancementDelayFeature.State.STARTED) {
			receiveMessage(DrillChargeBlastHaulControlFeature.State.DELAY);
		}
		// A block that finished drilling while charging was unavailable waits in WAIT_FOR_CHARGING
		// and moves on to CHARGING here; a block still in UNAVAILABLE re-runs applyInitialState
		// instead.
		if (feature instanceof ChargingDependencyFeature && state == DependencyFeature.State.AVAILABLE) {
			if (this.currentState() == DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING) {
				receiveMessage(DrillChargeBlastHaulControlFeature.State.CHARGING);
			} else if (this.currentState() == ControlFeature.State.UNAVAILABLE) {
				applyInitialState();
			}
		}
		if (feature instanceof DrillingMiningFrontFeature && state == ActiveMiningFrontFeature.State.STARTED) {
			onDrillingStarted(new Object());
		}
		if (feature instanceof DrillingMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
			// Charging follows drilling at once if its dependency is available or absent;
			// otherwise the block waits in WAIT_FOR_CHARGING.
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
		if (feature instanceof TransportationMiningFrontFeature
				&& state == ActiveMiningFrontFeature.State.INACTIVE) {
			onHaulageStateExited(new Object());
			// After a haulage run, zero rock length left means the block is cleared; otherwise
			// another drill, charge, blast and haul cycle begins.
			if (Compare.equalTo(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), 0)) {
				receiveMessage(ControlFeature.State.CLEARED);
			} else {
				receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
			}
		}
	}

	@Override
	protected void onChargingStateEntered(Object message) {
		// Charging takes its wells count from drilling before the parent's charging entry runs.
		getFeatureContainer().getFeature(ChargingBlockFeature.class).setWellsCount(
				getFeatureContainer().getFeature(DrillingBlockFeature.class).getWellsCount());

		super.onChargingStateEntered(message);
	}

	public ActiveMiningFrontFeature getCurrentlyActiveFeature() {
		// Returns the first ACTIVE feature in container order, or null when there is none.
		// Excavation is skipped because it is activated together with haulage, so haulage is the
		// one reported.
		return getFeatureContainer().features().stream()
				.filter(f -> f instanceof ActiveMiningFrontFeature && !(f instanceof ExcavationBlockFeature))
				.map(f -> (ActiveMiningFrontFeature) f)
				.filter(f -> f.currentState() == ActiveMiningFrontFeature.State.ACTIVE)
				.findFirst()
				.orElse(null);
	}

	@Override
	public IFeature copy() {
		// The copy carries only the mining front and the current control state.
		FrontControlBlockFeature copy = new FrontControlBlockFeature(getMiningFront());
		copy.stateMachine().setCurrentState(this.currentState());
		return copy;
	}
}
