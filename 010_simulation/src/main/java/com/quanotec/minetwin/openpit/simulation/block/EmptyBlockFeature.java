/*
 * Marks a path span that holds no material. Blocks place it from offset 0 to their empty length,
 * and dozing control can extend its end.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;

//Does nothing, just takes place to avoid other features
public class EmptyBlockFeature extends EmptyMiningFrontFeature {
    public EmptyBlockFeature(Block miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    @Override
    public IFeature copy() {
        // Keeps the same block, offsets and current state.
        EmptyBlockFeature copy = new EmptyBlockFeature((Block) getMiningFront(), getBeginOffset(), getEndOffset());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
