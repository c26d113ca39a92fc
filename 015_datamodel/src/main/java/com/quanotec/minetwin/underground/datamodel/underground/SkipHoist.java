/*
 * Declares a skip hoist as equipment that is also a located, labelled ore-flow node able to own
 * stoppages, linked back to its underground scenario and to a hoist type.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.StoppagesOwner;

public interface SkipHoist extends LocatableObject, StoppagesOwner, EquipmentUnit, OreFlowNode, LabelObject {

	UndergroundScenario getScenario();

	void setScenario(UndergroundScenario value);

	/**
	 * Capacity, cycle time and loading-and-dumping time are plain doubles; no unit or range is
	 * enforced at this level.
	 */
	double getSkipCapacity();

	void setSkipCapacity(double value);

	double getCycleTime();

	void setCycleTime(double value);

	double getLoadingAndDumpingTime();

	void setLoadingAndDumpingTime(double value);

	SkipHoistType getSkipHoistType();

	void setSkipHoistType(SkipHoistType value);
}
