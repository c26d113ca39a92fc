/*
 * Adds the block's cross-section area to the rock feature, so that a span of offsets can be turned
 * into a scaled material mix.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.utils.container.Accumulator;

public class RockBlockFeature extends RockMiningFrontFeature {
    protected double sectionArea;

    public RockBlockFeature(MiningFront miningFront, double beginOffset, double endOffset, double sectionArea, Accumulator<Material> rockMaterial) {
        super(miningFront, beginOffset, endOffset, rockMaterial);
        this.sectionArea = sectionArea;
    }

    public double getSectionArea() {
        return sectionArea;
    }

    public Accumulator<Material> getRockMaterialForOffsets(double beginOffset, double endOffset) {
        // Scales the mix by |end - begin| × area × the mix's density: a span from 2 to 5 with area
        // 10 and density 2.5 gives a factor of 75. The offsets may be given in either order.
        return getMaterialMix().getMultiplied(Math.abs(endOffset - beginOffset) * sectionArea * Material.getDensity(getMaterialMix()));
    }

    public IFeature copy() {
        RockBlockFeature copy = new RockBlockFeature(this.getMiningFront(), this.getBeginOffset(), this.getEndOffset(), this.sectionArea, this.getMaterialMix().getCopy());
        copy.stateMachine().setCurrentState(this.currentState());
        return copy;
    }
}
