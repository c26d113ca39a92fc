/*
 * A schedule slot for a blast at a stope that holds a BlastStopeFeature instead of tasks. It
 * passes the feature's time window to the superclass, returns no work items, and copy keeps the
 * bounds, the same feature object and the minimum duration.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.Collections;
import java.util.List;

public class BlastStopeSlot extends StopeSlot {
	private BlastStopeFeature blastStopeFeature;

	public BlastStopeSlot(double beginTime, double endTime, BlastStopeFeature blastStopeFeature) {
		super(beginTime, endTime, blastStopeFeature);
		this.blastStopeFeature = blastStopeFeature;
	}

	public BlastStopeFeature blastStopeFeature() {
		return blastStopeFeature;
	}

	public List<Task> getTasks() {
		// Тут нет тасок
		return Collections.emptyList(); 
	}

	@Override
	public BlastStopeSlot copy() {
		// The copy reads the inherited min and max fields directly and points to the same feature
		// instance as the original.
		BlastStopeSlot copy = new BlastStopeSlot(min, max, blastStopeFeature);
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[Blast + " + blastStopeFeature.getMiningFront().getName() + " " + this.beginTime() + " -> "
				+ this.endTime() + "]";
	}
}
