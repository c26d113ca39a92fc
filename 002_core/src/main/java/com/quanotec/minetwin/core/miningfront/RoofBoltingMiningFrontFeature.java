/*
 * Roof-bolting step of a mining front that tracks only its offsets and state. Its copy keeps the
 * range and the current state, and its progress is always reported as zero.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.features.IFeature;

public class RoofBoltingMiningFrontFeature extends ProcessingMiningFrontFeature {
    public RoofBoltingMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    /**
     * The new range is set before activation, so the feature is activated over these offsets.
     */
    public void activate(double beginOffset, double endOffset) {
        setOffsets(beginOffset, endOffset);
        super.activate();
    }

    @Override
    public IFeature copy() {
        var copy = new RoofBoltingMiningFrontFeature(getMiningFront(), getBeginOffset(), getEndOffset());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }

    @Override
    public double getProgress() {
        return 0;
    }
}
