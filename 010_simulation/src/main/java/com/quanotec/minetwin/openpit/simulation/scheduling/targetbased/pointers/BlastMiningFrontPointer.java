/*
 * Computes when a blast can be placed at a mining front. The time must fall inside blast periods
 * whose mine area matches the front's, clipped to the scheduling time interval.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;

public class BlastMiningFrontPointer
	extends OpenpitMiningFrontPointer<BlastMiningFrontFeature> {

	public BlastMiningFrontPointer(OpenpitTargetBasedSchedule schedule, BlastMiningFrontFeature activeMiningFrontFeature) {
		super(schedule, activeMiningFrontFeature);
	}

	@Override
	public IntervalSet availableIntervalSet() {
		IntervalSet busyIntervalSet = busyIntervalSet();
		IntervalSet result = new IntervalSet(schedule().getBlastPeriodSlots().stream()
			.filter(x -> schedule().getModel().matchMineAreas(x.blastPeriod(), activeMiningFrontFeature.getMiningFront()))
			.toList()).intersection(schedulingTimeInterval());
		// Everything before the end of the front's latest busy time is cut away, so gaps between
		// busy intervals are not offered. For example, with busy intervals [0, 5] and [8, 12],
		// availability starts at 12.
		if (!busyIntervalSet.isEmpty()) {
			result = result.intersection(Interval.of(busyIntervalSet.max(), Double.POSITIVE_INFINITY));
		}
		return result;
	}

}
