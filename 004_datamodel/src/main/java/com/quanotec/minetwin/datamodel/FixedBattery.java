package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>FixedBattery</b></em>'.
 */
public interface FixedBattery extends Battery {

	Scenario getScenario();

	void setScenario(Scenario value);

} // FixedBattery
