/*
 * Accumulates an equipment's costs and usage counters: distance cost sampled from movement events,
 * a daily share of a monthly fixed cost, a charge per shift in which a step started, and amounts
 * that other code passes to the add methods. initialize wires the event handlers and starts a
 * daily event that reschedules itself; each hook is added only if the feature it needs is present.
 * Totals split into fixed, variable and capital costs, and getTotalCosts leaves capital costs out.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.utils.Compare;

public class CostsFeature extends AbstractEquipmentFeature {
	/**
	 * Odometer reading at the previous sample; each new sample charges only the difference.
	 */
	protected double lastTraveledDistance = 0;

	/**
	 * Charged per 1000 distance units, per the metre comment in calculateTraveledDistance.
	 */
	protected double costPerDistanceTraveled = 0;
	protected double costPerActiveShift = 0;
	protected double costPerMonth = 0;

	protected double monthlyFixedCost = 0;

	protected double activeShiftCost = 0;
	protected double workHourCost = 0;
	protected double distanceTraveledCost = 0;
	protected double fuelCost = 0;
	protected double powerCost = 0;
	protected double maintenanceCost = 0;
	protected double failureCost = 0;
	protected double commissioningCost = 0;
	protected double decommissioningCost = 0;
	protected double scheduledDowntimeCost = 0;

	protected double workingHours = 0;
	protected double distanceTraveled = 0;

	protected double consumedFuel = 0;
	protected double consumedPower = 0;

	protected int activeShifts = 0;
	protected int maintenancesCount = 0;
	protected int failuresCount = 0;
	protected int commissioningCount = 0;
	protected int decommissioningCount = 0;
	protected int scheduledDowntimeCount = 0;
	
	/**
	 * Rate per hour; workHourCost holds the accumulated amount.
	 */
	protected double workingHourCost;
	
	/**
	 * Reset when a shift starts, set when a control step starts, and read when the shift ends.
	 */
	protected boolean currentShiftIsActive = false;

	public CostsFeature(Equipment container, double costPerDistanceTraveled, double costPerActiveShift, double costPerMonth, double workingHourCost) {
		super(container);
		this.costPerDistanceTraveled = costPerDistanceTraveled;
		this.costPerActiveShift = costPerActiveShift;
		this.costPerMonth = costPerMonth;
		this.workingHourCost = workingHourCost;
	}

	@Override
	public void initialize() {
		// Velocity changes, leaving an arc and arrival each sample the odometer, so movement is
		// charged in pieces as it happens.
		doIfFeaturePresent(GraphAgentFeature.class, f -> f.addVelocityChangeHandler(v -> calculateTraveledDistance()));
		doIfFeaturePresent(GraphAgentFeature.class, f -> f.addBeforeExitedArcHandler(a -> calculateTraveledDistance()));
		doIfFeaturePresent(GraphAgentFeature.class, f -> f.addArrivedToDestinationHander(() -> calculateTraveledDistance()));
		scheduleDailyEvent();
		doIfFeaturePresent(ShiftsFeature.class, f -> {
			f.addShiftStartedHandler(s -> currentShiftIsActive = false);
			// Charges a shift at most once, however many steps started during it.
			f.addShiftEndedHandler(s -> {
				if (currentShiftIsActive) {
					activeShiftCost += costPerActiveShift;
					activeShifts++;
				}
			});
		});
		
		doIfFeaturePresent(EquipmentControlFeature.class, f -> {f.addStartStepHandler(t -> currentShiftIsActive = true);});
	}

	public double getWorkingHourCost() {
		return workingHourCost;
	}
	
	private void scheduleDailyEvent() {
		// Month length comes from the engine date when the event is scheduled. For example, 3000
		// per month adds 100 per day in a 30-day month.
		int daysInCurrentMonth = engine().date().toLocalDate().lengthOfMonth();
		engine().scheduleAbsolute(time() + engine().day(), () -> {
			monthlyFixedCost += costPerMonth / daysInCurrentMonth;
			// Rescheduling inside the event keeps the daily chain running for as long as the
			// engine runs.
			scheduleDailyEvent();
		});
	}

	private void calculateTraveledDistance() {
		double traveledDistance = getFeature(GraphAgentFeature.class).getDistanceTraveled() - lastTraveledDistance;

		// Only positive differences are charged. For example, 2500 m at a rate of 4 adds 10.
		if (Compare.moreThan(traveledDistance, 0.0)) {
			// Costs are dependent on traveled distance in meters
			addDistanceTraveledCost(traveledDistance, traveledDistance * (costPerDistanceTraveled / 1000d));
		}

		// Updated even when nothing was charged, so a falling reading resets the baseline instead
		// of going negative later.
		lastTraveledDistance = getFeature(GraphAgentFeature.class).getDistanceTraveled();
	}

	public void addMaintenanceCost(double maintenanceCost) {
		this.maintenanceCost += maintenanceCost;
		maintenancesCount++;
	}

	public void addScheduledDowntimeCost(double scheduledDowntimeCost) {
		scheduledDowntimeCount++;
		this.scheduledDowntimeCost += scheduledDowntimeCost;
	}

	public void addCommissioningCost(double commissioningCost) {
		commissioningCount++;
		this.commissioningCost += commissioningCost;
	}

	public void addDecommissioningCost(double decommissioningCost) {
		decommissioningCount++;
		this.decommissioningCost += decommissioningCost;
	}

	public void addFailureCost(double failureCost) {
		this.failureCost += failureCost;
		failuresCount++;
	}

	public void addFuelCost(double fuelUnits, double fuelCost) {
		this.fuelCost += fuelCost;
		this.consumedFuel += fuelUnits;
	}

	public void addPowerCost(double powerUnits, double powerCost) {
		this.powerCost += powerCost;
		this.consumedPower += powerUnits;
	}

	public void addDistanceTraveledCost(double distanceTraveled, double distanceTraveledCost) {
		this.distanceTraveledCost += distanceTraveledCost;
		this.distanceTraveled += distanceTraveled;
	}

	public void addWorkingHours(double workingHours) {
		// Cost uses the rate fixed at construction. For example, 2.5 hours at 40 adds 100.
		this.workHourCost += workingHourCost * workingHours;
		this.workingHours += workingHours;
	}

	public double getMonthlyFixedCost() {
		return monthlyFixedCost;
	}

	public double getActiveShiftCost() {
		return activeShiftCost;
	}

	public double getWorkHourCost() {
		return workHourCost;
	}

	public double getDistanceTraveledCost() {
		return distanceTraveledCost;
	}

	public double getFuelCost() {
		return fuelCost;
	}

	public double getPowerCost() {
		return powerCost;
	}

	public double getMaintenanceCost() {
		return maintenanceCost;
	}

	public double getFailureCost() {
		return failureCost;
	}

	public double getTotalCosts() {
		// Capital costs are excluded, so commissioning and decommissioning never enter this total.
		return getFixedCosts() + getVariableCosts();
	}

	public double getFixedCosts() {
		return monthlyFixedCost;
	}

	public int getActiveShifts() {
		return activeShifts;
	}

	public double getWorkingHours() {
		return workingHours;
	}

	public double getDistanceTraveled() {
		return distanceTraveled;
	}

	public double getConsumedFuel() {
		return consumedFuel;
	}

	public double getConsumedPower() {
		return consumedPower;
	}

	public int getMaintenancesCount() {
		return maintenancesCount;
	}

	public int getFailuresCount() {
		return failuresCount;
	}

	public double getCommissioningCost() {
		return commissioningCost;
	}

	public double getDecommissioningCost() {
		return decommissioningCost;
	}

	public double getScheduledDowntimeCost() {
		return scheduledDowntimeCost;
	}

	public int getCommissioningCount() {
		return commissioningCount;
	}

	public int getDecommissioningCount() {
		return decommissioningCount;
	}

	public int getScheduledDowntimeCount() {
		return scheduledDowntimeCount;
	}

	public double getVariableCosts() {
		// Includes scheduled downtime but not commissioning or decommissioning, which are counted
		// only in getCapitalCosts.
		return activeShiftCost + workHourCost + distanceTraveledCost + fuelCost + powerCost + maintenanceCost
				+ failureCost + scheduledDowntimeCost;
	}

	public double getCapitalCosts() {
		return decommissioningCost + commissioningCost;
	}
}
