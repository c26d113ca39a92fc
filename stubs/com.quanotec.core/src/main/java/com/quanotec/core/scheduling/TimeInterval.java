// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalLike;

/** A closed interval of model time, [beginTime, endTime]. */
public class TimeInterval extends Interval {

	public TimeInterval(double beginTime, double endTime) {
		super(beginTime, endTime);
	}

	public static TimeInterval of(double beginTime, double endTime) {
		return new TimeInterval(beginTime, endTime);
	}

	public double beginTime() {
		return min();
	}

	public double endTime() {
		return max();
	}

	public double duration() {
		return length();
	}

	/** Whether the two share at least one point. */
	public boolean intersectsWith(IntervalLike other) {
		return !intersection(other).isEmpty();
	}
}
