/*
 * Stats slot for dozing one block. It tracks the mass dozed since construction by subtracting a
 * baseline taken then. The value is frozen on close and made live again on open. The dozers are
 * captured once at construction.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class BlockDozingStatsSlot extends BlockProcessingStatsSlot implements EquipmentsSlot {
	
	/**
	 * A negative value means live, read from the feature on each call. Close stores the
	 * non-negative delta here.
	 */
	protected double dozedMass = -1;
	protected double initialDozedMass = 0;
	
	protected List<Dozer> equipments;

	public BlockDozingStatsSlot(MiningFront block) {
		super(block);
		equipments = new ArrayList<>(block.<DozingBlockFeature>getFeature(DozingBlockFeature.class).getCurrentDozers());
		
		// The baseline is taken only at construction, so reopening keeps measuring from this
		// point.
		initialDozedMass = miningFront().<DozingBlockFeature>getFeature(DozingBlockFeature.class).getDozedMass();
	}

	public double getDozedMass() {
		// Example: the baseline is 50.0 and the feature reports 80.5, so the result is 30.5. Once
		// closed, the result stays 30.5.
		return dozedMass < 0 ? miningFront().<DozingBlockFeature>getFeature(DozingBlockFeature.class).getDozedMass() - initialDozedMass : dozedMass;
	}
	
	@Override
	protected double getCurrentEndOffset() {
		return miningFront().<DozingBlockFeature>getFeature(DozingBlockFeature.class).getEndOffset();
	}
	
	@Override
	public void close() {
		dozedMass = getDozedMass();
		super.close();
	}
	
	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		dozedMass = -1;
	}

	public List<Dozer> getEquipments() {
		return equipments;
	}


}
