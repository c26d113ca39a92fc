/*
 * Tracks a charger's charging progress over one slot: wells completed, setup duration, and the
 * stope's begin offset at start and end. Baselines come from the task and charger at construction.
 * While the slot is open, the getters return live differences from those baselines. Close freezes
 * the results into fields, and open clears them so the getters go live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.charging;

import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargerStatsFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;

import java.util.function.Supplier;

public class ChargerChargingStatsSlot extends ChargerStatsSlot implements WorkingSlot {

	protected int completedWellsCount = -1;
	protected int initialCompletedWellsCount = -1;
	protected double completedSetupDuration = -1;
	protected double initialCompletedSetupDuration = -1;
	protected double beginOffset;
	/**
	 * NaN until close; getEndOffset then reads the stope feature's current begin offset.
	 */
	protected double endOffset = Double.NaN;

	public ChargerChargingStatsSlot(Charger equipment, ChargingTask chargingTask) {
		super(equipment, chargingTask);

		this.initialCompletedWellsCount = (int) chargingTask.getCompletedWorkAmount();
		this.initialCompletedSetupDuration = getCurrentTaskSetupDuration();

		this.beginOffset = chargingStopeFeature.getBeginOffset();
	}

	public int getCompletedWellsCount() {
		// -1 while the slot is open: report progress made since the slot began
		return completedWellsCount == -1 ? (int) getChargingTask().getCompletedWorkAmount() - initialCompletedWellsCount
				: completedWellsCount;
	}

	protected double getCurrentTaskSetupDuration() {
		// Yields 0.0 when the charger has no ChargerStatsFeature.
		return getEquipment().calculateIfFeaturePresent(ChargerStatsFeature.class, f -> f.getChargingSetupDuration(), 0.0);
	}

	/**
	 * For example, a baseline of 4.0 and a current setup duration of 10.5 give 6.5 while the slot
	 * is open.
	 */
	public double getCompletedSetupDuration() {
		return completedSetupDuration == -1 ? getCurrentTaskSetupDuration() - initialCompletedSetupDuration
				: completedSetupDuration;
	}

	public double getBeginOffset() {
		return beginOffset;
	}

	public double getEndOffset() {
		return Double.isNaN(endOffset) ? chargingStopeFeature.getBeginOffset() : endOffset;
	}

	@Override
	public void close() {
		// Each getter is called while its field still holds the sentinel, so it returns the live
		// delta that is then frozen.
		completedWellsCount = getCompletedWellsCount();
		completedSetupDuration = getCompletedSetupDuration();
		endOffset = chargingStopeFeature.getBeginOffset();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);

		completedWellsCount = -1;
		completedSetupDuration = -1;
		endOffset = Double.NaN;
	}

	@Override
	public ChargerChargingStatsSlot copy() {
		// The constructor takes new baselines from the current state; only the closed wells count
		// is carried over from this slot.
		ChargerChargingStatsSlot copy = new ChargerChargingStatsSlot(getEquipment(), getChargingTask());
		copy.completedWellsCount = this.completedWellsCount;
		return copy;
	}

}
