/*
 * Schedules a blast on a block as a time window tied to the block's blast feature. The slot
 * creates no equipment tasks of its own.
 */
package com.quanotec.minetwin.openpit.simulation.blasting;

import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.BlockSlot;

import java.util.Collections;
import java.util.List;

public class BlastBlockSlot extends BlockSlot {

	public BlastBlockSlot(double beginTime, double endTime, BlastBlockFeature blastBlockFeature) {
		super(beginTime, endTime, blastBlockFeature);
	}

	public BlastBlockFeature blastBlockFeature() {
		return (BlastBlockFeature) activeFeature();
	}

	@Override
	public List<Task> getTasks() {
		// A blast needs no equipment assignment, so the scheduler gets an empty task list.
		return Collections.emptyList();
	}

	@Override
	public BlastBlockSlot copy() {
		// Keeps the time bounds and minimum duration but shares the same blast feature instance
		// rather than duplicating it.
		BlastBlockSlot copy = new BlastBlockSlot(min, max, blastBlockFeature());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[Blast + " + blastBlockFeature().getMiningFront().getName() + " " + beginTime() + " -> "
				+ endTime() + "]";
	}
}
