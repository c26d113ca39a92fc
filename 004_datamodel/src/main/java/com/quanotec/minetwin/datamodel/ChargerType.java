/*
 * Charger type settings within a Scenario: a speed and Commons Math distributions for setup and
 * charging durations, sampled per use. The per-well and per-well-depth durations match by name the
 * two ChargingDurationSetupMode literals; nothing here enforces which one is filled.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * A representation of the model object '<em><b>ChargerType</b></em>'.
 */
public interface ChargerType extends EquipmentType {

	Scenario getScenario();

	void setScenario(Scenario value);

	double getSpeed();

	void setSpeed(double value);

	RealDistribution getWellChargingDuration();

	void setWellChargingDuration(RealDistribution value);

	RealDistribution getSetupDuration();

	void setSetupDuration(RealDistribution value);

	ChargingDurationSetupMode getChargingDurationSetupMode();

	void setChargingDurationSetupMode(ChargingDurationSetupMode value);

	RealDistribution getChargingDurationPerWellDepth();

	void setChargingDurationPerWellDepth(RealDistribution value);

} // ChargerType
