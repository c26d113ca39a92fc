package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;

/**
 * Calculates the duration of the period the block is waiting for dozing.
 */
public class BlockWaitForDozingStatsSlot extends MiningFrontStatsSlot {

    /**
     * Only hands the block to MiningFrontStatsSlot; the subclass type is what separates this wait
     * from the others.
     */
    public BlockWaitForDozingStatsSlot(MiningFront block) {
        super(block);
    }

}
