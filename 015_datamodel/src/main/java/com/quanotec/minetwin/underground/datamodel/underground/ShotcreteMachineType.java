/*
 * An EquipmentType whose shotcreting performance, setup time and teardown time are
 * RealDistributions, while rebound rate, installed cubic meter cost and speed are plain doubles.
 * The performance and the times can therefore be sampled on each use, while cost and rates stay
 * fixed. It also links back to one UndergroundScenario.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentType;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Tipo de equipo de shotcrete
 */
public interface ShotcreteMachineType extends EquipmentType {
	RealDistribution getShotcretingPerformance();

	void setShotcretingPerformance(RealDistribution value);

	RealDistribution getSetupTime();

	void setSetupTime(RealDistribution value);

	RealDistribution getTeardownTime();

	void setTeardownTime(RealDistribution value);

	double getReboundRate();

	void setReboundRate(double value);

	double getInstalledCubicMeterCost();

	void setInstalledCubicMeterCost(double value);

	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getSpeed();

	void setSpeed(double value);
}
