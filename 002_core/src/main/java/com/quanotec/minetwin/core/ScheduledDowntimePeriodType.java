/*
 * Describes one kind of scheduled downtime: its identifier, name, cost, priority and category. As
 * a Stoppage it always reports the scheduled downtime type, and the name serves as the
 * description.
 */
package com.quanotec.minetwin.core;

public class ScheduledDowntimePeriodType implements Stoppage {

	private ScheduledDowntimePeriodCategory category;
	private String identifier;
	private String name;
	private int priority;
	private double cost;

	/**
	 * The parameter order puts cost before priority, which differs from the field order.
	 */
	public ScheduledDowntimePeriodType(String identifier, String name, double cost, int priority,
			ScheduledDowntimePeriodCategory category) {
		super();
		this.identifier = identifier;
		this.name = name;
		this.priority = priority;
		this.category = category;
		this.cost = cost;
	}

	public String getIdentifier() {
		return identifier;
	}
	
	public String getName() {
		return name;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	public ScheduledDowntimePeriodCategory getCategory() {
		return category;
	}

	@Override
	public String toString() {
		return "OffSchedulePeriodType [identifier=" + identifier + ", priority=" + priority + "]";
	}

	@Override
	public String getDescription() {
		return name;
	}

	@Override
	public Stoppage.Type getType() {
		// Every instance reports the same stoppage type, whatever its category.
		return Stoppage.Type.SCHEDULED_DOWNTIME;
	}

	public double getCost() {
		return cost;
	}

}
