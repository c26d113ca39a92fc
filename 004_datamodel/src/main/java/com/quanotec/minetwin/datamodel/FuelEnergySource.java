/*
 * Fuel-driven EnergySource with consumption rates for empty, loaded and idling, a fueling rate, a
 * tank volume and minimum level, and a fueling preparation duration held as a Commons Math
 * RealDistribution.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>FuelEnergySource</b></em>'.
 */
public interface FuelEnergySource extends EnergySource {

	double getEmptyFuelConsumptionRate();

	void setEmptyFuelConsumptionRate(double value);

	double getLoadedFuelConsumptionRate();

	void setLoadedFuelConsumptionRate(double value);

	double getIdlingFuelConsumptionRate();

	void setIdlingFuelConsumptionRate(double value);

	double getFuelingRate();

	void setFuelingRate(double value);

	/**
	 * Flag paired with the AngularFuelConsumptionRecords list, whose entries give empty and loaded
	 * rates per grade percent; the list has no setter and is edited in place.
	 */
	boolean isUseAngularFuelConsumptionSetup();

	void setUseAngularFuelConsumptionSetup(boolean value);

	double getFuelTankVolume();

	void setFuelTankVolume(double value);

	double getFuelTankMinLevel();

	void setFuelTankMinLevel(double value);

	RealDistribution getFuelingPreparationDuration();

	void setFuelingPreparationDuration(RealDistribution value);

	EList<AngularFuelConsumptionRecord> getAngularFuelConsumptionRecords();

} // FuelEnergySource
