/*
 * Stats slot for backfilling a stope. It gives the base class the current end offset from the
 * stope's backfill feature.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

public class StopeBackfillStatsSlot extends StopeProcessingStatsSlot {
    public StopeBackfillStatsSlot(Stope stope) {
        super(stope);
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(BackfillStopeFeature.class).getEndOffset();
    }
}
