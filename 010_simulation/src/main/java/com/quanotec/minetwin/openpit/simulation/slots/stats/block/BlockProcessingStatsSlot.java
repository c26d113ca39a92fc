/*
 * Abstract base for block stats slots that count as working time. Each subclass supplies its block
 * feature's current end offset. Close freezes that offset, and open clears it, so getEndOffset is
 * only meaningful after a close.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

import java.util.function.Supplier;

public abstract class BlockProcessingStatsSlot extends MiningFrontStatsSlot implements WorkingSlot {
	
	/**
	 * NaN until the first close, and NaN again after each open.
	 */
	protected double endOffset = Double.NaN;
	
	public BlockProcessingStatsSlot(MiningFront miningFront) {
		super(miningFront);
	}
	
	protected abstract double getCurrentEndOffset();		
	
	public double getEndOffset() {
		return endOffset;
	}
	
	@Override
	public void close() {
		super.close();
		// This runs after super.close, so the offset reflects the block's state once the
		// superclass has finished closing.
		endOffset = getCurrentEndOffset();
	}
	
	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		endOffset = Double.NaN;
	}
	
}
