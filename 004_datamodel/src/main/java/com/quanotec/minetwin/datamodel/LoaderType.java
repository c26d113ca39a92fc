/*
 * Acceleration type scoped to a scenario that gives capacity and volume as doubles. Loading and
 * unloading durations are commons-math RealDistribution objects to sample from, and it also holds
 * a start-loading policy.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

public interface LoaderType extends AccelerationType {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	double getCapacity();

	void setCapacity(double value);

	double getVolume();

	void setVolume(double value);

	RealDistribution getLoadingDuration();

	void setLoadingDuration(RealDistribution value);

	RealDistribution getUnloadingDuration();

	void setUnloadingDuration(RealDistribution value);

	StartLoadingPolicy getStartLoadingPolicy();

	void setStartLoadingPolicy(StartLoadingPolicy value);

} // LoaderType
