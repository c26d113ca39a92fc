/*
 * Records whether a rail veyor is pushing, switching between NONE and PUSHING. While PUSHING, the
 * veyor's long agent moves without waiting for track bookings.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.StatefulFeature;

public class RailVeyorPushingFeature extends StatefulFeature<Object> {

	public enum State {
		NONE, PUSHING
	}
	
	public RailVeyorPushingFeature(Equipment container) {
		super(container);
	}

	@Override
	protected StateMachine<Object> createStateMachine() {
		// Only NONE to PUSHING and back are allowed, starting from NONE.
		return new StateMachine<>(State.values(), State.NONE, container().engine())
				.addTransition(State.NONE, State.PUSHING)
				.addTransition(State.PUSHING, State.NONE);
	}

	public void pushingStarted() {
		stateMachine().receiveMessage(State.PUSHING);		
	}
	
	public void pushingFinishded() {
		stateMachine().receiveMessage(State.NONE);				
	}
	
	public boolean isInPushing(){
		if (currentState() == State.PUSHING) return true;
		return false;
	}

}
