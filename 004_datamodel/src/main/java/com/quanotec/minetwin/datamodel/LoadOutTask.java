/*
 * Task that binds an equipment unit to a transportation-source location, with an int maximum cycle
 * count.
 */
package com.quanotec.minetwin.datamodel;

public interface LoadOutTask extends Task {
	
	EquipmentUnit getEquipment();

	void setEquipment(EquipmentUnit value);

	TransportationSource getLocation();

	void setLocation(TransportationSource value);

	int getMaxCyclesCount();

	void setMaxCyclesCount(int value);

} // LoadOutTask
