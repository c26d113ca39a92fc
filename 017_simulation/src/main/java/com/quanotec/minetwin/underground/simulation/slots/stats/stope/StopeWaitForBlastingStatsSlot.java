/*
 * Stats slot for a stope waiting on blasting. It adds no state beyond its mining front.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;

public class StopeWaitForBlastingStatsSlot extends MiningFrontStatsSlot {
    public StopeWaitForBlastingStatsSlot(MiningFront stope) {
        super(stope);
    }
}
