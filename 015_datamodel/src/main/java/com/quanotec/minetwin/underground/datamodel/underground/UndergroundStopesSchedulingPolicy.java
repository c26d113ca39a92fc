/*
 * Declares a stope scheduling policy that extends the mining-front policy with a cross-docking
 * policy setting.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;

public interface UndergroundStopesSchedulingPolicy extends MiningFrontsSchedulingPolicy {

	CrossDockingPolicy getCrossDockingPolicy();

	void setCrossDockingPolicy(CrossDockingPolicy value);
}
