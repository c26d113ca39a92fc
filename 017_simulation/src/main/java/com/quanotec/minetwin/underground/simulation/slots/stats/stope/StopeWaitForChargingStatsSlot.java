/*
 * Stats slot for a stope waiting on charging. It adds no state beyond its mining front.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;

public class StopeWaitForChargingStatsSlot extends MiningFrontStatsSlot {
    public StopeWaitForChargingStatsSlot(MiningFront stope) {
        super(stope);
    }
}
