package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>DrillingTask</b></em>'.
 */
public interface DrillingTask extends Task {

	DrillingMachine getDrillingMachine();

	void setDrillingMachine(DrillingMachine value);

	MiningFront getMiningFront();

	void setMiningFront(MiningFront value);

	double getWellsCount();

	void setWellsCount(double value);

} // DrillingTask
