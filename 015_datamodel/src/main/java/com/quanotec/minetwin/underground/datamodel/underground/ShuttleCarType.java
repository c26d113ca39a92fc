/*
 * A HaulerType that adds a single capacity and a single volume, plus an unloading rate and a
 * spotting-at-dumping duration given as RealDistributions so those two can vary on each sample. It
 * also links to its UndergroundScenario.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.HaulerType;

import org.apache.commons.math3.distribution.RealDistribution;

public interface ShuttleCarType extends HaulerType {
	RealDistribution getUnloadingRate();

	void setUnloadingRate(RealDistribution value);

	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getCapacity();

	void setCapacity(double value);

	double getVolume();

	void setVolume(double value);

	RealDistribution getSpottingAtDumpingDuration();

	void setSpottingAtDumpingDuration(RealDistribution value);
}
