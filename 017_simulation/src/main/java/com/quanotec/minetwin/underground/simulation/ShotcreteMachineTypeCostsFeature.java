/*
 * Adds shotcrete tracking to the general equipment costs, keeping a running total of sprayed
 * volume and of what that volume costs at a fixed price per cubic meter.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.CostsFeature;

public class ShotcreteMachineTypeCostsFeature extends CostsFeature {
	
	protected double shotcretedCubicMeterCost = 0;
	protected double shotcretedVolume = 0;
	protected double costPerShotcretedVolume = 0;

	public ShotcreteMachineTypeCostsFeature(Equipment container, double costPerDistanceTraveled,
			double costPerActiveShift, double costPerMonth, double workingHourCost, double shotcretedCubicMeterCost) {
		super(container, costPerDistanceTraveled, costPerActiveShift, costPerMonth, workingHourCost);
		this.shotcretedCubicMeterCost = shotcretedCubicMeterCost;
	}

	public void addShotcretedVolume(double shotcretedVolume) {
		this.shotcretedVolume += shotcretedVolume;
		// Each call adds volume times the unit cost to a running total, so the field holds total
		// cost, not an average. With a unit cost of 40, adding 2.5 and then 1.5 gives a volume of
		// 4 and a total of 160.
		this.costPerShotcretedVolume += shotcretedVolume * this.shotcretedCubicMeterCost;
	}

	public double getCostPerShotcretedVolume() {
		return costPerShotcretedVolume;
	}

	public double getShotcretedVolume() {
		return shotcretedVolume;
	}

}
