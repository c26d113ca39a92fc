package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Drilling stope feature that is drilled by horizontal drilling machines.
 */
public class HorizontalDrillingStopeFeature extends DrillingStopeFeature {
    // --- Fields ---
    /**
     * Length of the hole drilled for the rock blasting
     */
    protected double drillingDepth;

    /**
     * Sampled fraction of the drilled depth that the front advances; copy() turns it into a
     * constant.
     */
    protected RealDistribution advancingFraction;

    // --- Constructors ---
    public HorizontalDrillingStopeFeature(Stope miningFront, double beginOffset, double endOffset, double surfaceArea, double holeLength, RealDistribution advancingFraction, int wellsCount, int completedWellsCount) {
        super(miningFront, beginOffset, endOffset, surfaceArea, wellsCount, completedWellsCount);
        this.drillingDepth = holeLength;
        this.advancingFraction = advancingFraction;
    }

    // --- Methods ---

    public void setAdvancingFraction(RealDistribution advancingFraction){
        this.advancingFraction = advancingFraction;
    }

    public RealDistribution getAdvancingFraction(){
        return this.advancingFraction;
    }

    /**
     * Checks whether the equipment is a horizontal drilling machine.
     * @param equipment The equipment to check.
     * @return true if the equipment is suitable.
     */
    @Override
    public boolean isEquipmentSuitable(Equipment equipment) {
        // Checks if a drilling machine is suitable for the drilling stope
        if(equipment instanceof DrillingMachine drillingMachine){
            if(drillingMachine.getFeature(DrillingFeature.class).getDrillType() == DrillType.HORIZONTAL){
                return true;
            }
        }
        return false;
    }

    @Override
    public double getOffsetDelta() {
        // The advance is capped by the rock length, e.g. depth 3.5 and rock length 2 give 2.
        return Math.min(getDrillingDepth(), getFeature(RockMiningFrontFeature.class).getLength());
    }

    /**
     * Retrieve the depth of a drill hole.
     * @return The hole depth.
     */
    @Override
    public double getDrillingDepth() {
        return drillingDepth;
    }

    @Override
    public double getCurrentDrillingDepth() {
        // The cap here is this feature's own length, not the rock feature's.
        return Math.min(getDrillingDepth(), getLength());
    }

    public IFeature copy() {
        HorizontalDrillingStopeFeature copy = new HorizontalDrillingStopeFeature((Stope) getMiningFront(), getBeginOffset(), getEndOffset(), getSurfaceArea(), drillingDepth, advancingFraction, getWellsCount(), getCompletedWellsCount());
        // The copy keeps the current state instead of starting from the initial one.
        copy.stateMachine().setCurrentState(currentState());
        // Without a scheduling policy the percentile is 1.
        double percentile = getMiningFront().getModel().getSchedulingPolicy() == null ? 1d : getMiningFront().getModel().getSchedulingPolicy().getPercentile();
        // The copy uses a fixed fraction read at that percentile, so its estimates do not vary
        // from run to run.
        copy.setAdvancingFraction(new ConstantRealDistribution(advancingFraction.inverseCumulativeProbability(percentile)));
        return copy;
    }
}
