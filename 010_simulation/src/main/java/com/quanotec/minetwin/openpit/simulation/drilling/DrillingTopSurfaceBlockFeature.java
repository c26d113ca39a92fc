/*
 * Models drilling of a block's top surface in which the number of wells scales with the active
 * length of the front. The constructor and activate(begin, end) both compute wellsCount as
 * fullWellsCount times getLength() over drillingDepth. The result is rounded up and capped at
 * fullWellsCount. The feature must be activated through the two-argument overload. That overload
 * sets new offsets, resets progress counters and notifies progress listeners.
 */
package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.openpit.simulation.block.Block;

public class DrillingTopSurfaceBlockFeature extends DrillingBlockFeature {

    /**
     * Upper bound for wellsCount, kept separately because wellsCount is recalculated from the
     * current length on each activation.
     */
    protected int fullWellsCount;

    protected int maxDrillingMachinesCount;

    public DrillingTopSurfaceBlockFeature(Block miningFront,
                                          double beginOffset,
                                          double endOffset,
                                          double drillingOffset,
                                          double drillingDepth,
                                          int fullWellsCount,
                                          int completedWellsCount,
                                          double surfaceArea,
                                          int maxDrillingMachinesCount) {
        super(miningFront, beginOffset, endOffset, drillingOffset, drillingDepth, fullWellsCount, completedWellsCount, surfaceArea);
        this.fullWellsCount = fullWellsCount;
        // Example: fullWellsCount 10, length 3, drillingDepth 12 gives 10 * 0.25 = 2.5, rounded up
        // to 3; any length of at least drillingDepth yields the full 10.
        this.wellsCount = Math.min(fullWellsCount, (int) Math.ceil((double) fullWellsCount * (getLength() / drillingDepth)));
        this.maxDrillingMachinesCount = maxDrillingMachinesCount;
    }

    public int getMaxDrillingMachinesCount() {
        return maxDrillingMachinesCount;
    }

    @Override
    public void activate() {
        // Activation without offsets is rejected so that wellsCount and counters are never left
        // matching a stale length.
        throw new RuntimeException("DrillingTopSurfaceBlockFeature.activate() must not be called!");
    }

    public void activate(double beginOffset, double endOffset) {
        super.activate();
        setOffsets(beginOffset, endOffset);
        // Recomputed after setOffsets so the well count matches the new length rather than the one
        // from construction or a prior activation.
        this.wellsCount = Math.min(fullWellsCount, (int) Math.ceil((double) fullWellsCount * (getLength() / drillingDepth)));
        this.completedWellsCount = 0;
        this.startedWellsCount = 0;
        // Listeners are notified only after counters are reset, so they observe zero completed and
        // started wells.
        callProgressChangedHandlers();
    }

    @Override
    public IFeature copy() {
        DrillingTopSurfaceBlockFeature copy = new DrillingTopSurfaceBlockFeature(
                (Block) getMiningFront(),
                getBeginOffset(),
                getEndOffset(),
                drillingOffset,
                drillingDepth,
                fullWellsCount,
                completedWellsCount,
                surfaceArea,
                maxDrillingMachinesCount
        );
        // The constructor does not carry the state-machine state, so it is set on the copy
        // explicitly.
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
