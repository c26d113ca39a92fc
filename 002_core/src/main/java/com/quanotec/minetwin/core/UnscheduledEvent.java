/*
 * Wraps an UnscheduledPeriod as a stoppage event. Cost and duration are taken from that period, so
 * the event's duration does not depend on when it starts.
 */
package com.quanotec.minetwin.core;

public class UnscheduledEvent implements StoppageEvent {

	private UnscheduledPeriod unscheduledPeriod;

	public UnscheduledEvent(UnscheduledPeriod unscheduledPeriod) {
		this.unscheduledPeriod = unscheduledPeriod;
	}

	@Override
	public UnscheduledPeriod getStoppage() {
		return unscheduledPeriod;
	}

	@Override
	public double getDurationIfStartsAtTime(double time) {
		return unscheduledPeriod.getDuration();
	}

	@Override
	public double getOriginalDuration() {
		return unscheduledPeriod.getDuration();
	}

	public double getCost() {
		return unscheduledPeriod.getCost();
	}

	public UnscheduledPeriod getUnscheduledPeriod() {
		return unscheduledPeriod;
	}

}
