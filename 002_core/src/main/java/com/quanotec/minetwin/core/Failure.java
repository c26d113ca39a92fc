/*
 * Describes a random failure: distributions for time between events and for repair duration, a
 * repair cost, a priority, a time-after-last-failure fraction and an active window from beginTime
 * to endTime. The shorter constructor leaves the window open from 0 to positive infinity.
 * isTimeIncluded tests a time against that window, and getType always reports FAILURE.
 */
package com.quanotec.minetwin.core;

import com.quanotec.utils.Compare;

import org.apache.commons.math3.distribution.RealDistribution;

public class Failure implements Stoppage {

	private double timeAfterLastFailureFraction;
	private String description;
	private RealDistribution timeBetweenEvents;
	private RealDistribution repairDuration;
	private double repairCost;
	private int priority;
	private double beginTime;
	private double endTime;

	public Failure(String description, double timeAfterLastFailureFraction, RealDistribution timeBetweenEvents,
			RealDistribution repairDuration, double repairCost, int priority, double beginTime, double endTime) {
		this.description = description;
		this.timeAfterLastFailureFraction = timeAfterLastFailureFraction;
		this.timeBetweenEvents = timeBetweenEvents;
		this.repairDuration = repairDuration;
		this.repairCost = repairCost;
		this.priority = priority;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	public Failure(String description, double timeAfterLastFailureFraction, RealDistribution timeBetweenEvents,
				   RealDistribution repairDuration, double repairCost, int priority) {
		// With the default window every time from 0 upwards is included, and only negative times
		// fall outside.
		this(description, timeAfterLastFailureFraction, timeBetweenEvents, repairDuration, repairCost, priority,
				0, Double.POSITIVE_INFINITY);
	}

	public boolean isTimeIncluded(double time) {
		// Both ends are inclusive within Compare's tolerance: a window from 10 to 20 includes 10
		// and 20 and excludes 9.
		if (Compare.moreEqualThan(time, beginTime) && Compare.lessEqualThan(time, endTime))
			return true;
		return false;
	}

	public double getTimeAfterLastFailureFraction() {
		return timeAfterLastFailureFraction;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public RealDistribution getTimeBetweenEvents() {
		return timeBetweenEvents;
	}

	public RealDistribution getRepairDuration() {
		return repairDuration;
	}

	public double getRepairCost() {
		return repairCost;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public Type getType() {
		return Type.FAILURE;
	}

	public double getBeginTime() {
		return beginTime;
	}

	public double getEndTime() {
		return endTime;
	}
}
