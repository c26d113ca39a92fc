/*
 * Stats slot tied to one mining front that adds nothing to MiningFrontStatsSlot, so its data is
 * told apart from the other block slots only by its class.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;

public class BlockWaitForHaulageStatsSlot extends MiningFrontStatsSlot {

    public BlockWaitForHaulageStatsSlot(MiningFront block) {
        super(block);
    }

}
