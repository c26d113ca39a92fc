/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel;

import com.quanotec.utils.time.Timeable;

import org.eclipse.emf.ecore.EObject;

/**
 * A schedule of instants.
 */
public interface TimeSeries extends EObject {

	/**
	 * The instants of this schedule on the model time axis of the timeable.
	 */
	com.quanotec.utils.time.TimeSeries createTimeSeries(Timeable timeable);

	/**
	 * A short description of the schedule, or an empty text for none.
	 */
	static String toString(TimeSeries timeSeries) {
		if (timeSeries instanceof SingleTimeSeries s)
			return "Once at " + s.getInstantDateTime();
		if (timeSeries instanceof EveryNDaysTimeSeries e)
			return "Every " + e.getNDays() + " day(s) at " + e.getInstantTime();
		return "";
	}
}
