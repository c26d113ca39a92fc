/*
 * Stats slot for drilling one block. It reports the wells completed since the slot was built,
 * using a baseline recorded at construction. Close freezes the count, and open releases it so it
 * is read from the feature again. The drilling machines are captured once at construction.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class BlockDrillingStatsSlot extends BlockProcessingStatsSlot implements EquipmentsSlot {
	
	protected int initialCompletedWellsCount = 0;
	/**
	 * The -1 sentinel means the value is computed live. After close, it holds the frozen count.
	 */
	protected int completedWellsCount = -1;
	
	protected List<DrillingMachine> equipments;

	public BlockDrillingStatsSlot(MiningFront block) {
		super(block);
		// This copies the machines present at construction. Machines added or removed later are
		// not reflected.
		equipments = new ArrayList<>(miningFront().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class).getCurrentDrillingMachines());
		
		initialCompletedWellsCount = miningFront().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class).getCompletedWellsCount();
	}
	
	public int getCompletedWellsCount() {
		// Example: 3 wells at construction and 9 now, so the result is 6 until close, and it stays
		// 6 afterwards.
		return completedWellsCount < 0 ? miningFront().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class).getCompletedWellsCount() - initialCompletedWellsCount : completedWellsCount;
	}

	@Override
	protected double getCurrentEndOffset() {
		return miningFront().<DrillingBlockFeature>getFeature(DrillingBlockFeature.class).getEndOffset();
	}
	
	@Override
	public void close() {
		// The count is captured before the superclass closes, matching the order used in the other
		// block stats slots.
		completedWellsCount = getCompletedWellsCount();
		super.close();
	}
	
	@Override
	public void open(Supplier<Double> timeSupplier) {		
		super.open(timeSupplier);
		completedWellsCount = -1;
	}

	public List<DrillingMachine> getEquipments() {
		return equipments;
	}

}
