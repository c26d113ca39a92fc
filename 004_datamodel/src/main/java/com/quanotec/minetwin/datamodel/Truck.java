package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>Truck</b></em>'.
 */
public interface Truck extends Transporter {

	Scenario getScenario();

	void setScenario(Scenario value);

	TruckType getTruckType();

	void setTruckType(TruckType value);

} // Truck
