package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>Charger</b></em>'.
 */
public interface Charger extends EquipmentUnit {

	Scenario getScenario();

	void setScenario(Scenario value);

	ChargerType getChargerType();

	void setChargerType(ChargerType value);

} // Charger
