package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

/**
 * This mining front makes equipment to do roofbolting in this stope firstly via it's excavation features following by blasting delay. 
 * And it implies, that the roof of stope still cannot be bolted by drilling works at range of blasting delay left offsets.
 */
public class RoofBoltingContinuousMiningStopeFeature extends RoofBoltingStopeFeature {

	//Max length of unbolted (cannot be drilled, blasted and roof bolted) stope shift length
	protected double maxUnboltedLength;
	
	public RoofBoltingContinuousMiningStopeFeature(Stope miningFront, double beginOffset, double endOffset,
			double width, double boltsPerSquareMeter, double boltedOffset, int completedBoltsCount, int boltsCount,
			double maxUnboltedLength) {
		super(miningFront, beginOffset, endOffset, width, boltsPerSquareMeter, boltedOffset, completedBoltsCount, boltsCount);
		this.maxUnboltedLength = maxUnboltedLength;
	}

	/**
	 * Runs from the bolted offset toward the end, stopping maxUnboltedLength short of it; the max
	 * keeps it from running backwards. Bolted 10, end 50 and max 15 give [10, 35]; with end 20 it
	 * becomes [10, 10].
	 */
	public Interval getImpassableInterval() {
		//If stope, that is roofbolted by this feature, is currently inactive (meaning that roofbolting works of it and delayed drilling & blasting
		//can't be started at all) then it's [impassable] available length is 0
		if (currentState() == ActiveMiningFrontFeature.State.INACTIVE) {
			// An inactive stope blocks nothing.
			return Interval.EMPTY;
		} else {
			return Interval.of(boltedOffset, Math.max(boltedOffset, getEndOffset()-maxUnboltedLength));
		}
	}

	public double getMaxUnboltedLength() {
		return maxUnboltedLength;
	}

	public IFeature copy() {
		RoofBoltingContinuousMiningStopeFeature copy = new RoofBoltingContinuousMiningStopeFeature((Stope)getMiningFront(), getBeginOffset(), getEndOffset(), 
        width, getBoltsPerSquareMeter(), getBoltedOffset(), getCompletedBoltsCount(), boltsCount, getMaxUnboltedLength());
		// The state is copied too, so a copy of an inactive stope still reports an empty interval.
		copy.stateMachine().setCurrentState(currentState());
		return copy;
	}
}
