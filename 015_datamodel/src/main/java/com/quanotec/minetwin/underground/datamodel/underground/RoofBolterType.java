/*
 * An EquipmentType with a single speed value and a time per bolt given as a RealDistribution, so
 * the duration of each bolt can be sampled separately.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentType;

import org.apache.commons.math3.distribution.RealDistribution;

public interface RoofBolterType extends EquipmentType {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getSpeed();

	void setSpeed(double value);

	RealDistribution getTimePerBolt();

	void setTimePerBolt(RealDistribution value);
}
