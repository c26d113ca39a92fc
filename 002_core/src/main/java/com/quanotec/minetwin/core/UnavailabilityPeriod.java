/*
 * Describes a period of unavailability between two date-times. The description and dates are fixed
 * at construction, and the started flag can be changed by callers.
 */
package com.quanotec.minetwin.core;

import java.time.LocalDateTime;

public class UnavailabilityPeriod {
	private String description;
	private LocalDateTime beginDate;
	private LocalDateTime endDate;
	/**
	 * False until setStarted is called; nothing in this class sets it.
	 */
	private boolean started;

	public UnavailabilityPeriod(String description, LocalDateTime beginDate, LocalDateTime endDate) {
		this.description = description;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public String getDescription() {
		return description;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean isStarted() {
		return started;
	}

	public LocalDateTime getBeginDate() {
		return beginDate;
	}

	public LocalDateTime getEndDate() {
		return endDate;
	}

	@Override
	public String toString() {
		// Leaves out the started flag.
		return "UnavailabilityPeriod [description=" + description + ", beginDate=" + beginDate + ", endDate=" + endDate + "]";
	}

}
