/*
 * A Transporter that links to its UndergroundScenario and ShuttleCarType, and keeps its own
 * maximum haulage distance on the unit instead of on the type.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.Transporter;

public interface ShuttleCar extends Transporter {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	ShuttleCarType getShuttleCarType();

	void setShuttleCarType(ShuttleCarType value);

	double getMaxHaulageDistance();

	void setMaxHaulageDistance(double value);
}
