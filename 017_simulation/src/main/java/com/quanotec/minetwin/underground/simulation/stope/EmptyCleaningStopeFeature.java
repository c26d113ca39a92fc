/*
 * Marks an empty stretch of a stope that blocks passage along its whole length, and copies itself
 * together with its current state.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;

/**
 * Empty stope feature which is impassable.
 *
 */
public class EmptyCleaningStopeFeature extends EmptyStopeFeature {

    public EmptyCleaningStopeFeature(Stope miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    /**
     * The full covered interval, not a sub-range, is reported as impassable.
     */
    public Interval getImpassableInterval() {
        return getInterval();
    }

    @Override
    public IFeature copy() {

        // Built as this subclass so a copy stays impassable.
        EmptyStopeFeature copy = new EmptyCleaningStopeFeature((Stope) getMiningFront(), getBeginOffset(), getEndOffset());

        //Copy feature state
        copy.stateMachine().setCurrentState(currentState());

        return copy;
    }
}
