// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.time;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Something with a model time axis: model time 0 is beginDate(), and one unit of model time is
 * one timeUnit().
 */
public interface Timeable {

	LocalDateTime beginDate();

	ChronoUnit timeUnit();

	static Timeable of(LocalDateTime beginDate, ChronoUnit timeUnit) {
		return new Timeable() {
			@Override
			public LocalDateTime beginDate() {
				return beginDate;
			}

			@Override
			public ChronoUnit timeUnit() {
				return timeUnit;
			}
		};
	}

	/** The date at the model time. */
	static LocalDateTime timeToDate(double time, LocalDateTime beginDate, ChronoUnit timeUnit) {
		double seconds = time * unitSeconds(timeUnit);
		long wholeSeconds = (long) Math.floor(seconds);
		long nanos = Math.round((seconds - wholeSeconds) * 1e9);
		return beginDate.plusSeconds(wholeSeconds).plusNanos(nanos);
	}

	/** The model time of the date. */
	static double dateToTime(LocalDateTime date, LocalDateTime beginDate, ChronoUnit timeUnit) {
		Duration d = Duration.between(beginDate, date);
		return (d.getSeconds() + d.getNano() / 1e9) / unitSeconds(timeUnit);
	}

	private static double unitSeconds(ChronoUnit unit) {
		Duration d = unit.getDuration();
		return d.getSeconds() + d.getNano() / 1e9;
	}

	default LocalDateTime timeToDate(double time) {
		return timeToDate(time, beginDate(), timeUnit());
	}

	default double dateToTime(LocalDateTime date) {
		return dateToTime(date, beginDate(), timeUnit());
	}

	/** The model time length of the given unit. */
	private double length(ChronoUnit unit) {
		return unitSeconds(unit) / unitSeconds(timeUnit());
	}

	default double second() {
		return length(ChronoUnit.SECONDS);
	}

	default double minute() {
		return length(ChronoUnit.MINUTES);
	}

	default double hour() {
		return length(ChronoUnit.HOURS);
	}

	default double day() {
		return length(ChronoUnit.DAYS);
	}

	default double week() {
		return length(ChronoUnit.WEEKS);
	}
}
