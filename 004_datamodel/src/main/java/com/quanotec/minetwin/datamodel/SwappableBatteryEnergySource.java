/*
 * Extends the battery energy source with the swappable battery it uses and two durations, one for
 * dismounting and one for mounting that battery, each readable and settable.
 */
package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>SwappableBatteryEnergySource</b></em>'.
 */
public interface SwappableBatteryEnergySource extends BatteryEnergySource {

	SwappableBattery getSwappableBattery();

	void setSwappableBattery(SwappableBattery value);

	double getDismountDuration();

	void setDismountDuration(double value);

	double getMountDuration();

	void setMountDuration(double value);

} // SwappableBatteryEnergySource
