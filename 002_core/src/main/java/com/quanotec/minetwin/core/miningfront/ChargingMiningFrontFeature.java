/*
 * Processing feature for a charged stretch, activated with that stretch, whose reported progress
 * is always zero.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.features.IFeature;

public class ChargingMiningFrontFeature extends ProcessingMiningFrontFeature {
    public ChargingMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    public void activate(double beginOffset, double endOffset) {
        // Offsets are set before the ACTIVE message and handlers run after both, unlike the blast
        // feature, which activates first.
        setOffsets(beginOffset, endOffset);
        super.activate();
        callProgressChangedHandlers();
    }

    @Override
    public IFeature copy() {
        ChargingMiningFrontFeature copy = new ChargingMiningFrontFeature(getMiningFront(), getBeginOffset(), getEndOffset());
        copy.stateMachine().setCurrentState(this.currentState());
        return copy;
    }

    @Override
    public double getProgress() {
        return 0;
    }
}
