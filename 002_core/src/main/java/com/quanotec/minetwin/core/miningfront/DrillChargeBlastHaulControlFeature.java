/*
 * Runs one mining front through a repeating drill, charge, blast and haul cycle as a state
 * machine, with a delay state that can interrupt each work step. Other features report their own
 * state changes through afterFeatureStateEntered, which turns them into messages for the next
 * state. Each enter action hands the current [begin, end) offset window to the next feature, then
 * moves the previous feature's begin up to its end. Once haulage ends, the rock and empty windows
 * are updated, and the cycle either repeats or clears the front.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

public abstract class DrillChargeBlastHaulControlFeature extends ControlFeature<Object> {

	/**
	 * Work states added on top of the base NONE, UNAVAILABLE and CLEARED states; WAIT_FOR_CHARGING
	 * has no enter action here.
	 */
	public enum State {
		DRILLING,
		WAIT_FOR_CHARGING,
		CHARGING,
		BLASTING,
		HAULAGE,
		DELAY
	}
	
	public DrillChargeBlastHaulControlFeature(MiningFront miningFront) {
		super(miningFront);
	}
	
	@Override
	protected StateMachine<Object> createStateMachine() {
		// Starts in NONE. The main cycle is DRILLING, CHARGING, BLASTING, HAULAGE and back to
		// DRILLING, or CLEARED after HAULAGE. DELAY can be entered from drilling, charging,
		// blasting or haulage, and can return to any of them or to a base state. BLASTING is the
		// only state with an exit action.
		return new StateMachine<>(
				State.values(),
				ControlFeature.State.NONE,
				engine())
				.addState(ControlFeature.State.NONE)
				.addState(ControlFeature.State.UNAVAILABLE)
				.addState(ControlFeature.State.CLEARED)
				.addTransition(ControlFeature.State.NONE, ControlFeature.State.UNAVAILABLE)
				.addTransition(ControlFeature.State.NONE,
						State.DRILLING)
				.addTransition(ControlFeature.State.UNAVAILABLE,
						State.DRILLING)
				.addTransition(State.DRILLING,
						State.CHARGING)
				.addTransition(State.DRILLING,
						State.WAIT_FOR_CHARGING)
				.addTransition(State.DRILLING,
						State.DELAY)
				.addTransition(State.WAIT_FOR_CHARGING,
						State.CHARGING)
				.addTransition(State.CHARGING,
						State.BLASTING)
				.addTransition(State.CHARGING,
						State.DELAY)
				.addTransition(State.BLASTING,
						State.HAULAGE)
				.addTransition(State.BLASTING,
						State.DELAY)
				.addTransition(State.HAULAGE,
						State.DRILLING)
				.addTransition(State.HAULAGE, ControlFeature.State.CLEARED)
				.addTransition(State.HAULAGE,
						State.DELAY)
				.addTransition(State.DELAY,
						State.DRILLING)
				.addTransition(State.DELAY,
						State.CHARGING)
				.addTransition(State.DELAY,
						State.BLASTING)
				.addTransition(State.DELAY,
						State.HAULAGE)
				.addTransition(State.DELAY, ControlFeature.State.UNAVAILABLE)
				.addTransition(State.DELAY, ControlFeature.State.CLEARED)
				.addTransition(State.DELAY, ControlFeature.State.NONE)
				.addEnterAction(State.DRILLING,
						this::onDrillingStateEntered)
				.addEnterAction(State.CHARGING,
						this::onChargingStateEntered)
				.addEnterAction(State.BLASTING,
						this::onBlastingStateEntered)
				.addEnterAction(State.HAULAGE,
						this::onHaulageStateEntered)
				.addEnterAction(State.DELAY,
						this::onDelayStateEntered)
				.addExitAction(State.BLASTING,
						this::onBlastingStateExited);
	}

	@Override
	public void initialize() {
		DependencyMiningFrontFeature dependencyFeature = getFeatureContainer().getFeature(DependencyMiningFrontFeature.class);
		if (dependencyFeature.isAvailable()) {
			receiveMessage(State.DRILLING);
		}
		else {
			receiveMessage(ControlFeature.State.UNAVAILABLE);
		}
	}

	@Override
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
		// Only a front parked in UNAVAILABLE starts drilling when its dependency becomes
		// AVAILABLE. The same message in any other state is not sent from here.
		if (feature instanceof DependencyMiningFrontFeature && 
			currentState() == ControlFeature.State.UNAVAILABLE && 
			state == DependencyFeature.State.AVAILABLE) {
			receiveMessage(State.DRILLING);
		}
		
		// Sent whatever the current state is; the transition table decides whether DELAY can be
		// reached from it.
		if (feature instanceof AdvancementDelayFeature && state == AdvancementDelayFeature.State.STARTED) {
			receiveMessage(State.DELAY);
		}
		
		if (feature instanceof DrillingMiningFrontFeature && state == ActiveMiningFrontFeature.State.STARTED) {
			// The subclass hook gets a fresh placeholder message because no state change is
			// involved.
			onDrillingStarted(new Object());
		}
		
		if (feature instanceof DrillingMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
			receiveMessage(State.CHARGING);
		}
		
		if (feature instanceof ChargingMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
			receiveMessage(State.BLASTING);
		}
		
		if (feature instanceof BlastMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {
			receiveMessage(State.HAULAGE);
		}
		
		if (feature instanceof TransportationMiningFrontFeature && state == ActiveMiningFrontFeature.State.INACTIVE) {

			// Called directly and not as an exit action, so the offsets are moved before the
			// length check below. For example, with a path length of 100, an empty length of 40
			// leads to DRILLING, while 100 leads to CLEARED.
			onHaulageStateExited(new Object());
			
			if (Compare.lessThan(getFeatureContainer().getFeature(EmptyMiningFrontFeature.class).getLength(), getMiningFront().getPath().getLength())) {
				receiveMessage(State.DRILLING);
			}
			else {
				receiveMessage(ControlFeature.State.CLEARED);
			}
		}
	}
	
	protected void onBlastingStateExited(Object message) {
		
	}

	protected void onDrillingStateEntered(Object message) {
		DrillingMiningFrontFeature drillingMiningFrontFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
		drillingMiningFrontFeature.activate();
	}
	
	protected void onDelayStateEntered(Object message) {
		
	}
	
	/**
	 * Called when the drilling feature reports STARTED; subclasses decide the final drilling
	 * window there.
	 */
	protected abstract void onDrillingStarted(Object message);
	
	/**
	 * Charging receives the drilled window, then drilling's begin moves to its end so that the
	 * next round starts there. For example, drilling 10..14 gives charging 10..14, and drilling
	 * then begins at 14.
	 */
	protected void onChargingStateEntered(Object message) {
		DrillingMiningFrontFeature drillingMiningFrontFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
		getFeatureContainer().doIfFeaturePresent(
				ChargingMiningFrontFeature.class,
				f -> f.activate(drillingMiningFrontFeature.getBeginOffset(), drillingMiningFrontFeature.getEndOffset()));
		drillingMiningFrontFeature.setBeginOffset(drillingMiningFrontFeature.getEndOffset());
		
	}
	
	protected void onBlastingStateEntered(Object message) {
		// Same hand-over as charging: blasting gets the charged window, and charging's begin then
		// advances to its end.
		ChargingMiningFrontFeature chargingFeature = getFeatureContainer().getFeature(ChargingMiningFrontFeature.class);
		getFeatureContainer().doIfFeaturePresent(
				BlastMiningFrontFeature.class,
				f -> f.activate(chargingFeature.getBeginOffset(), chargingFeature.getEndOffset()));
		chargingFeature.setBeginOffset(chargingFeature.getEndOffset());
	}

	protected void onHaulageStateEntered(Object message) {
		
		RockMiningFrontFeature rockFeature = getFeatureContainer().getFeature(RockMiningFrontFeature.class);
		BlastMiningFrontFeature blastFeature = getFeatureContainer().getFeature(BlastMiningFrontFeature.class);
		// The material mix is read from the rock inside the blast window before the blast begin is
		// moved below.
		Accumulator<Material> material = blastFeature.getFragmentedMaterialMix(
				rockFeature.getRockMaterialForOffsets(
						blastFeature.getBeginOffset(),
						blastFeature.getEndOffset()));
		
		TransportationMiningFrontFeature tranportationFeature = getFeatureContainer().getFeature(TransportationMiningFrontFeature.class);
		// Captured before setBeginOffset, because that call changes the blast begin these values
		// come from.
		double transportationBeginOffset = blastFeature.getBeginOffset();
		double transportationEndOffset = blastFeature.getEndOffset();
		blastFeature.setBeginOffset(blastFeature.getEndOffset());
		tranportationFeature.activate(
				transportationBeginOffset, 
				transportationEndOffset, 
				material);
		
	}
	
	/**
	 * Marks the hauled window as done. Transport begin moves to its end, the rock now ends there
	 * and the empty section begins there.
	 */
	protected void onHaulageStateExited(Object message) {
		
		EmptyMiningFrontFeature emptyFeature = getFeatureContainer().getFeature(EmptyMiningFrontFeature.class);
		
		TransportationMiningFrontFeature tranportationFeature = getFeatureContainer().getFeature(TransportationMiningFrontFeature.class);
		tranportationFeature.setBeginOffset(tranportationFeature.getEndOffset());
		
		RockMiningFrontFeature rockFeature = getFeatureContainer().getFeature(RockMiningFrontFeature.class);
		rockFeature.setEndOffset(tranportationFeature.getBeginOffset());
		
		emptyFeature.setBeginOffset(tranportationFeature.getBeginOffset());
	}
}
