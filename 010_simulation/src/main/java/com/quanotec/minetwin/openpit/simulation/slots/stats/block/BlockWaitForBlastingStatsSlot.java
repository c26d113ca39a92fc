/*
 * Stats slot for a block that is waiting to be blasted. It adds nothing to the mining-front stats
 * slot, so it only distinguishes this waiting span by type.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;

public class BlockWaitForBlastingStatsSlot extends MiningFrontStatsSlot {
	
	public BlockWaitForBlastingStatsSlot(MiningFront block) {
		super(block);
	}

}
