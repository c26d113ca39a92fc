/*
 * Binds one truck to one loader and one destination, together with a haulage cycle time and an
 * available duration, all fixed at construction. From these it derives the mass that the truck can
 * haul in the available duration. RouteGroup reads these values from its first route.
 */
package com.quanotec.minetwin.openpit.scheduling.trucksdistribution;

public class Route {
	
	private Loader excavator;
	private Destination destination;
	private Truck truck;
	private double haulageCycleTime;
	private double availableDuration;

	Route(Loader excavator, Destination destination, Truck truck, double haulageCycleTime,
			double availableDuration) {
		super();
		this.excavator = excavator;
		this.destination = destination;
		this.truck = truck;
		this.haulageCycleTime = haulageCycleTime;
		this.availableDuration = availableDuration;
	}

	public Loader excavator() {
		return excavator;
	}

	public Destination destination() {
		return destination;
	}

	public Truck truck() {
		return truck;
	}

	public double haulageCycleTime() {
		return haulageCycleTime;
	}

	public double availableDuration() {
		return availableDuration;
	}
	
	/**
	 * Multiplies load mass by the number of cycles, whole or partial, that fit in the available
	 * duration. With load mass 100, available duration 600 and cycle time 30, the result is 100 ×
	 * 600 / 30 = 2000. A zero cycle time gives Infinity or NaN rather than an exception.
	 */
	public double haulageMassPerFractionUnit() {
		return truck().loadMass() * availableDuration() / haulageCycleTime();
	}
	
	/**
	 * Joins the truck name, the loader's text and the destination name, separated by tabs.
	 */
	@Override
	public String toString() {
		return truck.name() + "\t" + excavator.toString() + "\t" + destination.name();
	}
}
