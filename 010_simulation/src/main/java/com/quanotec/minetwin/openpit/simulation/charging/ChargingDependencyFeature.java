/*
 * Specialises the core charging dependency feature so that copies keep this subclass type. A copy
 * is bound to the same mining front and takes over the current state and both the prerequisite and
 * the dependant collections.
 */
package com.quanotec.minetwin.openpit.simulation.charging;

import com.quanotec.minetwin.core.miningfront.MiningFront;

public class ChargingDependencyFeature extends com.quanotec.minetwin.core.miningfront.ChargingDependencyFeature {
    public ChargingDependencyFeature(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    public ChargingDependencyFeature copy() {
        final ChargingDependencyFeature chargingDependencyFeatureCopy = new ChargingDependencyFeature(getMiningFront());
        chargingDependencyFeatureCopy.stateMachine().setCurrentState(stateMachine().currentState());
        // The new instance's collections receive the same element references as the original's.
        chargingDependencyFeatureCopy.prerequisites.addAll(prerequisites);
        chargingDependencyFeatureCopy.dependants.addAll(dependants);
        return chargingDependencyFeatureCopy;
    }
}
