/*
 * Base for dozer slots bound to a leveling task. It stores the task and the dump area the task
 * returns at construction, so getDumpArea() keeps that area for the slot's whole life.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dozing;

import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;

public class LevelingDozerStatsSlot
		extends GraphAgentStatsSlot<Dozer>
		implements CheckedDurationSlot {

	protected LevelingDozingTask dozingTask;
	protected DumpArea dumpArea;

	public LevelingDozerStatsSlot(Dozer equipment, LevelingDozingTask dozingTask) {
		super(equipment);
		this.dozingTask = dozingTask;
		// The dump area is read once here, not on each call.
		dumpArea = dozingTask.getDumpArea();
	}

	public DumpArea getDumpArea() {
		return dumpArea;
	}
}
