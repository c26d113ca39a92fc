// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine;

/** An action scheduled in model time; events at the same time run in order of sequence, then of scheduling. */
public class Event {

	public enum Status {
		SCHEDULED, EXECUTED, CANCELLED
	}

	final double time;
	final int sequence;
	final long order;
	final Runnable action;
	Status status = Status.SCHEDULED;

	Event(double time, int sequence, long order, Runnable action) {
		this.time = time;
		this.sequence = sequence;
		this.order = order;
		this.action = action;
	}

	public double time() {
		return time;
	}

	public Status status() {
		return status;
	}

	/** A scheduled event that is cancelled does not run. */
	public void cancel() {
		if (status == Status.SCHEDULED)
			status = Status.CANCELLED;
	}
}
