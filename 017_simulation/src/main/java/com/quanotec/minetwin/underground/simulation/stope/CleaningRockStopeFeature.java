/*
 * Rock feature for a cleaning stope that keeps the base rock behaviour but reports no impassable
 * part.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.container.Accumulator;

/**
 * Rock feature of a cleaning stope that has no impassable interval.
 */
public class CleaningRockStopeFeature extends RockStopeFeature {
    public CleaningRockStopeFeature(MiningFront miningFront,
                                    double beginOffset,
                                    double endOffset,
                                    double sectionArea,
                                    Accumulator<Material> materialMix) {
        super(miningFront, beginOffset, endOffset, sectionArea, materialMix);
    }

    /**
     * Always returns Interval.EMPTY, so no offset in the rock range is reported as impassable.
     */
    public Interval getImpassableInterval() {
        return Interval.EMPTY;
    }

    @Override
    public IFeature copy() {
        // The copy is rebuilt from the current offsets, section area and material mix getters.
        return new CleaningRockStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(),
                getSectionArea(), getMaterialMix());
    }
}
