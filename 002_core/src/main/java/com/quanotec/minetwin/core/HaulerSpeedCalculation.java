/*
 * Base for hauler speed models. It stores the empty and loaded speed caps and leaves the speed for
 * a given grade, payload and rolling resistance to subclasses.
 */
package com.quanotec.minetwin.core;

public abstract class HaulerSpeedCalculation {
	
	private double maxEmptySpeed;
	private double maxLoadedSpeed;
	
	public HaulerSpeedCalculation(double maxEmptySpeed, double maxLoadedSpeed) {
		this.maxEmptySpeed = maxEmptySpeed;
		this.maxLoadedSpeed = maxLoadedSpeed;
	}
	
	public double getMaxEmptySpeed() {
		return maxEmptySpeed;
	}
	
	public double getMaxLoadedSpeed() {
		return maxLoadedSpeed;
	}

	public abstract double speed(double grade, double payload, double rollingResistance);
}
