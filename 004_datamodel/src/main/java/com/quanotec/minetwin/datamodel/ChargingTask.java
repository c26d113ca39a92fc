package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>ChargingTask</b></em>'.
 */
public interface ChargingTask extends Task {

	Charger getCharger();

	void setCharger(Charger value);

	MiningFront getMiningFront();

	void setMiningFront(MiningFront value);

	double getWellsCount();

	void setWellsCount(double value);

} // ChargingTask
