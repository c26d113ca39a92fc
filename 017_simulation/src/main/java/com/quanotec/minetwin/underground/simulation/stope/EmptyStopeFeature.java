/*
 * Represents an empty, already mined stretch of a stope between two offsets; copying rebuilds it
 * from the same front and offsets and carries over the current state.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;

/**
 * Non-impassable stope feature.
 *
 */
public class EmptyStopeFeature extends EmptyMiningFrontFeature {

    public EmptyStopeFeature(Stope miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }


    public IFeature copy() {

        // The cast relies on the front being a Stope, as the constructor requires.
        EmptyStopeFeature copy = new EmptyStopeFeature((Stope) getMiningFront(), getBeginOffset(), getEndOffset());

        //Copy feature state
        copy.stateMachine().setCurrentState(currentState());

        return copy;
    }
}
