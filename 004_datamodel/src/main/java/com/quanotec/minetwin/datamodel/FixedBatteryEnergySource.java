/*
 * BatteryEnergySource tied to one FixedBattery, adding a recharging preparation duration held as a
 * Commons Math RealDistribution and sampled per use.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * A representation of the model object '<em><b>FixedBatteryEnergySource</b></em>'.
 */
public interface FixedBatteryEnergySource extends BatteryEnergySource {

	FixedBattery getFixedBattery();

	void setFixedBattery(FixedBattery value);

	RealDistribution getRechargingPreparationDuration();

	void setRechargingPreparationDuration(RealDistribution value);

} // FixedBatteryEnergySource
