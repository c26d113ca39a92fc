/*
 * Active mining-front feature for a blasted stretch that carries a fragmentation rate, used to
 * turn a rock material mix into the fragmented mix it yields.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.container.Accumulator;

public class BlastMiningFrontFeature extends ActiveMiningFrontFeature {
    protected double fragmentationRate;

    public BlastMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset, double fragmentationRate) {
        super(miningFront, beginOffset, endOffset);
        this.fragmentationRate = fragmentationRate;
    }

    /**
     * Scales the mix by the front's ore quantity coefficient and gives it the original mix's
     * density divided by the rate, e.g. density 2.7 with rate 1.5 gives 1.8.
     */
    public Accumulator<Material> getFragmentedMaterialMix(Accumulator<Material> rockMaterialMix) {
        return Material.getMaterialWithDensity(rockMaterialMix.getMultiplied(getMiningFront().getOreQuantityCoeff()),
                Material.getDensity(rockMaterialMix)/fragmentationRate);
    }

    /**
     * This activates first, then sets both offsets at once, so a stretch past the current one is
     * accepted.
     */
    public void activate(double beginOffset, double endOffset) {
        super.activate();
        setOffsets(beginOffset, endOffset);
    }

    public double getFragmentationRate() {
        return fragmentationRate;
    }

    @Override
    public void complete()
    {
        // Handlers run before the move to INACTIVE, so they still see the feature in its prior
        // state and stretch.
        callProgressChangedHandlers();
        super.complete();
    }

    @Override
    public IFeature copy() {
        BlastMiningFrontFeature copy = new BlastMiningFrontFeature(getMiningFront(), getBeginOffset(), getEndOffset(), fragmentationRate);
        ((StateMachine)copy.stateMachine()).setCurrentState(stateMachine().currentState());
        return copy;
    }
}
