/*
 * Ties the generic scheduling alternative to the underground Schedule and adds an interval set
 * that is fixed at construction and exposed read-only.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.core.intervals.IntervalSet;

public abstract class Alternative extends com.quanotec.minetwin.core.scheduling.Alternative<Schedule> {

	protected Alternative(Schedule schedule, IntervalSet intervalSet) {
		super(schedule);
		this.intervalSet = intervalSet;
	}

	private IntervalSet intervalSet;

	public IntervalSet getIntervalSet() {
		return intervalSet;
	}

}
