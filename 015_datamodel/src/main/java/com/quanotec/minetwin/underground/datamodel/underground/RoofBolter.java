/*
 * An EquipmentUnit that links to its UndergroundScenario and to the RoofBolterType that holds its
 * settings.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentUnit;

public interface RoofBolter extends EquipmentUnit {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	RoofBolterType getRoofBolterType();

	void setRoofBolterType(RoofBolterType value);
}
