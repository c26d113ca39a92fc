/*
 * A stope scheduling policy that keeps the base percentile setting and adds a cross-docking
 * policy, which it returns unchanged.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;

public class UndergroundStopesSchedulingPolicy extends SchedulingPolicy implements IUndergroundSchedulingPolicy {
	
	protected CrossDockingPolicy crossDockingPolicy;
	
	public UndergroundStopesSchedulingPolicy(double percentile, CrossDockingPolicy crossDockingPolicy) {
		super(percentile);
		this.crossDockingPolicy = crossDockingPolicy;
	}
	
	@Override
	public CrossDockingPolicy getCrossDockingPolicy() {
		return crossDockingPolicy;
	}
}
