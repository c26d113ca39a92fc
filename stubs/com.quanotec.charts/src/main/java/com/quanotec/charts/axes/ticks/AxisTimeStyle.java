// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes.ticks;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/** Reads an argument as a date: the begin date plus the argument in the time unit. */
public class AxisTimeStyle {
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd.MM HH:mm");
	private final LocalDateTime begin;
	private final ChronoUnit unit;

	private AxisTimeStyle(LocalDateTime begin, ChronoUnit unit) {
		this.begin = begin;
		this.unit = unit;
	}

	public static AxisTimeStyle getDefault(LocalDateTime begin, ChronoUnit unit) {
		return new AxisTimeStyle(begin, unit);
	}

	public LocalDateTime toDate(double argument) {
		return begin.plusNanos((long) (argument * unit.getDuration().toNanos()));
	}

	public String format(double argument) {
		return FORMAT.format(toDate(argument));
	}
}
