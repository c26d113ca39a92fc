/*
 * One occurrence of a Failure, with its time and a duration fixed when it is created.
 */
package com.quanotec.minetwin.core;

public class FailureEvent implements StoppageEvent {

	private Failure failure;
	private double occuranceTime;
	private double duration;

	public FailureEvent(Failure failure, double occuranceTime, double duration) {
		this.failure = failure;
		this.occuranceTime = occuranceTime;
		this.duration = duration;
	}

	@Override
	public Failure getStoppage() {
		return failure;
	}

	@Override
	public double getDurationIfStartsAtTime(double time) {
		return duration;
	}

	public double getOccuranceTime() {
		return occuranceTime;
	}

	@Override
	public double getOriginalDuration() {
		return duration;
	}
}
