/*
 * Base for stope work slots that record where the front's end offset stood when the slot closed.
 * Subclasses supply getCurrentEndOffset, and close stores it after the parent's close runs. Open
 * resets it to NaN, so getEndOffset reports NaN while the slot is open.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

import java.util.function.Supplier;

public abstract class StopeProcessingStatsSlot extends MiningFrontStatsSlot implements WorkingSlot {

    protected abstract double getCurrentEndOffset();

    protected double endOffset = Double.NaN;

    public double getEndOffset() {
        return endOffset;
    }

    public StopeProcessingStatsSlot(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    public void close() {
        super.close();
        endOffset = getCurrentEndOffset();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        endOffset = Double.NaN;
    }
}
