/*
 * An EquipmentUnit that only links to its UndergroundScenario and its ScalerType.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentUnit;

public interface Scaler extends EquipmentUnit {
	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	ScalerType getScalerType();

	void setScalerType(ScalerType value);
}
