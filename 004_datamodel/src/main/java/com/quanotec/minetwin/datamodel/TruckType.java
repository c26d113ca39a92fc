/*
 * Declares the EMF model view of a truck type. On top of what AccelerationType supplies, it adds
 * an owning scenario, a capacity, a volume and three random durations, for dumping, spotting at
 * loading and spotting at dumping, each given as a Commons Math distribution.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * A representation of the model object '<em><b>TruckType</b></em>'.
 */
public interface TruckType extends AccelerationType {

	Scenario getScenario();

	void setScenario(Scenario value);

	double getCapacity();

	void setCapacity(double value);

	double getVolume();

	void setVolume(double value);

	RealDistribution getDumpingDuration();

	void setDumpingDuration(RealDistribution value);

	RealDistribution getSpottingAtLoadingDuration();

	void setSpottingAtLoadingDuration(RealDistribution value);

	RealDistribution getSpottingAtDumpingDuration();

	void setSpottingAtDumpingDuration(RealDistribution value);

} // TruckType
