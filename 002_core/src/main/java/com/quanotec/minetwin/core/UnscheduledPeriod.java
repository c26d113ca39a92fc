/*
 * Represents an unscheduled stoppage whose type, duration, cost and priority are fixed at
 * construction. The constructor is protected, so instances come from this package or from
 * subclasses.
 */
package com.quanotec.minetwin.core;

public class UnscheduledPeriod implements Stoppage {

	private Type type;
	private double cost;
	private double duration;
	private int priority;

	protected UnscheduledPeriod(Type type, double duration, double cost, int priority) {
		this.type = type;
		this.priority = priority;
		this.cost = cost;
		this.duration = duration;
	}
	
	@Override
	public String toString() {
		// Shows only type and priority, not cost or duration.
		return "UnscheduledPeriod [type=" + type + ", priority=" + priority + "]";
	}

	@Override
	public String getDescription() {
		// Always empty: unscheduled periods carry no description.
		return "";

	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	public double getCost() {
		return cost;
	}

	public double getDuration() {
		return duration;
	}

}
