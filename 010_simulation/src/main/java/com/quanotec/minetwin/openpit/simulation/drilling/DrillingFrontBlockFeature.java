package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.utils.Utils;

/**
 * A front block that is reactivated for new offset ranges, with its well counters reset on every
 * activation.
 */
public class DrillingFrontBlockFeature extends DrillingBlockFeature {

    public DrillingFrontBlockFeature(Block miningFront, double beginOffset, double endOffset, double drillingOffset, double drillingDepth, int wellsCount, int completedWellsCount, double surfaceArea) {
        super(miningFront, beginOffset, endOffset, drillingOffset, drillingDepth, wellsCount, completedWellsCount, surfaceArea);
    }

    @Override
    public void activate() {
        // Plain activation is rejected because offsets and the counter reset must be set together
        // with it.
        throw new RuntimeException("DrillingFrontBlockFeature.activate() must not be called!");
    }

    /**
     * Activates feature for the specified offsets and resets well counters.
     * @param beginOffset new begin offset [m].
     * @param endOffset new end offset [m].
     */
    public void activate(double beginOffset, double endOffset) {
        super.activate();
        setOffsets(beginOffset, endOffset);

        // Both counters restart so that progress and remaining wells apply to the new offset
        // range.
        this.completedWellsCount = 0;
        this.startedWellsCount = 0;
        callProgressChangedHandlers();
    }

    /**
     * Calculates active feature's drilling progress as completedWellsCount / wellsCount.
     * Progress is measured in number of wells, not depth.
     *
     * @return number between 0 and 1 representing drilling progress
     */
    @Override
    public double getProgress() {
        return Utils.zidz(completedWellsCount, wellsCount);
    }

    public IFeature copy() {
        DrillingFrontBlockFeature copy = new DrillingFrontBlockFeature(
            (Block) getMiningFront(), getBeginOffset(), getEndOffset(), drillingOffset, drillingDepth, wellsCount, completedWellsCount, surfaceArea);
        // The copy keeps the state machine state but not the current drilling machines; its
        // started count equals the completed count.
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
