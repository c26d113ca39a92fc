package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * Rail-veyor equipment that has stoppages. It has a train of cars described by count, length and
 * capacity, a travel speed, loading and unloading speeds, a loading rate, and the routes it may
 * run.
 */
public interface RailVeyor extends EquipmentUnit, StoppagesOwner {
	
	double getSpeed();

	void setSpeed(double value);

	double getLoadingSpeed();

	void setLoadingSpeed(double value);

	double getUnloadingSpeed();

	void setUnloadingSpeed(double value);

	double getLoadingRate();

	void setLoadingRate(double value);

	int getCarsCount();

	void setCarsCount(int value);

	double getCarLength();

	void setCarLength(double value);

	double getCarCapacity();

	void setCarCapacity(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

	/**
	 * Returns the value of the '<em><b>Available Routes</b></em>' reference list.
	 * The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.RailVeyorRoute}.
	 * 
	 * @return the value of the '<em>Available Routes</em>' reference list.
	 */
	EList<RailVeyorRoute> getAvailableRoutes();

	

} // RailVeyor
