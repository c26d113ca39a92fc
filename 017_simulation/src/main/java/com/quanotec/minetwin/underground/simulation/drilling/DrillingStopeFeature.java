package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * I'm the base class of a stope feature that requires drilling operations.
 * @see HorizontalDrillingStopeFeature
 * @see VerticalDrillingStopeFeature
 */
public abstract class DrillingStopeFeature extends DrillingMiningFrontFeature {

    // --- Fields ---
    /**
     * Surface area of the mining front.
     */
    protected double surfaceArea;
    /**
     * Total number of wells that has to be drilled on this mining front.
     */
    protected int wellsCount;
    /**
     * Number of wells already drilled.
     */
    protected int completedWellsCount;
    /**
     * Drilling machines currently working on this feature.
     */
    protected Set<DrillingMachine> currentDrillingMachines = new LinkedHashSet<>();
    // --- Constructors ---
    public DrillingStopeFeature(MiningFront miningFront, double beginOffset, double endOffset, double surfaceArea, int wellsCount, int completedWellsCount) {
        // Counters are taken as given, so a copy or a restored feature can start part-way through
        // its wells.
        super(miningFront, beginOffset, endOffset);
        this.surfaceArea = surfaceArea;
        this.wellsCount = wellsCount;
        this.completedWellsCount = completedWellsCount;
    }

    // --- Methods ---
    /**
     * Reactivates the feature and resets the counter of completed wells.
     */
    @Override
    public void activate() {
        super.activate();
        this.completedWellsCount = 0;
        // Handlers are notified only after the counter is reset, so they see zero progress.
        callProgressChangedHandlers();
    }

    @Override
    public void activate(double beginOffset, double endOffset) {
        // This runs the parent activation first, then moves the offsets, then resets the counter.
        super.activate();
        setOffsets(beginOffset, endOffset);
        this.completedWellsCount = 0;
        callProgressChangedHandlers();

    }

    /**
     * Retrieve the area of the surface of the Stope.
     * @return Area of the Surface.
     */
    public double getSurfaceArea() {
        return surfaceArea;
    }

    /**
     * Retrieve the total number of wells on the surface.
     * @return Number of wells in the Surface.
     */
    public int getWellsCount() {
        return wellsCount;
    }

    public int getCompletedWellsCount() {
        return completedWellsCount;
    }

    public int getRemainingWellsCount() {
        return getWellsCount() - completedWellsCount;
    }

    /**
     * Adds drilled wells; completes the feature once no wells remain and no machine is drilling.
     */
    public void addCompletedWellsCount(int completedWellsCount) {
        // Completion needs both no wells left and no machine still drilling; otherwise interrupt()
        // completes the feature once the last machine leaves.
        this.completedWellsCount += completedWellsCount;
        callProgressChangedHandlers();
        // Remaining must be exactly zero here.
        if (getRemainingWellsCount() == 0 && currentDrillingMachines.isEmpty()) {
            complete();
        }
    }

    public void addCurrentDrillingMachine(DrillingMachine currentDrillingMachine) {
        currentDrillingMachines.add(currentDrillingMachine);
    }

    public void removeCurrentDrillingMachine(DrillingMachine currentDrillingMachine) {
        currentDrillingMachines.remove(currentDrillingMachine);
    }

    public List<DrillingMachine> getCurrentDrillingMachines() {
        // Returns a copy, so callers can add or remove machines while iterating over the result.
        return new ArrayList<>(currentDrillingMachines);
    }

    /**
     * When a mining front is completed, the set of current drilling machines is cleared.
     */
    @Override
    public void complete() {
        // Machines are dropped before the parent completes, so anything reacting to completion
        // sees none current.
        currentDrillingMachines.clear();
        super.complete();
    }

    /**
     * Overrides parent method. When there are no machines drilling, completes the feature
     * if there are no remaining wells to drill, otherwise changes state from Started to Active.
     */
    @Override
    public void interrupt() {
        // While any machine is still drilling, an interrupt changes nothing.
        if (currentDrillingMachines.isEmpty()) {
            if (getRemainingWellsCount() == 0) {
                complete();
            } else if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
            }
        }
    }

    /**
     * Override parent method. Checks whether the equipment is a DrillingMachine.
     * @param equipment The equipment to check.
     * @return true if the equipment is a DrillingMachine.
     */
    @Override
    public boolean isEquipmentSuitable(Equipment equipment) {
        return equipment instanceof DrillingMachine;
    }

    public Accumulator<Material> getProjectedDrillingVolume() {
        // The projected length is capped by the rock length, e.g. offset delta 4 and rock length
        // 2.5 give 2.5.
        return getFeatureContainer().getFeature(RockStopeFeature.class).getProjectedVolume(
                getFeatureContainer().getFeature(RockStopeFeature.class).getMaterialMix(),
                Math.min(getOffsetDelta(), getMiningFront().getFeature(RockStopeFeature.class).getLength()),
                surfaceArea
        );
    }

    @Override
    public String toString() {
        return super.toString() + " wellsCount=" + getWellsCount() + ", completedWellsCount=" + completedWellsCount;
    }

    public double getProgress() {
        // Progress is the fraction of wells drilled, e.g. 3 of 12 gives 0.25.
        return Utils.zidz(completedWellsCount, getWellsCount());
    }
}
