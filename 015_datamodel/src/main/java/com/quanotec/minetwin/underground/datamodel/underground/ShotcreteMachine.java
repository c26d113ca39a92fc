/*
 * An EquipmentUnit that links to its UndergroundScenario and to the ShotcreteMachineType that
 * holds its rates and times.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentUnit;

public interface ShotcreteMachine extends EquipmentUnit {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	ShotcreteMachineType getShotcreteMachineType();

	void setShotcreteMachineType(ShotcreteMachineType value);
}
