/*
 * Stats slot for charging one block. It counts the wells completed since the slot was built,
 * measured against a baseline taken at construction. When the slot closes, the count is frozen,
 * and it is released again when the slot reopens. The chargers are captured once at construction.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class BlockChargingStatsSlot extends BlockProcessingStatsSlot implements EquipmentsSlot {
	
	protected int initialCompletedWellsCount = 0;
	/**
	 * A value of -1 marks the count as live, meaning it is computed from the feature on each read.
	 * A value of zero or more is the frozen result of close.
	 */
	protected int completedWellsCount = -1;
	
	protected List<Charger> equipments;

	public BlockChargingStatsSlot(MiningFront block) {
		super(block);
		// This is a snapshot of the chargers at construction. Later changes to the feature's
		// charger list do not show up here.
		equipments = new ArrayList<>(miningFront().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class).getCurrentChargers());
		
		// The baseline is set only here. Reopening therefore resumes counting from construction,
		// not from the moment of reopening.
		initialCompletedWellsCount = miningFront().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class).getCompletedWellsCount();
	}
	
	public int getCompletedWellsCount() {
		// Example: the baseline is 10 and the feature now reports 14, so the result while live is
		// 4. After close it stays 4 even if the feature advances.
		return completedWellsCount < 0 ? miningFront().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class).getCompletedWellsCount() - initialCompletedWellsCount : completedWellsCount;
	}

	@Override
	protected double getCurrentEndOffset() {
		return miningFront().<ChargingBlockFeature>getFeature(ChargingBlockFeature.class).getEndOffset();
	}
	
	@Override
	public void close() {
		// The count is frozen before super.close so the stored value matches the instant the slot
		// closed.
		completedWellsCount = getCompletedWellsCount();
		super.close();
	}
	
	@Override
	public void open(Supplier<Double> timeSupplier) {		
		super.open(timeSupplier);
		completedWellsCount = -1;
	}

	public List<Charger> getEquipments() {
		return equipments;
	}

}
