/*
 * Charging dependency feature that keeps its prerequisite and dependant links in the matching
 * ChargingDependencyFeature of the other fronts, found through getFeatureContainer.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;

public class ChargingDependencyFeature extends DependencyFeature {

    public ChargingDependencyFeature(MiningFront miningFront) {
        super(miningFront);
    }

    protected void addDependantToPrerequisite(MiningFront prerequisite) {
        getFeatureContainer(prerequisite).getFeature(
                ChargingDependencyFeature.class
        ).addDependant(getMiningFront());
    }

    protected void removeDependantFromPrerequisite(MiningFront prerequisite) {
        getFeatureContainer(prerequisite).getFeature(
                ChargingDependencyFeature.class
        ).removeDependant(getMiningFront());
    }

    @Override
    public ChargingDependencyFeature copy() {
        ChargingDependencyFeature copy = new ChargingDependencyFeature(getMiningFront());
        ((StateMachine)copy.stateMachine()).setCurrentState(stateMachine().currentState());
        // The copy shares the same records and fronts and takes over the state, but its unblocked
        // lists start empty.
        copy.prerequisites.addAll(prerequisites);
        copy.dependants.addAll(dependants);
        return copy;
    }
}
