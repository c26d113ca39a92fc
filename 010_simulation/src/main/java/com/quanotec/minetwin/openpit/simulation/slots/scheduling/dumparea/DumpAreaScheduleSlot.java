/*
 * Abstract base for schedule slots that span a begin and end time and belong to one dump area; the
 * times go to the superclass.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.dumparea;

import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.DumpArea;

public abstract class DumpAreaScheduleSlot extends ScheduleSlot {

	protected DumpArea dumpArea;
	
	public DumpAreaScheduleSlot(double beginTime, double endTime, DumpArea dumpArea) {
		super(beginTime, endTime);
		this.dumpArea = dumpArea;
	}

	public DumpArea getDumpArea() {
		return dumpArea;
	}

}
