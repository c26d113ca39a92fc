/*
 * Tracks the excavated, passable part of a front as an offset window. Any change to its begin or
 * end tells dependent fronts to recheck their prerequisites and notifies the mining front.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.utils.Compare;

public class EmptyMiningFrontFeature extends ActiveMiningFrontFeature {

	

	public EmptyMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
		super(miningFront, beginOffset, endOffset);
	}

	@Override
	public Interval getImpassableInterval() {
		// An empty section blocks no part of the path.
		return Interval.EMPTY;
	}

	@Override
	public void setBeginOffset(double beginOffset) {
		super.setBeginOffset(beginOffset);
		onPassablePathChanged();
	}

	@Override
	public void setEndOffset(double endOffset) {
		super.setEndOffset(endOffset);
		onPassablePathChanged();
	}
	
	public void onPassablePathChanged() {
		// Either dependency feature may be missing, so each one is null-checked. Each dependant's
		// matching feature is rechecked only if that dependant has it.
		ChargingDependencyFeature chargingDependencyFeature = getFeatureContainer().getFeature(ChargingDependencyFeature.class);
		if (chargingDependencyFeature != null) {
			for (MiningFront dependant : chargingDependencyFeature.getDependants()) {
				chargingDependencyFeature.getFeatureContainer(dependant).doIfFeaturePresent(
						ChargingDependencyFeature.class, f -> f.checkPrerequisites());
			}	
		}
		DependencyMiningFrontFeature dependencyFeature = getFeatureContainer().getFeature(DependencyMiningFrontFeature.class);
		if (dependencyFeature != null) {
			for (MiningFront dependant : dependencyFeature.getDependants()) {
				dependencyFeature.getFeatureContainer(dependant).doIfFeaturePresent(
						DependencyMiningFrontFeature.class, f -> f.checkPrerequisites());
			}	
		}
		getMiningFront().onPassablePathChanged();
	}
	
	public boolean isCleared(double fromOffset, double toOffset) {
		// Both ends are clamped to the path length. For example, with a path of 100, checking
		// 90..120 becomes 90..100, which is true when this window begins at or before 90 and ends
		// at or after 100.
		fromOffset = Math.min(getMiningFront().getPath().getLength(), fromOffset);
		toOffset = Math.min(getMiningFront().getPath().getLength(), toOffset);
		if (Compare.lessEqualThan(getBeginOffset(),  fromOffset) &&
			Compare.moreEqualThan(getEndOffset(), toOffset)) {
			return true;
		}
		return false;
	}

	@Override
	public IFeature copy() {
		EmptyMiningFrontFeature copy = new EmptyMiningFrontFeature(getMiningFront(), getBeginOffset(), getEndOffset());
		((StateMachine) copy.stateMachine()).setCurrentState(stateMachine().currentState());
		return copy;
	};
}
