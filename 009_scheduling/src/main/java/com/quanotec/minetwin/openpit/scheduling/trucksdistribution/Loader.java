/*
 * Declares the parameters of a loading machine: name, mining type, total mass, substance mass,
 * scoop mass and scooping duration. Each is read through its own accessor. Route and RouteGroup
 * refer to it as the excavator that serves a route.
 */
package com.quanotec.minetwin.openpit.scheduling.trucksdistribution;

import com.quanotec.minetwin.core.MiningType;

public class Loader {

	private String name;
	private double scoopMass;
	private double scoopVolume;
	private double scoopingDuration;

	public Loader(String name, MiningType type, double totalMass, double substanceMass, double scoopingDuration, double scoopMass) {

	}

	public int totalMass() {
		return 0;
	}

	public MiningType type() {
		return null;
	}

	public double grade() {
		return 0;
	}

	public double scoopMass() {
		return 0;
	}

	public double scoopingDuration() {
		return 0;
	}

	public double substanceMass() {
		return 0;
	}

}
