/*
 * Stats slot for blasting one block. When the slot closes, the base class records the end offset
 * taken from the block's BlastBlockFeature.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature;

public class BlockBlastingStatsSlot extends BlockProcessingStatsSlot implements MiningFrontSlot {
	
	public BlockBlastingStatsSlot(MiningFront block) {
		super(block);
	}

	@Override
	protected double getCurrentEndOffset() {
		return miningFront().<BlastBlockFeature>getFeature(BlastBlockFeature.class).getEndOffset();
	}	

}
