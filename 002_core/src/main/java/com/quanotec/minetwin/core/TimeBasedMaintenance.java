/*
 * Schedules maintenance by elapsed time: it first falls due at the initial maintenance time and
 * then falls due again one interval after the last event finished.
 */
package com.quanotec.minetwin.core;

import com.quanotec.utils.Compare;

public class TimeBasedMaintenance extends Maintenance {

	protected double initialMaintenanceTime;

	public TimeBasedMaintenance(String description, double initialMaintenanceTime, double timeBetweenEvents,
			double duration, double cost, int priority) {
		super(description, duration, cost, priority, timeBetweenEvents);
		this.initialMaintenanceTime = initialMaintenanceTime;
	}

	public double getInitialMaintenanceTime() {
		return initialMaintenanceTime;
	}

	@Override
	public boolean isMaintenanceRequired(double time) {
		// Due when the time since the later of (initial time minus interval) and the last finish
		// reaches the interval, with no event already scheduled; e.g. initial 100, interval 40,
		// last finish 0: the reference is 60, so it is due from time 100.
		if (Compare.moreEqualThan(Math.max(0,
				(time - Math.max(initialMaintenanceTime - runBetweenEvents, lastEventFinishedTime))), runBetweenEvents)
				&& !eventScheduled) {
			return true;
		} else {
			return false;
		}

	}

}
