/*
 * Treats a non-empty list of routes as one group. The group's loader, destination, cycle time,
 * available duration and per-unit mass all come from the first route. Each route counts as one
 * unit of fraction. The trucks are collected lazily from the routes and cached on first use.
 */
package com.quanotec.minetwin.openpit.scheduling.trucksdistribution;

import java.util.List;
import java.util.stream.Collectors;

public class RouteGroup {

	private List<Route> routes;
	private List<Truck> trucks;

	/**
	 * A null list fails with NullPointerException at isEmpty. The list is kept by reference, so
	 * later changes to it show through routes() and the getters.
	 */
	RouteGroup(List<Route> routes) {
		super();
		this.routes = routes;
		if (routes.isEmpty()) {
			throw new IllegalStateException("Group must contain at least 1 route");
		}
	}

	public Loader excavator() {
		return routes.getFirst().excavator();
	}

	public Destination destination() {
		return routes.getFirst().destination();
	}

	public double haulageCycleTime() {
		return routes.getFirst().haulageCycleTime();
	}

	public double availableDuration() {
		return routes.getFirst().availableDuration();
	}

	public double haulageMassPerFractionUnit() {
		return routes.getFirst().haulageMassPerFractionUnit();
	}

	/**
	 * Each route counts as one unit, so three routes give 3.0.
	 */
	public double totalFraction() {
		return routes.size();
	}

	public List<Truck> trucks() {
		// Built only on the first call, as an unmodifiable list from toList(). It is not rebuilt
		// if the routes list changes later.
		if (trucks == null) {
			trucks = routes.stream().map(item -> item.truck()).toList();
		}
		return trucks;
	}

	/**
	 * Uses only the first truck's dumping duration.
	 */
	public double dumpingDuration() {
		return trucks().getFirst().dumpingDuration();
	}

	public List<Route> routes() {
		return routes;
	}
	
	@Override
	public String toString() {
		return trucks().stream().map(item -> item.name()).collect(Collectors.joining(", ")) + "\t" + excavator().toString() + "\t" + destination().name();
	}

}
