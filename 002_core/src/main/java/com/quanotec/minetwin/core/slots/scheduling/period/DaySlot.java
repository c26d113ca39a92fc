/*
 * Day-long planning slot that collects its ShiftSlot children in start-time order and exposes them
 * read-only.
 */
package com.quanotec.minetwin.core.slots.scheduling.period;

import com.quanotec.core.intervals.Interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DaySlot extends PlanningPeriodSlot {
	protected List<ShiftSlot> shiftSlots = new ArrayList<>();
		
	public DaySlot(double beginTime, double endTime) {
		super(beginTime, endTime);
	}
	
	/**
	 * Re-sorts the whole list on each add, so shifts may arrive in any order; duplicates are kept.
	 */
	public void addShiftSlot(ShiftSlot shiftSlot) {
		shiftSlots.add(shiftSlot);
		shiftSlots.sort(Comparator.comparingDouble(Interval::min));
	}
	
	public List<ShiftSlot> shiftSlots() {
		return Collections.unmodifiableList(shiftSlots);
	}
	
	/**
	 * Only the bounds and minDuration are copied, so the copy starts with no shift slots.
	 */
	@Override
	public DaySlot copy() {
		DaySlot daySlot = new DaySlot(min, max);
		daySlot.setMinDuration(minDuration);
		return daySlot;
	}
}
