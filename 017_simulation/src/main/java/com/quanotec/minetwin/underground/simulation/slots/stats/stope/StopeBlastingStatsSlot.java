/*
 * Stats slot for blasting a stope. It reads the current end offset from the stope's blast feature
 * and adds no other state.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;

public class StopeBlastingStatsSlot extends StopeProcessingStatsSlot implements MiningFrontSlot {

    public StopeBlastingStatsSlot(MiningFront stope) {
        super(stope);
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(BlastStopeFeature.class).getEndOffset();
    }
}
