/*
 * Tracks whether an equipment is overtaking, waiting behind another, or neither, by sending the
 * matching state to a three-state machine from event callbacks. While waiting, it also remembers
 * which mobile equipment ahead is blocking it. The only transitions defined run between NONE and
 * each of the other two states, so overtaking and waiting are never linked directly.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.StatefulFeature;

public class StoppedOvertakingStatsFeature extends StatefulFeature<Object> {

	public static enum State {
		NONE, OVERTAKING, WAITING
	}

	private MobileEquipment aheadBlockingEquipment;

	@Override
	protected StateMachine<Object> createStateMachine() {
		return new StateMachine<>(State.values(), State.NONE, container().engine())
				.addTransition(State.NONE, State.OVERTAKING)
				.addTransition(State.OVERTAKING, State.NONE)
				.addTransition(State.NONE, State.WAITING)
				.addTransition(State.WAITING, State.NONE);
	}

	public StoppedOvertakingStatsFeature(Equipment equipment) {
		super(equipment);
	}

	public void onOvertakingStarted() {
		stateMachine().receiveMessage(State.OVERTAKING);
	}

	public void onOvertakingFinished() {
		stateMachine().receiveMessage(State.NONE);
	}

	public void onWaitingStarted(MobileEquipment aheadEquipment) {
		// The blocker is stored before WAITING is sent. onWaitingFinished clears it only after
		// NONE is sent, so it is set throughout both state changes.
		this.aheadBlockingEquipment = aheadEquipment;
		stateMachine().receiveMessage(State.WAITING);
	}

	public void onWaitingFinished() {
		stateMachine().receiveMessage(State.NONE);
		aheadBlockingEquipment = null;
	}

	public MobileEquipment getAheadBlockingEquipment() {
		return aheadBlockingEquipment;
	}
}
