/*
 * Stats slot tied to one mining front that adds nothing to MiningFrontStatsSlot, so its data can
 * be told apart from the other block slots only by its class.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;

public class BlockWaitForExcavatingStatsSlot extends MiningFrontStatsSlot {

    public BlockWaitForExcavatingStatsSlot(MiningFront block) {
        super(block);
    }

}
