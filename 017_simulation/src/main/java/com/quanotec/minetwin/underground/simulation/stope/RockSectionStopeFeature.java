/*
 * Unmined rock made of several cleaning sections, each with its own offset range, cross-section
 * area and material mix, instead of one uniform mix. Material for any offset range is summed over
 * the sections it overlaps, and the feature never blocks passage.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.container.Accumulator;

import java.util.Collections;
import java.util.List;

/**
 * Non-impassable stope feature.
 *
 */
public class RockSectionStopeFeature extends RockStopeFeature {
    private List<CleaningSection> sections;

    public RockSectionStopeFeature(MiningFront miningFront, double beginOffset, double endOffset,
            List<CleaningSection> sections) {
        // Zero area and a null mix are passed because all material comes from the sections
        // instead.
        super(miningFront, beginOffset, endOffset, 0.0, (Accumulator<Material>) null);
        this.sections = sections;
    }

    @Override
    public Accumulator<Material> getMaterialMix() {
        // The feature's own material is the section sum over its full range.
        return getRockMaterialForOffsets(getBeginOffset(), getEndOffset());
    }


    @Override
    public Accumulator<Material> getRockMaterialForOffsets(double beginOffset, double endOffset) {
        Accumulator<Material> result = new Accumulator<Material>();

        for (CleaningSection section : sections) {
            // Example: a query of 10 to 20 against a section of 15 to 30 overlaps by 5, adding 5 ×
            // section area × mix density of that section's mix.
            IntervalSet intersection = new TimeInterval(beginOffset, endOffset)
                    .intersection(new TimeInterval(section.getBeginOffset(), section.getEndOffset()));

            // Null or zero-length overlaps, such as ranges that only touch, add nothing; an empty
            // section list yields an empty result.
            if (intersection != null && intersection.length() > 0.0) {
                result.add(section.getMaterialMix().getMultiplied(intersection.length() * section.getSectionArea() * Material.getDensity(section.getMaterialMix())));
            }

        }

        return result;
    }


    public Interval getImpassableInterval() {
        return Interval.EMPTY;
    }

    public List<CleaningSection> getSections() {
        // Callers get a read-only view; the copy receives the same list reference.
        return Collections.unmodifiableList(sections);
    }

    @Override
    public IFeature copy() {

        RockSectionStopeFeature copy = new RockSectionStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(), sections);

        //Copy feature state
        copy.stateMachine().setCurrentState(currentState());

        copy.sections = sections;

        return copy;
    }
}
