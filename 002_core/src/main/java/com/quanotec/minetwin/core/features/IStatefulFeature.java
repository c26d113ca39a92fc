package com.quanotec.minetwin.core.features;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;

/**
 * Interface provides access to the Feature's State Machine current state.
 */
public interface IStatefulFeature<T> extends IFeature {
	/**
	 * The state machine whose current state currentState() reports.
	 */
	StateMachine<? extends T> stateMachine();

	T currentState();

	void receiveMessage(Object message);
}
