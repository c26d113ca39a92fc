/*
 * Names an unloading destination and gives its count of unloading points. Both values are set once
 * in the constructor and only read afterwards, as Route and RouteGroup do.
 */
package com.quanotec.minetwin.openpit.scheduling.trucksdistribution;

public class Destination {
	
	private String name;
	private int unloadingPointsCount;
	
	public Destination(String name, int unloadingPointsCount) {
		super();
		this.name = name;
		this.unloadingPointsCount = unloadingPointsCount;
	}
	
	public String name() {
		return name;
	}
	
	public int unloadingPointsCount() {
		return unloadingPointsCount;
	}

}
