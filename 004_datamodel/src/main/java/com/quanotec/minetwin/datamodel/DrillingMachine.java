package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>DrillingMachine</b></em>'.
 */
public interface DrillingMachine extends EquipmentUnit {

	Scenario getScenario();

	void setScenario(Scenario value);

	DrillingMachineType getDrillingMachineType();

	void setDrillingMachineType(DrillingMachineType value);

} // DrillingMachine
