// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine;

import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * States with allowed transitions. A message names the state to go to: if the transition from the
 * current state is allowed, the exit actions of the current state run, then the state changes and
 * the enter actions of the new state run (both with the message); other messages are ignored, or
 * rejected with an exception once {@link #setThrowExceptionForUnusedMessages(boolean)} is set.
 */
public class StateMachine<S> {

	private final Engine engine;
	private final Set<S> states = new LinkedHashSet<>();
	private final Map<S, Set<S>> transitions = new LinkedHashMap<>();
	private final Map<S, List<Consumer<Object>>> enterActions = new LinkedHashMap<>();
	private final Map<S, List<Consumer<Object>>> exitActions = new LinkedHashMap<>();
	private boolean throwExceptionForUnusedMessages;
	private S currentState;
	private double currentStateBeginTime;

	/** The states may be of any type; the machine's type is then inferred from where it is used. */
	@SuppressWarnings("unchecked")
	public StateMachine(Object[] states, Object initialState, Engine engine) {
		this.engine = engine;
		for (Object state : states)
			addState((S) state);
		addState((S) initialState);
		currentState = (S) initialState;
		currentStateBeginTime = time();
	}

	public StateMachine<S> addState(S state) {
		states.add(state);
		return this;
	}

	public StateMachine<S> addTransition(S from, S to) {
		addState(from);
		addState(to);
		transitions.computeIfAbsent(from, s -> new LinkedHashSet<>()).add(to);
		return this;
	}

	/** Allows every transition between two different states. */
	public StateMachine<S> addAllTransitions() {
		for (S from : states)
			for (S to : states)
				if (!from.equals(to))
					addTransition(from, to);
		return this;
	}

	@SuppressWarnings("unchecked")
	public StateMachine<S> addEnterAction(Object state, Consumer<Object> action) {
		enterActions.computeIfAbsent((S) state, s -> new ArrayList<>()).add(action);
		return this;
	}

	@SuppressWarnings("unchecked")
	public StateMachine<S> addExitAction(Object state, Consumer<Object> action) {
		exitActions.computeIfAbsent((S) state, s -> new ArrayList<>()).add(action);
		return this;
	}

	public StateMachine<S> setThrowExceptionForUnusedMessages(boolean throwException) {
		this.throwExceptionForUnusedMessages = throwException;
		return this;
	}

	public List<S> states() {
		return List.copyOf(states);
	}

	/** The allowed transitions from the state, as (from, to) pairs. */
	public List<Pair<S, S>> outgoingTransitions(S state) {
		return transitions.getOrDefault(state, Set.of()).stream().map(to -> Pair.of(state, to)).toList();
	}

	/** The model time of the engine. */
	public double time() {
		return engine == null ? 0 : engine.time();
	}

	public S currentState() {
		return currentState;
	}

	public double currentStateBeginTime() {
		return currentStateBeginTime;
	}

	/** Sets the state without running any action. */
	public void setCurrentState(S state) {
		addState(state);
		currentState = state;
		currentStateBeginTime = time();
	}

	@SuppressWarnings("unchecked")
	public void receiveMessage(Object message) {
		if (!transitions.getOrDefault(currentState, Set.of()).contains(message)) {
			if (throwExceptionForUnusedMessages)
				throw new IllegalStateException("No transition from " + currentState + " on message " + message);
			return;
		}
		S from = currentState;
		new ArrayList<>(exitActions.getOrDefault(from, List.of())).forEach(a -> a.accept(message));
		currentState = (S) message;
		currentStateBeginTime = time();
		new ArrayList<>(enterActions.getOrDefault(currentState, List.of())).forEach(a -> a.accept(message));
	}
}
