/*
 * Base for planned stoppages with a fixed duration, cost, priority and a run interval between
 * events, where subclasses decide through isMaintenanceRequired when one is due. eventScheduled
 * starts false, is set through its setter and is cleared by onEventStarted. onEventFinished stores
 * the finish time in lastEventFinishedTime, which starts at 0.
 */
package com.quanotec.minetwin.core;

public abstract class Maintenance implements Stoppage {

	protected String description;
	protected double duration;
	protected double cost;
	protected int priority;

	protected boolean eventScheduled = false;

	protected double runBetweenEvents;
	protected double lastEventFinishedTime;

	protected Maintenance(String description, double duration, double cost, int priority, double runBetweenEvents) {
		this.description = description;
		this.duration = duration;
		this.cost = cost;
		this.priority = priority;
		this.runBetweenEvents = runBetweenEvents;
	}

	public void setEventScheduled(boolean eventScheduled) {
		this.eventScheduled = eventScheduled;
	}

	public boolean isEventScheduled() {
		return eventScheduled;
	}

	/**
	 * After this call isEventScheduled reports false for as long as the event runs.
	 */
	public void onEventStarted() {
		this.eventScheduled = false;
	}

	public void onEventFinished(double time) {
		this.lastEventFinishedTime = time;
	}

	public double getDuration() {
		return duration;
	}

	public double getCost() {
		return cost;
	}

	public double getRunBetweenEvents() {
		return runBetweenEvents;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public Type getType() {
		return Type.MAINTENANCE;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public abstract boolean isMaintenanceRequired(double time);
}
