/*
 * Planning slot bound to one Shift, built through PlanningPeriodSlot's constructor.
 */
package com.quanotec.minetwin.core.slots.scheduling.period;

import com.quanotec.minetwin.core.Shift;

public class ShiftSlot extends PlanningPeriodSlot {
	
	protected Shift shift;
	
	public ShiftSlot(double beginTime, double endTime, Shift shift) {
		super(beginTime, endTime);
		
		this.shift = shift;
	}

	public Shift shift() {
		return shift;
	}
	
	/**
	 * The copy shares the Shift reference and keeps minDuration.
	 */
	@Override
	public ShiftSlot copy() {
		ShiftSlot shiftSlot = new ShiftSlot(min, max, shift);
		shiftSlot.setMinDuration(minDuration);
		return shiftSlot;
	}
}
