// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine;

import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/** Base of a simulation model: its engine, model time and calendar. */
public abstract class Model implements Timeable {

	/** Sequence of events that run after all others scheduled for the same time. */
	public static final int MAX_EVENT_SEQUENCE = Integer.MAX_VALUE - 1;

	private final Engine engine;

	protected Model(Engine engine) {
		this.engine = engine;
		engine.model = this;
	}

	public Engine engine() {
		return engine;
	}

	/**
	 * Whether the model's end criteria are met: when the run stops then, it is over (its events are
	 * dropped). A model that has end criteria overrides it.
	 */
	public boolean isSimulationEndCriteriaMet() {
		return false;
	}

	public double time() {
		return engine.time();
	}

	public LocalDateTime date() {
		return engine.date();
	}

	@Override
	public LocalDateTime beginDate() {
		return engine.beginDate();
	}

	@Override
	public ChronoUnit timeUnit() {
		return engine.timeUnit();
	}
}
