/*
 * Common base for block schedule slots, each tying a begin/end time window to one active
 * mining-front feature.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;

public abstract class BlockSlot extends ActiveMiningFrontSlot {
    public BlockSlot(double beginTime, double endTime, ActiveMiningFrontFeature activeFeature) {
        super(beginTime, endTime, activeFeature);
    }
}
