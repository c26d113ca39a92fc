/*
 * Adds three power consumption rates to EnergySource, for empty, loaded and idling, which
 * FixedBatteryEnergySource inherits.
 */
package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>BatteryEnergySource</b></em>'.
 */
public interface BatteryEnergySource extends EnergySource {

	double getEmptyPowerConsumptionRate();

	void setEmptyPowerConsumptionRate(double value);

	double getLoadedPowerConsumptionRate();

	void setLoadedPowerConsumptionRate(double value);

	double getIdlingPowerConsumptionRate();

	void setIdlingPowerConsumptionRate(double value);

} // BatteryEnergySource
