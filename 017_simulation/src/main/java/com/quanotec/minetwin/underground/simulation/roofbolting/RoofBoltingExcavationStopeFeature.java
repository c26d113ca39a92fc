package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

/**
 * This mining front makes equipment to do roofbolting in this stope firstly via excavation feature.
 * And it implies, that the roof of stope still can be bolted by drilling works of roofbolting equipment even from stope excavation locations.
 */
public class RoofBoltingExcavationStopeFeature extends RoofBoltingStopeFeature {

	//If it's rock making ore mass that needs blasting works, then roof bolter still can roofbolt, by the way if there's two roofbolters, that work at maximum proximity to each other,
	//then one roofbolter cannot roofbolt the excavation zone, where second roofbolter still blasting and drilling
	protected boolean doRoofboltingOnLastPart;

	//The length of stope, that cannot be roofbolted by roof bolter
	//it handles roof bolting such way, that
	//roofbolting operations will not conflict drilling & blasting operations (accident caused by falling rocks)
	protected double boltingInterval;

	public RoofBoltingExcavationStopeFeature(Stope miningFront, double beginOffset, double endOffset, double width,
	          double boltsPerSquareMeter, double boltedOffset, int completedBoltsCount, int boltsCount, boolean doRoofboltingOnLastPart, double boltingInterval) {
		super(miningFront, beginOffset, endOffset, width, boltsPerSquareMeter, boltedOffset, completedBoltsCount, boltsCount);
		this.doRoofboltingOnLastPart = doRoofboltingOnLastPart;
		this.boltingInterval = boltingInterval;
	}


	/**
	 * Same shape as the continuous mining variant but trimmed by boltingInterval. Bolted 5, end 40
	 * and bolting interval 10 give [5, 30]. When the end minus boltingInterval falls below the
	 * bolted offset, the interval shrinks to a point at the bolted offset.
	 */
	public Interval getImpassableInterval() {
		//If stope, that is roofbolted by this feature, is currently inactive (meaning that roofbolting works of it can't be started at all) then it's impassable length is 0
		if (currentState() == ActiveMiningFrontFeature.State.INACTIVE) {
			return Interval.EMPTY;
		} else {
			//Always return from end to begin of stope where falling rocks can be
			return Interval.of(boltedOffset, Math.max(boltedOffset, getEndOffset()-boltingInterval));
		}
	}

	public boolean isDoRoofboltingOnLastPart() {
		return doRoofboltingOnLastPart;
	}

	public double getBoltingInterval() {
		return boltingInterval;
	}

	/**
	 * Every constructor value is read through getters, so the copy starts with the same offsets,
	 * flag and bolt counts.
	 */
	public IFeature copy() {
		RoofBoltingExcavationStopeFeature copy = new RoofBoltingExcavationStopeFeature((Stope)getMiningFront(), getBeginOffset(), getEndOffset(), 
        width, getBoltsPerSquareMeter(), getBoltedOffset(), getCompletedBoltsCount(), boltsCount, isDoRoofboltingOnLastPart(), getBoltingInterval());
		// The copy keeps the current state, so its impassable interval matches the original.
		copy.stateMachine().setCurrentState(currentState());
		return copy;
	}
}
