/*
 * Declares a drilling machine type that adds a drill type reference to the shared one.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.DrillingMachineType;

public interface UndergroundDrillingMachineType extends DrillingMachineType {

	DrillType getDrillType();

	void setDrillType(DrillType value);
}
