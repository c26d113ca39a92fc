package com.quanotec.minetwin.core.miningfront;

import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.container.Accumulator;

/**
 * A mining front feature that is associated with some rock material, so it can represent how much material has left on the feature respective to other features
 */
public abstract class RockMiningFrontFeature extends ActiveMiningFrontFeature {

    /**
     * Stored as passed in, so later changes to the caller's accumulator show up here.
     */
    protected Accumulator<Material> materialMix;

    /**
     * Accumulates all the rock material left between the given offsets, from the beginning to the end
     * @param beginOffset the lowest offset
     * @param endOffset the highest offset
     * @return an accumulator with all material between the given offsets
     */
    public abstract Accumulator<Material> getRockMaterialForOffsets(double beginOffset, double endOffset);

    public RockMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset, Accumulator<Material> materialMix) {
        super(miningFront, beginOffset, endOffset);
        this.materialMix = materialMix;
    }

    @Override
    public void setBeginOffset(double beginOffset) {
        super.setBeginOffset(beginOffset);
    }

    /**
     * Accumulates all the material left between the feature's begin and end offsets
     * @return an accumulator with all the remaining material for this feature
     */
    public Accumulator<Material> getRemainingMaterial() {
        // Uses the current offsets, so moving the begin offset changes what counts as remaining.
        return getRockMaterialForOffsets(getBeginOffset(), getEndOffset());
    }

    /**
     * Accumulates the rock material between the begin and end offsets of another feature
     * @param otherFeature the feature whose offsets are used
     * @return an accumulator with the material in the other feature's range, or an empty one if the feature is null
     */
    public Accumulator<Material> getRockMaterialForOtherFeature(ActiveMiningFrontFeature otherFeature) {
        // A null feature gives a new empty accumulator rather than an exception, and each call
        // returns its own instance.
        if (otherFeature == null) {
            return new Accumulator<>();
        }
        // Only the other feature's offsets are used; its material is read from this feature.
        return getRockMaterialForOffsets(otherFeature.getBeginOffset(), otherFeature.getEndOffset());
    }

    /**
     * Returns the stored accumulator itself, so callers changing it change this feature's mix.
     */
    public Accumulator<Material> getMaterialMix() {
        return materialMix;
    }

}
