/*
 * An EquipmentUnit that links to its UndergroundScenario and its ContinuousMinerType, and keeps
 * its own capacity and volume as doubles.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentUnit;

public interface ContinuousMiner extends EquipmentUnit {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	ContinuousMinerType getContinuousMinerType();

	void setContinuousMinerType(ContinuousMinerType value);

	double getCapacity();

	void setCapacity(double value);

	double getVolume();

	void setVolume(double value);
}
