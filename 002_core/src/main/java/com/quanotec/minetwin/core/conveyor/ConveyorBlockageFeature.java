/*
 * Tracks whether a conveyor is blocked with a two-state machine that starts in NONE. start and
 * stop send BLOCKED and NONE messages to move between the states, and isBlocked reports whether
 * the current state is BLOCKED.
 */
package com.quanotec.minetwin.core.conveyor;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.StatefulFeature;

public class ConveyorBlockageFeature extends StatefulFeature<Object> {

	public ConveyorBlockageFeature(Conveyor conveyor) {
		super(conveyor);
	}

	public enum State {
		NONE,
		BLOCKED
	}

	@Override
	protected StateMachine<Object> createStateMachine() {
		return 
			new StateMachine<Object>(State.values(), State.NONE, engine())
			.addTransition(State.NONE, State.BLOCKED)
			.addTransition(State.BLOCKED, State.NONE);
	}
	
	public void start() {
		receiveMessage(State.BLOCKED);
	}
	
	public void stop() {
		receiveMessage(State.NONE);
	}
	
	public boolean isBlocked() {
		if (currentState() == State.BLOCKED) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Conveyor container() {
		return (Conveyor) super.container();
	}
}
