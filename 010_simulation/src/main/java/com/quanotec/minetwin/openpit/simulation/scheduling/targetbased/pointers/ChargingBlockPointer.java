/*
 * Gives scheduling code the remaining and completed well counts of a charging block feature. The
 * counts are read from the feature on every call, so they reflect its current values.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;

public class ChargingBlockPointer
	extends OpenpitMiningFrontPointer<ChargingBlockFeature> {

	public ChargingBlockPointer(OpenpitTargetBasedSchedule schedule, ChargingBlockFeature activeMiningFrontFeature) {
		super(schedule, activeMiningFrontFeature);
	}

	public int remainingWellsCount() {
		return activeMiningFrontFeature().getRemainingWellsCount();
	}

	public int completedWellsCount() {
		return activeMiningFrontFeature().getCompletedWellsCount();
	}

}
