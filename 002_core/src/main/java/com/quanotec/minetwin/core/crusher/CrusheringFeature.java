/*
 * A four-state machine for the crusher, NONE, WAITING, WORKING and BLOCKED, that starts in NONE.
 * Each start method sends the state message and then runs or stops the crusher. When the output
 * container is a bunker, the bunker becoming full blocks the crusher. A threshold callback then
 * frees it once the level drops to a fraction of capacity. With any other output container,
 * outputBunker stays null and blocking never happens.
 */
package com.quanotec.minetwin.core.crusher;

import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.SingleFlowElementMaterialContainer;
import com.quanotec.minetwin.core.features.StatefulFeature;

public class CrusheringFeature extends StatefulFeature<Object> {

	/**
	 * Crusher agent states
	 */
	public static enum State { NONE, WAITING, WORKING, BLOCKED }

	/**
	 * Crusher output bunker if the obtained outputContainer has type SingleBunkerMaterialContainer
	 */
	protected Bunker<Material> outputBunker;

	/**
	 * Crusher input blockage threshold value
	 */
	protected double blockageTreshold;

	public CrusheringFeature(Crusher crusher, SingleFlowElementMaterialContainer outputContainer) {
		super(crusher);

		if (outputContainer instanceof SingleBunkerMaterialContainer) {
			SingleBunkerMaterialContainer singleBunkerMaterialContainer = (SingleBunkerMaterialContainer) outputContainer;
			Bunker<Material> outputBunker = singleBunkerMaterialContainer.getFlowElement();
			double blockageTreshold = singleBunkerMaterialContainer.getInputBlockageTreshold();
			// The threshold is a fraction of bunker capacity and is checked only when assertions
			// are enabled. For example, capacity 100 with threshold 0.8 frees the crusher when the
			// level falls to 80.
			assert (blockageTreshold >= 0 && blockageTreshold < 1);

			this.outputBunker = outputBunker;
			this.blockageTreshold = blockageTreshold;

			// Registered once per feature instance, so every full event on this bunker calls
			// blockCrusher.
			outputBunker.addFullHandler((b) -> {
				blockCrusher();
			});
		}
	}

	/**
	 * Skips the BLOCKED transition if the crusher is already blocked. It still records an overflow
	 * and adds another threshold callback on every call.
	 */
	protected void blockCrusher() {
		if (outputBunker != null) {
			//Change the state to Blocked
			if (!getFeature(CrusheringFeature.class).isBlocked())
				getFeature(CrusheringFeature.class).startBlockage();
			// The overflow record carries the crusher, the time of blocking and the bunker
			// capacity. It stays set on the stats feature until the threshold callback clears it.
			getFeature(CrusherStatsFeature.class).setCurrentOverflowRecord(new ConnectionTresholdOverflowSlot<>(container(), time(),
					outputBunker.getCapacity()));
			// Wait for an output bunker to empty out of the unload threshold.
			outputBunker.addThreshold(outputBunker.getCapacity() * blockageTreshold, () -> {
				// Cleared before any state change, so the record ends even if the crusher has
				// already left BLOCKED.
				getFeature(CrusherStatsFeature.class).setCurrentOverflowRecord(null);
				if (getFeature(CrusheringFeature.class).isBlocked()) {
					//Change the state from Blocked to None
					getFeature(CrusheringFeature.class).startNone();
					// startNone leaves the crusher stopped; the next state is then left to
					// CrusherControlFeature.
					getFeature(CrusherControlFeature.class).updateCrusherState();
				}
			});
		}
	}

	/**
	 * The table declares every ordered pair of distinct states, so any state can move to any
	 * other. No self-transitions are declared.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected StateMachine<Object> createStateMachine() {
		return new StateMachine(State.values(), State.NONE, engine())
				.addTransition(State.NONE, State.WAITING)
				.addTransition(State.NONE, State.WORKING)
				.addTransition(State.WORKING, State.WAITING)
				.addTransition(State.WAITING, State.WORKING)
				.addTransition(State.WORKING, State.NONE)
				.addTransition(State.WAITING, State.NONE)
				.addTransition(State.NONE, State.BLOCKED)
				.addTransition(State.WAITING, State.BLOCKED)
				.addTransition(State.WORKING, State.BLOCKED)
				.addTransition(State.BLOCKED, State.NONE)
				.addTransition(State.BLOCKED, State.WAITING)
				.addTransition(State.BLOCKED, State.WORKING);
	}

	@Override
	public Crusher container() {
		return (Crusher) super.container();
	}

	/**
	 * NONE and BLOCKED stop the crusher, while WORKING and WAITING run it. In each case the state
	 * message is sent before run or stop is called.
	 */
	public void startNone() {
		receiveMessage(State.NONE);
		container().stop();
	}

	public void startBlockage() {
		receiveMessage(State.BLOCKED);
		container().stop();
	}

	public void startWorking() {
		receiveMessage(State.WORKING);
		container().run();
	}

	public void startWaiting() {
		receiveMessage(State.WAITING);
		container().run();
	}

	public boolean isNone() {
		if (currentState() == State.NONE) return true;
		else return false;
	}

	public boolean isWaiting() {
		if (currentState() == State.WAITING) return true;
		else return false;
	}

	public boolean isWorking() {
		if (currentState() == State.WORKING) return true;
		else return false;
	}

	public boolean isBlocked() {
		if (currentState() == State.BLOCKED) return true;
		else return false;
	}
}
