package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillingMiningFrontFeature;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks well counters and the machines currently drilling at a block. The block completes only
 * when no wells remain to be started and no machine is registered here.
 */
public abstract class DrillingBlockFeature extends DrillingMiningFrontFeature {
    protected double drillingOffset;
    protected double drillingDepth;

    protected int wellsCount;
    protected int completedWellsCount;
    protected int startedWellsCount;

    protected double surfaceArea;

    protected Set<DrillingMachine> currentDrillingMachines = new LinkedHashSet<>();

    public DrillingBlockFeature(Block miningFront, double beginOffset, double endOffset, double drillingOffset, double drillingDepth, int fullWellsCount, int completedWellsCount, double surfaceArea) {
        super(miningFront, beginOffset, endOffset);
        this.surfaceArea = surfaceArea;
        this.drillingDepth = drillingDepth;
        this.drillingOffset = drillingOffset;
        this.wellsCount = fullWellsCount;
        this.completedWellsCount = completedWellsCount;
        // Wells completed before construction also count as started, so they are not offered
        // again.
        this.startedWellsCount = completedWellsCount;
    }

    /**
     * Gets full amount of wells to be drilled at current block [count / unit].
     * @return full amount of wells to be drilled at current block
     */
    public int getWellsCount() {
        return this.wellsCount;
    }

    /**
     * Gets remaining amount of wells to be drilled at current block [count / unit].
     * I.e. started amount is subtracted from full amount.
     * @return remaining amount of wells to be drilled at current block
     */
    public int getRemainingWellsCount() {
        // Started wells are subtracted, not completed ones, so wells still being drilled are not
        // handed out twice. For example, 20 wells with 12 started and 10 completed leaves 8.
        return getWellsCount() - getStartedWellsCount();
    }

    @Override
    public double getOffsetDelta() {
        return this.drillingOffset;
    }

    /**
     * Gets already completed amount of wells to be drilled at current block [count / unit].
     * @return already completed amount of wells to be drilled at current block
     */
    public int getCompletedWellsCount() {
        return completedWellsCount;
    }

    /**
     * Gets amount of wells at whose beginning drilling has been already started.
     * @return amount of wells at whose beginning drilling has been already started.
     */
    public int getStartedWellsCount() {
        // Completed wells are always counted as started, even if only addCompletedWellsCount was
        // called.
        return Math.max(startedWellsCount, completedWellsCount);
    }

    /**
     * Marks specified amount of wells as completed at this block.
     * @param completedWellsCount specified amount of wells as completed at this block.
     */
    public void addCompletedWellsCount(int completedWellsCount) {
        this.completedWellsCount += completedWellsCount;
        // Keeps the started count from falling below the completed count.
        this.startedWellsCount = Math.max(this.startedWellsCount, this.completedWellsCount);
        callProgressChangedHandlers();
        // While any machine is still registered, completion is left to a later call, such as
        // interrupt(), made once the set is empty.
        if (getRemainingWellsCount() == 0 && currentDrillingMachines.isEmpty()) {
            complete();
        }
    }

    /**
     * Marks specified amount of wells as started at this block.
     * @param startedWellsCount specified amount of wells as started at this block.
     */
    public void addStartedWellsCount(int startedWellsCount) {
        this.startedWellsCount += startedWellsCount;
    }

    public boolean isEquipmentSuitable(Equipment equipment) {
        return equipment instanceof DrillingMachine;
    }


    /**
     * Adds drilling machine to set of current drilling machines.
     * @param currentDrillingMachine drilling machine
     */
    public void addCurrentDrillingMachine(DrillingMachine currentDrillingMachine) {
        currentDrillingMachines.add(currentDrillingMachine);
    }

    /**
     * Removes drilling machine from set of current drilling machines.
     * @param currentDrillingMachine drilling machine.
     */
    public void removeCurrentDrillingMachine(DrillingMachine currentDrillingMachine) {
        currentDrillingMachines.remove(currentDrillingMachine);
    }

    /**
     * Gets currently drilling machines at this block.
     *
     * @return list of currently drilling machines at this block.
     */
    public List<DrillingMachine> getCurrentDrillingMachines() {
        // Returns a snapshot, so callers can iterate while machines are added or removed.
        return new ArrayList<>(currentDrillingMachines);
    }

    @Override
    public void complete() {
        currentDrillingMachines.clear();
        super.complete();
    }

    /**
     * Acts only once no machine is at the block. A finished block completes; an unfinished STARTED
     * block goes back to ACTIVE.
     */
    public void interrupt() {
        if (currentDrillingMachines.isEmpty()) {
            if (getRemainingWellsCount() == 0) {
                complete();
            } else {
                if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                    receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
                }
            }
        }
    }

    /**
     * Gets target drilling depth.
     * @return [m]
     */
    public double getDrillingDepth() {
        return drillingDepth;
    }

    /**
     * Gets current drilling depth.
     * By default it is the same as target drilling depth.
     * @return [m]
     */
    public double getCurrentDrillingDepth() {
        return getDrillingDepth();
    }

    /**
     * Projects drilling volume as the block's material mix multiplied by
     * min(offset delta, block length) * surfaceArea * density.
     */
    public Accumulator<Material> getProjectedDrillingVolume() {
        Accumulator<Material> materialMix = getMiningFront().getFeature(RockBlockFeature.class).getMaterialMix();
        // Depth is capped by the block length. For example, offset delta 5, length 3, area 100 and
        // density 2.5 scale the mix by 3 * 100 * 2.5 = 750.
        return materialMix.getMultiplied(Math.min(
                this.getOffsetDelta(),
                getMiningFront().getFeature(RockBlockFeature.class).getLength()
        ) * surfaceArea * Material.getDensity(materialMix));
    }

    /**
     * Calculates active feature's drilling progress as completedWellsCount / wellsCount.
     *
     * @return number between 0 and 1 representing drilling progress
     */
    public double getProgress() {
        // Counts completed wells only, not started ones. For example, 5 of 20 gives 0.25.
        return Utils.zidz(completedWellsCount, getWellsCount());
    }
}
