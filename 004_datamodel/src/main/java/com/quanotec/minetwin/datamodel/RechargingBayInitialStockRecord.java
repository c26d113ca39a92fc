/*
 * Pairs one swappable battery with an int quantity as an initial stock entry.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface RechargingBayInitialStockRecord extends EObject {

	SwappableBattery getBattery();

	void setBattery(SwappableBattery value);

	int getQuantity();

	void setQuantity(int value);

} // RechargingBayInitialStockRecord
