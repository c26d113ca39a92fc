/*
 * Extends the blast feature of a mining front so that finishing a blast makes the blocks that
 * depend on it re-evaluate whether they may start.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;

public class BlastBlockFeature extends BlastMiningFrontFeature {


    public BlastBlockFeature(MiningFront miningFront, double beginOffset, double endOffset, double fragmentationRate) {
        super(miningFront, beginOffset, endOffset, fragmentationRate);
    }

    @Override
    public void complete() {
        super.complete();
        // Only runs when this block has a dependency feature. Every dependant's dependency feature
        // re-checks its prerequisites, so a block waiting for this blast can become available once
        // the blast completes.
        container().doIfFeaturePresent(DependencyMiningFrontFeature.class,
                f -> f.getDependants().forEach(d -> d.getFeature(DependencyMiningFrontFeature.class).checkPrerequisites()));
    }

    @Override
    public IFeature copy() {
        // The copy carries the same offsets, fragmentation rate and current state.
        BlastMiningFrontFeature copy = new BlastBlockFeature(getMiningFront(), getBeginOffset(), getEndOffset(), getFragmentationRate());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
