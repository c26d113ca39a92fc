/*
 * Marks periods in which a dozer moves while bound to a dozing task. It adds no state, and copy()
 * builds a new slot from the same dozer and task.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dozing;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;

public class DozerMovingStatsSlot
		extends DozerStatsSlot
		implements MovingStatsSlot {

	public DozerMovingStatsSlot(Dozer equipment, DozingTask dozingTask) {
		super(equipment, dozingTask);
	}

	@Override
	public DozerMovingStatsSlot copy() {
		return new DozerMovingStatsSlot(
                getEquipment(),
                dozingTask
        );
	}
}
