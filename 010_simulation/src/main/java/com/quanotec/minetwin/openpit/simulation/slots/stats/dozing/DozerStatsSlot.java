/*
 * Shared base for dozer stats slots. It captures the dozing task's active block feature once in
 * the constructor, and it derives the slot's mining front from that stored feature instead of
 * asking the task again.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dozing;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;

public abstract class DozerStatsSlot
		extends GraphAgentStatsSlot<Dozer>
		implements MiningFrontSlot, CheckedDurationSlot {

	protected DozingTask dozingTask;
	protected DozingBlockFeature dozingBlockFeature;

	public DozerStatsSlot(Dozer equipment, DozingTask dozingTask) {
		super(equipment);
		this.dozingTask = dozingTask;
		// Subclass constructors use this field immediately after super().
		dozingBlockFeature = dozingTask.getActiveMiningFrontFeature();
	}

	public MiningFront miningFront() {
		return dozingBlockFeature.getMiningFront();
	}
}
