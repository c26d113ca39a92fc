/*
 * Adds a block-specific availability rule for prerequisite fronts on top of the generic dependency
 * feature, and supports state-preserving copies.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DependencyRecord;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.Compare;

public class DependencyBlockFeature extends DependencyMiningFrontFeature {
    public DependencyBlockFeature(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    protected boolean isAvailable(DependencyRecord record) {
        // When this block has a blast feature, a prerequisite front is available only once its
        // blast end offset reaches its path length. For example, a path 40 long with the blast
        // ending at 40 passes, but one ending at 32 does not. Otherwise the generic rule applies.
        if (hasFeature(BlastMiningFrontFeature.class))
            return Compare.moreEqualThan(getFeatureContainer(record.getMiningFront())
                    .getFeature(BlastMiningFrontFeature.class).getEndOffset(), record.getMiningFront().getPath().getLength());
        else return super.isAvailable(record);
    }

    @Override
    public DependencyBlockFeature copy() {
        DependencyBlockFeature copy = new DependencyBlockFeature(getMiningFront());
        copy.stateMachine().setCurrentState(stateMachine().currentState());
        // Prerequisites and dependants are added to the copy's own collections, together with the
        // current state and the reachable flag.
        copy.prerequisites.addAll(prerequisites);
        copy.dependants.addAll(dependants);
        copy.reachable = reachable;
        return copy;
    }
}
