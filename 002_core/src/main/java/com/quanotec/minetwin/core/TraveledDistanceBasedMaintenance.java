/*
 * Represents maintenance driven by traveled distance; the distance between events goes to the
 * work-based superclass as its final constructor argument.
 */
package com.quanotec.minetwin.core;

public class TraveledDistanceBasedMaintenance extends WorkBasedMaintenance {

	public TraveledDistanceBasedMaintenance(String description, double traveledDistanceBetweenEvents, double duration,
			double cost, int priority) {
		super(description, duration, cost, priority, traveledDistanceBetweenEvents);
	}
}
