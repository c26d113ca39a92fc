/*
 * Marks a mining front as being excavated, with zero offsets and a progress that is always
 * reported as 0. tryStart lets callers start it whether or not it was activated beforehand.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;

public class ExcavationBlockFeature extends ProcessingMiningFrontFeature {

    public ExcavationBlockFeature(MiningFront miningFront) {
        super(miningFront, 0d, 0d);
    }

    public void tryStart() {
        // Activation happens only from INACTIVE; in every other state start() is called directly.
        if (currentState() == ActiveMiningFrontFeature.State.INACTIVE) activate();
        start();
    }

    @Override
    public double getProgress() {
        return 0;
    }

    @Override
    public IFeature copy() {
        ExcavationBlockFeature copy = new ExcavationBlockFeature(getMiningFront());
        // Copies share the same mining front and take over the current state-machine state.
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
