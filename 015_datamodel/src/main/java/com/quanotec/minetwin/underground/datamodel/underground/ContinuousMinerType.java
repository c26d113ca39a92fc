/*
 * An EquipmentType whose settings are mostly single doubles. These are overall, cutting and
 * undercut performance, relocation and reverse speed, an unloading rate to shuttle cars and a
 * cross-section area. Only the time per bolt is a RealDistribution to be sampled. The output type
 * is chosen from ContinuousMinerOutputType, and a link ties the type to its UndergroundScenario.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentType;

import org.apache.commons.math3.distribution.RealDistribution;

public interface ContinuousMinerType extends EquipmentType {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	double getPerformance();

	void setPerformance(double value);

	double getCuttingPerformance();

	void setCuttingPerformance(double value);

	double getUndercutPerformance();

	void setUndercutPerformance(double value);

	double getRelocationSpeed();

	void setRelocationSpeed(double value);

	RealDistribution getTimePerBolt();

	void setTimePerBolt(RealDistribution value);

	double getUnloadingRateToShuttleCar();

	void setUnloadingRateToShuttleCar(double value);

	ContinuousMinerOutputType getOutputType();

	void setOutputType(ContinuousMinerOutputType value);

	double getCrossSectionArea();

	void setCrossSectionArea(double value);

	double getReverseSpeed();

	void setReverseSpeed(double value);
}
