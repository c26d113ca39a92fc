/*
 * Dependency feature for mining-front access that links to the other fronts'
 * DependencyMiningFrontFeature and adds a reachability flag that takes precedence over the
 * prerequisite check.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;

import java.util.List;

public class DependencyMiningFrontFeature extends DependencyFeature {

    /**
     * True by default, so prerequisites alone decide the state until this is set false.
     */
    protected boolean reachable = true;

    public DependencyMiningFrontFeature(MiningFront miningFront) {
        super(miningFront);

    }

    @Override
    protected void addDependantToPrerequisite(MiningFront prerequisite) {
        getFeatureContainer(prerequisite).getFeature(
                DependencyMiningFrontFeature.class
        ).addDependant(getMiningFront());
    }

    @Override
    protected void removeDependantFromPrerequisite(MiningFront prerequisite) {
        getFeatureContainer(prerequisite).getFeature(
                DependencyMiningFrontFeature.class
        ).removeDependant(getMiningFront());
    }

    @Override
    public void checkPrerequisites(){

        // An unreachable front is set BLOCKED without looking at its prerequisites, so no records
        // move to unblocked until it is reachable and checked again.
        if (!this.reachable) {
            receiveMessage(State.BLOCKED);
            return;
        }

        if (!prerequisites.isEmpty()) {
            List<DependencyRecord> availableRecords = prerequisites.stream()
                    .filter(r -> isAvailable(r)).toList();

            for (DependencyRecord availableRecord : availableRecords) {
                // Has the same effect as removeDependantFromPrerequisite: the prerequisite's
                // feature drops one link to this front.
                getFeatureContainer(availableRecord.getMiningFront()).getFeature(
                        DependencyMiningFrontFeature.class
                ).removeDependant(getMiningFront());

                prerequisites.remove(availableRecord);
                unblockedPrerequisites.add(availableRecord);
            }
        }
        if (prerequisites.isEmpty())
            receiveMessage(State.AVAILABLE);
        else
            receiveMessage(State.BLOCKED);

    }

    /**
     * Does not re-run the check; the state follows only on the next checkPrerequisites call.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isReachable() {
        return reachable;
    }

    @Override
    public IFeature copy() {
        DependencyMiningFrontFeature copy = new DependencyMiningFrontFeature(getMiningFront());
        ((StateMachine)copy.stateMachine()).setCurrentState(stateMachine().currentState());
        // The copy shares the records, takes over the state and the flag, and starts with empty
        // unblocked lists.
        copy.prerequisites.addAll(prerequisites);
        copy.dependants.addAll(dependants);
        copy.reachable = reachable;
        return copy;
    }
}
