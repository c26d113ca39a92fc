/*
 * A dump-area schedule slot that marks a span when the area is unavailable, and carries a
 * free-text description of the reason.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.dumparea;

import com.quanotec.minetwin.openpit.simulation.DumpArea;

public class UnavailableDumpAreaScheduleSlot extends DumpAreaScheduleSlot {
	
	protected String description;

	public UnavailableDumpAreaScheduleSlot(double beginTime, double endTime, String description, DumpArea dumpArea) {
		super(beginTime, endTime, dumpArea);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public UnavailableDumpAreaScheduleSlot copy() {
		// The constructor does not take minDuration, so it is set separately after building the
		// copy. The dump area reference is shared with the original rather than duplicated.
		UnavailableDumpAreaScheduleSlot copy = new UnavailableDumpAreaScheduleSlot(min, max, description, dumpArea);
		copy.setMinDuration(minDuration);
		return copy;
	}

}
