package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;

/**
 * Stope feature used to make a stope dependent on another stope.
 */
public class DependencyStopeFeature extends DependencyMiningFrontFeature
{

	/**
	 * Creates the feature for the given stope.
	 */
	public DependencyStopeFeature(Stope stope)
	{
		// ContinuousMiningControlFeature reads this availability to leave or skip UNAVAILABLE.
		super(stope);
	}
}
