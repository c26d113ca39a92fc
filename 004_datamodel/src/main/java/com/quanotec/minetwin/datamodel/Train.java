/*
 * Describes a train unit with its speed and its owning Scenario, and it inherits maintenance and
 * failure sets through StoppagesOwner. It also holds the count, length and capacity of its rail
 * cars. Loading and unloading each have their own batch size, batch duration and setup time.
 */
package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>Train</b></em>'.
 */
public interface Train extends EquipmentUnit, StoppagesOwner {

	double getSpeed();

	void setSpeed(double value);

	int getRailCarsCount();

	void setRailCarsCount(int value);

	double getRailCarLength();

	void setRailCarLength(double value);

	double getRailCarCapacity();

	void setRailCarCapacity(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

	int getLoadingBatchSize();

	void setLoadingBatchSize(int value);

	double getBatchLoadingDuration();

	void setBatchLoadingDuration(double value);

	double getBatchLoadingSetupTime();

	void setBatchLoadingSetupTime(double value);

	int getUnloadingBatchSize();

	void setUnloadingBatchSize(int value);

	double getBatchUnloadingDuration();

	void setBatchUnloadingDuration(double value);

	double getBatchUnloadingSetupTime();

	void setBatchUnloadingSetupTime(double value);

} // Train
