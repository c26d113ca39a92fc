/*
 * Declares a target scheduling policy that adds a cross-docking policy and an integer count of
 * alternative haulage destinations, with no range enforced here.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;

public interface UndergroundTargetSchedulingPolicy extends TargetSchedulingPolicy {

	CrossDockingPolicy getCrossDockingPolicy();

	void setCrossDockingPolicy(CrossDockingPolicy value);

	int getAlternativeHaulageDestinationsCount();

	void setAlternativeHaulageDestinationsCount(int value);
}
