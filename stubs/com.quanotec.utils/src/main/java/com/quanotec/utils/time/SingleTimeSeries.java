// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.time;

import java.time.LocalDateTime;
import java.util.List;

/** A time series of one instant. */
public class SingleTimeSeries implements TimeSeries {

	private final double time;

	public SingleTimeSeries(double time) {
		this.time = time;
	}

	public static SingleTimeSeries singleTimeSeries(LocalDateTime date, Timeable timeable) {
		return new SingleTimeSeries(timeable.dateToTime(date));
	}

	@Override
	public List<Double> getInstantsTimes(double beginTime, double endTime) {
		return time >= beginTime && time < endTime ? List.of(time) : List.of();
	}
}
