package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * Recharging equipment for swappable batteries. It lists the batteries it accepts and the starting
 * stock of each. RechargingStation covers fixed batteries instead.
 */
public interface RechargingBay extends RechargingEquipment {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	/**
	 * Returns the value of the '<em><b>Allowed Batteries</b></em>' reference list.
	 * The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.SwappableBattery}.
	 * 
	 * @return the value of the '<em>Allowed Batteries</em>' reference list.
	 */
	EList<SwappableBattery> getAllowedBatteries();

	/**
	 * Returns the value of the '<em><b>Initial Stock Records</b></em>' list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord}.
	 * 
	 * @return the value of the '<em>Initial Stock Records</em>' list.
	 */
	EList<RechargingBayInitialStockRecord> getInitialStockRecords();

} // RechargingBay
