package com.quanotec.minetwin.core.slots.scheduling.period;

import com.quanotec.core.scheduling.Slot;

/**
 * Slot of a planning period. Has a fixed duration that is set
 * at creation time and does not depend on the entity constructing the
 * slot extending its duration.
 */
public class PlanningPeriodSlot extends Slot {

	/**
	 * The third argument is the full length, for example 16 - 8 = 8 for a slot from 8 to 16.
	 */
	public PlanningPeriodSlot(double beginTime, double endTime) {
		super(beginTime, endTime, endTime - beginTime);
	}
	
	@Override
	public Slot copy() {
		PlanningPeriodSlot copy = new PlanningPeriodSlot(min, max);
		copy.setMinDuration(minDuration);
		return copy;
	}
}
