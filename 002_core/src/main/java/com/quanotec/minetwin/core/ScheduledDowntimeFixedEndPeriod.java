/*
 * A downtime that lasts until a fixed end time. For example, with the end at 100, a start at 80
 * gives 20, and a start at 120 gives 0, never a negative value.
 */
package com.quanotec.minetwin.core;

public class ScheduledDowntimeFixedEndPeriod extends ScheduledDowntimePeriod {

	private double periodEnd;
	
	public ScheduledDowntimeFixedEndPeriod(ScheduledDowntimePeriodType offSchedulePeriodType, double duration,
			double periodEnd) {
		super(offSchedulePeriodType, duration);
		this.periodEnd = periodEnd;
	}

	@Override
	public double getDurationIfStartsAtTime(double time) {
		return Math.max(0, periodEnd - time);
	}

}
