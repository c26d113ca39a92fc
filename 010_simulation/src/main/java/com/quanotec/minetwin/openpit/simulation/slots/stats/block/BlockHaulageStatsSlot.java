/*
 * Stats slot for hauling from one block. It tracks the runs count and the hauled mass since
 * construction, each as a difference from a baseline taken then. On close, both values are frozen.
 * On open, both sentinels are reset so the values are read live again. The list of trucks is fixed
 * at construction.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;

import java.util.List;
import java.util.function.Supplier;

public class BlockHaulageStatsSlot extends BlockProcessingStatsSlot implements EquipmentsSlot {
	
	protected int initialRunsCount = 0;
	/**
	 * A value of -1 means the runs count is live. A value of zero or more is the count frozen by
	 * close.
	 */
	protected int runsCount = -1;
	protected double initialHauledMass = 0;
	/**
	 * NaN rather than a negative number marks the live state for mass, and getHauledMass tests it
	 * with Double.isNaN.
	 */
	protected double hauledMass = Double.NaN;
	
	protected List<Truck> equipments;

	public BlockHaulageStatsSlot(MiningFront block) {
		super(block);
		
		//NOTE: This implementation assumes that trucks are only transporters that can transport material out of this block.
		equipments = miningFront().getOutboundTransporters().stream().filter(equipment -> equipment instanceof Truck).map(Truck.class::cast).toList();
		
		initialRunsCount = miningFront().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getRunsCount();
		initialHauledMass = miningFront().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getHauledMaterial().getSum();
	}
	
	public int getRunsCount() {
		// Example: the baselines are 3 runs and 120.0 mass, and the feature now reports 7 runs and
		// 400.0 mass. That gives 4 runs and 280.0 hauled while live.
		return runsCount < 0 ? miningFront().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getRunsCount() - initialRunsCount : runsCount;
	}
	
	public double getHauledMass() {
		return Double.isNaN(hauledMass) ? miningFront().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getHauledMaterial().getSum() - initialHauledMass : hauledMass;
	}

	@Override
	protected double getCurrentEndOffset() {
		return miningFront().<HaulageBlockFeature>getFeature(HaulageBlockFeature.class).getEndOffset();
	}
	
	@Override
	public void close() {
		// Both values are frozen before super.close, so the superclass sees this slot's final
		// figures.
		runsCount = getRunsCount();
		hauledMass = getHauledMass();
		super.close();
	}
	
	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		runsCount = -1;
		hauledMass = Double.NaN;
	}

	public List<Truck> getEquipments() {
		return equipments;
	}

}
