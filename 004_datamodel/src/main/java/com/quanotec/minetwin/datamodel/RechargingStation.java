package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * Recharging equipment for fixed batteries, listing the ones it accepts. RechargingBay covers
 * swappable batteries.
 */
public interface RechargingStation extends RechargingEquipment {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	/**
	 * Returns the value of the '<em><b>Allowed Batteries</b></em>' reference list.
	 * The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.FixedBattery}.
	 * 
	 * @return the value of the '<em>Allowed Batteries</em>' reference list.
	 */
	EList<FixedBattery> getAllowedBatteries();

} // RechargingStation
