/*
 * Marks periods in which a dozer moves during leveling work. It adds no state, and copy() rebuilds
 * the slot from the same dozer and leveling task.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dozing;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;

public class LevelingMovingStatsSlot
		extends LevelingDozerStatsSlot
		implements MovingStatsSlot {

	public LevelingMovingStatsSlot(Dozer equipment, LevelingDozingTask dozingTask) {
		super(equipment, dozingTask);
	}

	@Override
	public LevelingMovingStatsSlot copy() {
		return new LevelingMovingStatsSlot(
                getEquipment(),
                dozingTask
        );
	}
}
