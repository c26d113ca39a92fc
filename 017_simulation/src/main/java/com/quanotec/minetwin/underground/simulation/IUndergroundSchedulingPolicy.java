/*
 * Supplies the cross-docking policy for underground scheduling.
 */
package com.quanotec.minetwin.underground.simulation;

public interface IUndergroundSchedulingPolicy {
	public CrossDockingPolicy getCrossDockingPolicy();
}
