/*
 * Gives a schedule pointer cached views of its sequence's time inside the schedule's scheduling
 * interval: stoppage and blast time as unavailable, other slots as busy, and the free time after
 * them as available. Subclasses supply the sequence and the closure owner. Each of the three sets
 * is computed on first request and kept until onSequenceChanged clears it.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;

public abstract class Pointer {
	protected PlanBasedSchedule<?> schedule;
	protected IntervalSet unavailableIntervalSet;
	protected IntervalSet busyIntervalSet;
	protected IntervalSet availableIntervalSet;

	protected Pointer(PlanBasedSchedule<?> schedule) {
		this.schedule = schedule;
	}

	public PlanBasedSchedule<?> schedule() {
		return schedule;
	}

	public abstract Sequence<? extends Slot> sequence();
	public abstract MineAreasClosureOwner mineAreasClosureOwner();

	public Interval schedulingTimeInterval() {
		return schedule.getSchedulingTimeInterval();
	}

	public IntervalSet unavailableIntervalSet() {
		if (unavailableIntervalSet == null) {
			// Merges the sequence's stoppage slots with the schedule's blast period slots, then
			// clips the union to the scheduling interval.
			unavailableIntervalSet = new IntervalSet(
				sequence().allSlotsBetween(schedulingTimeInterval().min(), schedulingTimeInterval().max(),
					s -> s instanceof StoppageSlot))
						.union(new IntervalSet(schedule().getBlastPeriodSlots()))
						.intersection(schedulingTimeInterval());
		}
		return unavailableIntervalSet;
	}

	public IntervalSet busyIntervalSet() {
		if (busyIntervalSet == null) {
			busyIntervalSet = new IntervalSet(
					sequence().allSlotsBetween(schedulingTimeInterval().min(), schedulingTimeInterval().max(),
							s -> !(s instanceof StoppageSlot)))
									.intersection(schedulingTimeInterval());
		}
		return busyIntervalSet;
	}
	
	public IntervalSet availableIntervalSet() {
		if (availableIntervalSet == null) {
			// Built from the other two cached sets; with no busy slots, all scheduling time that
			// is not unavailable counts as available.
			IntervalSet busyIntervalSetTemp = busyIntervalSet();
			IntervalSet result = schedule.getSchedulingTimeInterval()
					.exclusion(unavailableIntervalSet());
			// Only time after the last busy slot counts as available
			if( !busyIntervalSetTemp.isEmpty() ) {
				result = result.intersection(Interval.of(busyIntervalSetTemp.max(), Double.POSITIVE_INFINITY));
			}
			availableIntervalSet = result;
		}
		return availableIntervalSet;
	}
	
	/**
	 * Must be called after the sequence changes, or the three getters keep returning sets computed
	 * from the old slots.
	 */
	public void onSequenceChanged() {
		unavailableIntervalSet = null;
		busyIntervalSet = null;
		availableIntervalSet = null;		
	}
}
