/*
 * Stats slot for a stope waiting on backfill. It adds no state, and its constructor accepts only a
 * Stope.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

public class StopeWaitForBackfillStatsSlot extends MiningFrontStatsSlot {
    public StopeWaitForBackfillStatsSlot(Stope stope) {
        super(stope);
    }
}
