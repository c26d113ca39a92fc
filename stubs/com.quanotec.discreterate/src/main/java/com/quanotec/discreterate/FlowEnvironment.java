// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.engine.Engine;
import com.quanotec.engine.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow elements of a model and the rates between them. Rates are constant between events:
 * after any change (a connection, a limit, contents) the contents are brought up to the current
 * model time, the rates are solved again, handlers are told what changed, and one engine event is
 * scheduled for the next moment something happens by itself (a tank gets full or empty or reaches
 * a threshold, material on a belt reaches its end).
 */
public class FlowEnvironment<M> {

	static final double EPS = 1e-9;
	private static final int MAX_PASSES = 200;

	private final Engine engine;
	final List<FlowElement<M>> elements = new ArrayList<>();
	private double lastTime;
	private boolean updating;
	private boolean dirty;
	private Event nextEvent;

	public FlowEnvironment(Engine engine) {
		this.engine = engine;
		this.lastTime = engine.time();
	}

	public Engine engine() {
		return engine;
	}

	void register(FlowElement<M> element) {
		elements.add(element);
	}

	/** Elapsed model time since the contents were last brought up to date. */
	double elapsed() {
		return Math.max(0, engine.time() - lastTime);
	}

	/** Brings everything up to the current time and solves the rates again. */
	void update() {
		if (updating) {
			dirty = true;
			return;
		}
		updating = true;
		try {
			do {
				dirty = false;
				double dt = elapsed();
				lastTime = engine.time();
				// the amounts that flowed are those of the rates before any element moves on, made
				// exact where a tank reached its mark
				for (FlowElement<M> element : elements)
					element.outflowConnections.forEach(c -> c.flowed = c.rateDescriptor().getMultiplied(dt));
				for (FlowElement<M> element : elements)
					element.settle();
				for (FlowElement<M> element : elements)
					element.advance(dt);
				solve();
				for (FlowElement<M> element : new ArrayList<>(elements))
					element.notifyChanges();
			} while (dirty);
		} finally {
			updating = false;
		}
		scheduleNextEvent();
	}

	private void solve() {
		for (int round = 0; round < 10; round++) {
			for (int pass = 0; pass < MAX_PASSES; pass++) {
				boolean changed = false;
				for (FlowElement<M> element : elements)
					changed |= element.distribute();
				if (!changed)
					break;
			}
			boolean stateChanged = false;
			for (FlowElement<M> element : elements)
				stateChanged |= element.afterSolve();
			if (!stateChanged)
				return;
		}
	}

	private void scheduleNextEvent() {
		double next = Double.POSITIVE_INFINITY;
		for (FlowElement<M> element : elements)
			next = Math.min(next, element.timeToNextChange());
		if (nextEvent != null)
			nextEvent.cancel();
		nextEvent = Double.isFinite(next) ? engine.scheduleRelative(Math.max(next, 0), this::update) : null;
	}
}
