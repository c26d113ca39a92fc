/*
 * Gathers roof bolter statistics from state changes of the bolting feature. The approaching state
 * opens a moving slot; setup and working open a bolting slot, each tagged with the feature's
 * current task. State changes of other features go to the base class. A separate running total of
 * installed bolts is kept and fed by onBoltsBolted.
 */
package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterRoofBoltingStatsSlot;

import java.util.function.Function;

public class RoofBolterStatsFeature<T extends Equipment> extends GraphAgentStatsFeature<T> {
	//Total bolted bolts
	protected int boltedBolts = 0;
	
	public RoofBolterStatsFeature(Equipment miningEquipment, boolean storeDetailedSlots,
			Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
			Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
		super(miningEquipment, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
	}

	@Override
	protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
		// Bolting-feature states other than APPROACHING, SETUP and WORKING open no slot here and
		// are not passed to the base class.
		if (feature instanceof RoofBoltingFeature roofBoltingFeature) {
		    if (state == WorkingInMiningFrontFeature.State.APPROACHING) {
		    	    //If activity on accepted intervals differs, then create new one		    	
		    	    if (!(slotsStatistics.currentInterval() instanceof RoofBolterMovingStatsSlot)) {
		    	    	    // A slot is added only when the current one is of another kind, so
		    	    	    // repeated APPROACHING entries extend one moving slot instead of
		    	    	    // splitting it.
		    	    	    slotsStatistics.accept(new RoofBolterMovingStatsSlot(equipment(), roofBoltingFeature.currentTask()));
				}
		    
		    } 
		    else if (state == WorkingInMiningFrontFeature.State.WORKING ||
		    			state == WorkingInMiningFrontFeature.State.SETUP) {
		    	    //If activity on accepted intervals differs, then create new one		    	
		    	    if (!(slotsStatistics.currentInterval() instanceof RoofBolterRoofBoltingStatsSlot)) {
		    	    	    // SETUP and WORKING share one slot kind, so setup followed by work, or
		    	    	    // bolt after bolt, stays one continuous bolting slot.
		    	    	    slotsStatistics.accept(new RoofBolterRoofBoltingStatsSlot<>(equipment(), roofBoltingFeature.currentTask()));
				}			    	
		    }
		} else {
			super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
		}
	}

	/**
	 * RoofBoltingFeature calls this with 1 after each bolt, so a job of 12 bolts raises the total
	 * by 12.
	 */
	public void onBoltsBolted(int boltsCount) {
		boltedBolts +=boltsCount;
	}
	
	public int getBoltedBolts() {
		return boltedBolts;
	}
}
