/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel;

import java.time.LocalTime;

/**
 * A schedule of one instant of the day, repeated every n days.
 */
public interface EveryNDaysTimeSeries extends TimeSeries {

	int getNDays();

	void setNDays(int value);

	LocalTime getInstantTime();

	void setInstantTime(LocalTime value);
}
