/*
 * Describes an equipment energy source: consumption curves by gradient for empty and loaded
 * travel, a constant idling rate, energy limits, and the stations where it can be replenished.
 * Subclasses hold the remaining-energy value through changeEnergyValue and getRemainingEnergy.
 * EnergyConsumptionFeature reads the rates and minimum from here and calls changeEnergyValue with
 * negative amounts to consume and positive amounts to replenish.
 */
package com.quanotec.minetwin.core.energy;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStation;

import java.util.ArrayList;
import java.util.List;

public abstract class EnergySourceRecord<RS extends AbstractEnergyReplenishmentStation> {

	protected boolean doEnergyReplenishment;
	/**
	 * Both curves take the scaled road grade as argument when EnergyConsumptionFeature evaluates
	 * them.
	 */
	protected PiecewiseFunction emptyEnergyConsumptionRate;
	protected PiecewiseFunction loadedEnergyConsumptionRate;
	protected double idlingEnergyConsumptionRate;
	protected double energyConsumptionRate;
	protected double initialEnergyValue;

	protected double energyMaxValue;
	/**
	 * Remaining energy at or below this value makes EnergyConsumptionFeature create a
	 * replenishment task.
	 */
	protected double energyMinValue;
	/**
	 * The empty list is replaced by the constructor argument, so it matters only to subclasses
	 * that bypass this constructor.
	 */
	protected List<RS> suitableEnergyReplenishmentStations = new ArrayList<>();

	public EnergySourceRecord(boolean doEnergyReplenishment, PiecewiseFunction emptyEnergyConsumptionRate, PiecewiseFunction loadedEnergyConsumptionRate,
							  double idlingEnergyConsumptionRate, double energyConsumptionRate, double initialEnergyValue,
							  double energyMaxValue, double energyMinValue, List<RS> suitableEnergyReplenishmentStations) {
		this.doEnergyReplenishment = doEnergyReplenishment;
		this.emptyEnergyConsumptionRate = emptyEnergyConsumptionRate;
		this.loadedEnergyConsumptionRate = loadedEnergyConsumptionRate;
		this.idlingEnergyConsumptionRate = idlingEnergyConsumptionRate;
		this.energyConsumptionRate = energyConsumptionRate;
		this.initialEnergyValue = initialEnergyValue;
		this.energyMaxValue = energyMaxValue;
		this.energyMinValue = energyMinValue;
		this.suitableEnergyReplenishmentStations = suitableEnergyReplenishmentStations;
	}

	public abstract void changeEnergyValue(double energyChange);

	public abstract double getRemainingEnergy();

	public PiecewiseFunction getEmptyPowerConsumptionRate() {
		return emptyEnergyConsumptionRate;
	}

	public PiecewiseFunction getLoadedPowerConsumptionRate() {
		return loadedEnergyConsumptionRate;
	}

	public double getIdlingEnergyConsumptionRate() {
		return idlingEnergyConsumptionRate;
	}

	public double getEnergyConsumptionRate() {
		return energyConsumptionRate;
	}

	public double getEnergyMaxValue() {
		return energyMaxValue;
	}

	public double getEnergyMinValue() {
		return energyMinValue;
	}

	/**
	 * Maximum minus remaining: with max 200 and remaining 50 it is 150. It goes negative if
	 * remaining exceeds the maximum.
	 */
	public double getRequiredEnergy() {
		return getEnergyMaxValue() - getRemainingEnergy();
	}

	public boolean isDoEnergyReplenishment() {
		return doEnergyReplenishment;
	}

	public List<RS> getSuitableEnergyReplenishmentStations() {
		return suitableEnergyReplenishmentStations;
	}

	public double getInitialEnergyValue() {
		return initialEnergyValue;
	}
}
