/*
 * A blast feature whose mining front is always a Stope. It passes the blasted offsets and
 * fragmentation rate to the base blast feature and adds a copy that keeps the same state.
 */
package com.quanotec.minetwin.underground.simulation.blasting;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

public class BlastStopeFeature
        extends BlastMiningFrontFeature {

    public BlastStopeFeature(
            Stope miningFront,
            double blastedHeadingBeginOffset,
            double blastedHeadingEndOffset,
            double fragmentationRate) {
        super(miningFront, blastedHeadingBeginOffset, blastedHeadingEndOffset, fragmentationRate);
    }

    public IFeature copy() {
        // The copy is rebuilt from the same stope, offsets and fragmentation rate, and is then
        // forced into this feature's current state. The cast holds because the constructor accepts
        // only a Stope.
        BlastStopeFeature copy = new BlastStopeFeature(
                (Stope) getMiningFront(), getBeginOffset(), getEndOffset(), getFragmentationRate());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
