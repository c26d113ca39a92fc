/*
 * One occurrence of a Maintenance, with its time and a duration fixed when it is created.
 */
package com.quanotec.minetwin.core;

public class MaintenanceEvent implements StoppageEvent {

	private Maintenance maintenance;
	private double occuranceTime;
	private double duration;

	public MaintenanceEvent(Maintenance maintenance, double occuranceTime, double duration) {
		this.maintenance = maintenance;
		this.occuranceTime = occuranceTime;
		this.duration = duration;
	}

	@Override
	public Maintenance getStoppage() {
		return maintenance;
	}

	@Override
	public double getDurationIfStartsAtTime(double time) {
		return duration;
	}

	public double getOccuranceTime() {
		return occuranceTime;
	}

	@Override
	public double getOriginalDuration() {
		return duration;
	}
}
