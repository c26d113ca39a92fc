package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>Battery</b></em>'.
 */
public interface Battery extends IdentifiedObject {

	double getCapacity();

	void setCapacity(double value);

	double getMinRechargingLevel();

	void setMinRechargingLevel(double value);

	double getChargingRate();

	void setChargingRate(double value);

} // Battery
