/*
 * Describes a truck by name, type, load mass and dumping duration, all fixed by a package-private
 * constructor. Route multiplies the load mass into hauled mass. RouteGroup reads the dumping
 * duration of its first truck.
 */
package com.quanotec.minetwin.openpit.scheduling.trucksdistribution;

public class Truck {

	private String name;
	private String type;
	private double loadMass;
	private double dumpingDuration;

	Truck(String name, String type, double loadMass, double dumpingDuration) {
		super();
		this.name = name;
		this.type = type;
		this.loadMass = loadMass;
		this.dumpingDuration = dumpingDuration;
	}

	public String name() {
		return name;
	}

	public String type() {
		return type;
	}

	public double loadMass() {
		return loadMass;
	}

	public double dumpingDuration() {
		return dumpingDuration;
	}

	/**
	 * Returns only the name, so a printed list of trucks shows just their names.
	 */
	@Override
	public String toString() {
		return name;
	}

}
