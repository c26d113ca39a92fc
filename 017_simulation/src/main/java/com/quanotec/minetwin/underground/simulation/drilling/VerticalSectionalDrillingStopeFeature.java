/*
 * Takes a vertical drilling feature's geometry from a cleaning section. Ring spacing, wells per
 * ring, well depth, area and material mix are read from `section` on each call, so replacing the
 * section changes them all. Activation must go through `activate(CleaningSection)`, which stores
 * the section and then activates over its offsets; both inherited `activate` overloads throw. The
 * feature never reports an impassable interval.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.container.Accumulator;

/**
 * Vertical drilling stope feature whose geometry is taken from a cleaning section.
 */
public class VerticalSectionalDrillingStopeFeature extends VerticalDrillingStopeFeature {

    protected CleaningSection section;

    public VerticalSectionalDrillingStopeFeature(MiningFront miningFront, double beginOffset, double endOffset, CleaningSection section, int completedWellsCount) {
        // Constructor values come from the section once, but the overrides below read it live.
        super(miningFront, beginOffset, endOffset, section.getSectionArea(), section.getDrillingRingOffset(), section.getWellsCountPerRing(), section.getDrillingWellDepth(), completedWellsCount);
        this.section = section;
    }

    @Override
    public void activate() {
        // Blocked so that every activation also supplies a section.
        throw new RuntimeException("Cannot call activate() for " + VerticalSectionalDrillingStopeFeature.class.getSimpleName());
    }

    @Override
    public void activate(double beginOffset, double endOffset) {
        throw new RuntimeException("Cannot call activate(beginOffset, endOffset) for " + VerticalSectionalDrillingStopeFeature.class.getSimpleName());
    }

    public void activate(CleaningSection section){
        // The section is stored first because the parent's activation rescales the well total
        // through `getOffsetDelta()`, which reads this section.
        this.section = section;
        super.activate(section.getBeginOffset(), section.getEndOffset());
    }

    @Override
    public Interval getImpassableInterval() {
        // Drilling here never blocks passage, unlike the parent during STARTED.
        return Interval.EMPTY;
    }

    @Override
    public double getOffsetDelta() {
        return section.getDrillingRingOffset();
    }

    @Override
    public boolean isEquipmentSuitable(Equipment equipment) {
        // Checks if a drilling machine is suitable for the drilling stope
        if (equipment instanceof DrillingMachine drillingMachine) {
            if (drillingMachine.getFeature(DrillingFeature.class).getDrillType() == DrillType.VERTICAL) {
                return true;
            }
        }
        return false;
    }

    @Override
    public double getSurfaceArea() {
        return section.getSectionArea();
    }

    @Override
    public Accumulator<Material> getProjectedDrillingVolume() {
        // Uses the full ring offset and the section's mix, with no cap at the rock length as in
        // the base version.
        return getFeatureContainer().getFeature(RockStopeFeature.class).getProjectedVolume(
                section.getMaterialMix(),
                getOffsetDelta(),
                section.getSectionArea()
        );
    }

    @Override
    public int getWellsCount() {
        // Returns the per-ring count instead of the parent's scaled total, so remaining wells and
        // progress cover a single ring.
        return section.getWellsCountPerRing();
    }

    public CleaningSection getSection() {
        return section;
    }

    @Override
    public double getDrillingDepth() {
        return section.getDrillingWellDepth();
    }

    @Override
    public IFeature copy() {
        // The copy gets the same section object and completed count, then the current state is
        // copied in.
        VerticalSectionalDrillingStopeFeature copy =
                new VerticalSectionalDrillingStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(), section, getCompletedWellsCount());
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
