package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.RoofBoltingMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Roof bolting work on a stope span; tracks required and completed bolts and which bolters are on
 * the span.
 */
public abstract class RoofBoltingStopeFeature extends RoofBoltingMiningFrontFeature  {

	//Bolts needed to boltedActiveLength
	protected int boltsCount;
	protected int completedBoltsCount;
	
	//Stope width used to compute required bolts
	protected double width;
	protected double boltsPerSquareMeter;
	//Bolted stope part offset
	protected double boltedOffset;
	
	//Roof bolters currently working on this stope
	protected Set<Equipment> currentRoofBoltingEquipments = new LinkedHashSet<>();
	
	public RoofBoltingStopeFeature(Stope miningFront, double beginOffset, double endOffset, double width, double boltsPerSquareMeter, double boltedOffset, int completedBoltsCount, int boltsCount) {
		super(miningFront, beginOffset, endOffset);
		this.boltsPerSquareMeter = boltsPerSquareMeter;
		this.width = width;
		this.boltedOffset = boltedOffset;
		this.completedBoltsCount = completedBoltsCount;
		this.boltsCount = boltsCount;
	}



	public void activate(double endOffset) {
		// The new span starts where bolting last ended.
		setBeginOffset(boltedOffset);
		setEndOffset(endOffset);
		// Required bolts are rounded up. Width 4, length 2.5 and 1.5 bolts per square metre give
		// exactly 15; a length of 2.6 gives 15.6, so 16.
		boltsCount = getRequiredBoltsCount(getLength());
		//We reset completed bolts count, as we set old begin offset (where old begin is the end), and the stope is activated with zero-size at this offset
		completedBoltsCount = 0;
		activate();
	}
	
	public int getRequiredBoltsCount(double length) {
		return (int)Math.ceil(width * length * boltsPerSquareMeter);
	}

	public double getBoltsPerSquareMeter() {
		return boltsPerSquareMeter;
	}

	public int getRemainingBoltsCount() {
		// Completion elsewhere needs this to be exactly zero.
		return boltsCount - getCompletedBoltsCount();
	}

	public void addCompletedBoltsCount(int completedBoltsCountDelta) {
		this.completedBoltsCount += completedBoltsCountDelta;
		callProgressChangedHandlers();
		// Completion waits until no bolter is mid-bolt, so the last one to finish triggers it.
		if ((getRemainingBoltsCount() == 0) && (currentRoofBoltingEquipments.isEmpty())) {
			complete();
		}
	}


	public int getCompletedBoltsCount() {
		return completedBoltsCount;
	}

	public double getBoltedOffset() {
		return boltedOffset;
	}
	
	public void setBoltedOffset(double boltedOffset) {
		this.boltedOffset = boltedOffset;
	}

	@Override
	public void complete() {
		//Mark that all this stope is bolted to firstly mining operation and implicate that further drilling works can be done
		double oldBoltedOffset = boltedOffset;
		// Completing moves the bolted offset to the span end, and the stats record the metres
		// gained.
		boltedOffset = getEndOffset();
		//Record data for stats
		getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class, f -> f.getMetersBoltedCumulative().addStepChange(getMiningFront().time(), boltedOffset - oldBoltedOffset));
		currentRoofBoltingEquipments.clear();
		super.complete();
	}
	
	
	public void addCurrentRoofBoltingEquipment(Equipment equipment) {
		currentRoofBoltingEquipments.add(equipment);
	}
	
	public void removeCurrentRoofBoltingEquipment(Equipment equipment) {
		currentRoofBoltingEquipments.remove(equipment);
	}

	@Override
	public void interrupt() {
		// While a bolter is still on the stope nothing changes. Otherwise a finished stope
		// completes and a started one goes back to ACTIVE.
		if (currentRoofBoltingEquipments.isEmpty()) {
			if (getRemainingBoltsCount() == 0) {
				complete();
			} else if (currentState() == ActiveMiningFrontFeature.State.STARTED){
				receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
			}
		}
	}

	public List<Equipment> getCurrentRoofBoltingEquipments() {
		// Returns a copy, so callers cannot change the set.
		return new ArrayList<Equipment>(currentRoofBoltingEquipments);
	}
}
