// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.time;

import java.time.LocalDateTime;
import java.util.List;

/** A series of instants in model time, such as the starts of a recurring shift. */
public interface TimeSeries {

	/** The instants of the series in [beginTime, endTime), in increasing order. */
	List<Double> getInstantsTimes(double beginTime, double endTime);

	/** The series restricted to [beginTime, endTime). */
	static TimeSeries of(TimeSeries series, double beginTime, double endTime) {
		return (from, to) -> series.getInstantsTimes(Math.max(from, beginTime), Math.min(to, endTime));
	}

	/** The series holding only the given date. */
	static TimeSeries singleTimeSeries(LocalDateTime date, Timeable timeable) {
		return SingleTimeSeries.singleTimeSeries(date, timeable);
	}

}
