// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes;

import com.quanotec.charts.axes.ticks.AxisTimeStyle;

import java.time.temporal.ChronoUnit;

/** An axis of model time: arguments in the chart's time unit, labelled as dates once a time style is set. */
public class TimeAxis extends AbstractAxis<TimeAxis> implements ITimeStylePropertyOwner, ISetTimeDisplayedRangePropertyOwner {
	private final ChronoUnit unit;
	private AxisTimeStyle timeStyle;

	public TimeAxis(ChronoUnit unit) {
		this.unit = unit;
	}

	@Override
	public void setTimeStyle(AxisTimeStyle timeStyle) {
		this.timeStyle = timeStyle;
	}

	/** The largest displayed range as an amount of a calendar unit. */
	public TimeAxis setDisplayedRangeMaxSize(double amount, ChronoUnit amountUnit) {
		return setDisplayedRangeMaxSize(amount * amountUnit.getDuration().toNanos() / unit.getDuration().toNanos());
	}

	@Override
	public String format(double value) {
		return labelsFormat == null && timeStyle != null ? timeStyle.format(value) : super.format(value);
	}
}
