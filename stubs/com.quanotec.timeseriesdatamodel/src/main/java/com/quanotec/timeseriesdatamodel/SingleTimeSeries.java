/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel;

import java.time.LocalDateTime;

/**
 * A schedule of one instant.
 */
public interface SingleTimeSeries extends TimeSeries {

	LocalDateTime getInstantDateTime();

	void setInstantDateTime(LocalDateTime value);
}
