/*
 * An EquipmentType with a single speed value and a performance given as a RealDistribution, tied
 * by its scenario link to one UndergroundScenario.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentType;

import org.apache.commons.math3.distribution.RealDistribution;

public interface ScalerType extends EquipmentType {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getSpeed();

	void setSpeed(double value);

	RealDistribution getPerformance();

	void setPerformance(RealDistribution value);
}
