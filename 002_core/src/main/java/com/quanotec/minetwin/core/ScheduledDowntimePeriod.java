/*
 * A downtime of a given type with the same duration whatever its start time. The current duration
 * can be changed by setDuration, while the original one is kept. It also stores the last time it
 * occurred and whether it must stop hard at its end.
 */
package com.quanotec.minetwin.core;

public class ScheduledDowntimePeriod implements StoppageEvent {
	
	private boolean hardStopAtEndTime = false;
	
	private ScheduledDowntimePeriodType offSchedulePeriodType;
	
	private double lastOccurrenceTime;
	
	private double originalDuration;
	private double duration;

	public ScheduledDowntimePeriod(ScheduledDowntimePeriodType offSchedulePeriodType, double duration) {
		super();
		this.offSchedulePeriodType = offSchedulePeriodType;
		this.duration = duration;
		// Kept apart from duration so the value given at construction stays readable after
		// setDuration changes it.
		this.originalDuration = duration;
	}

	public void setHardStopAtEndTime(boolean hardStopAtEndTime) {
		this.hardStopAtEndTime = hardStopAtEndTime;
	}

	public boolean isHardStopAtEndTime() {
		return hardStopAtEndTime;
	}
	
	public void setLastOccurrenceTime(double lastOccurrenceTime) {
		this.lastOccurrenceTime = lastOccurrenceTime;
	}
	
	public double getLastOccurrenceTime() {
		return lastOccurrenceTime;
	}
	
	@Override
	public ScheduledDowntimePeriodType getStoppage() {
		return offSchedulePeriodType;
	}

	@Override
	public double getDurationIfStartsAtTime(double time) {
		// The start time is ignored here; subclasses can make the duration depend on it.
		return duration;
	}
	
	@Override
	public String toString() {
		return "OffSchedulePeriod [offSchedulePeriodType=" + offSchedulePeriodType + ", duration=" + duration + "]";
	}
	
	@Override
	public double getOriginalDuration() {
		return originalDuration;
	}
	
	public void setDuration(double duration) {
		this.duration = duration;
	}
	
}
