/*
 * Pointer into the schedule sequence of one mining front, built from a copy of its active feature
 * rather than the feature held by the front itself. At construction it copies the rock material
 * for that feature. It also finds when the unblocked prerequisite fronts finish, taken as the
 * latest end of their non-stoppage slots within the scheduling window. Everything before that time
 * is added to the unavailable intervals, so scheduling treats the front as blocked until its
 * prerequisites are done.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.utils.container.Accumulator;

public class MiningFrontPointer<F extends ActiveMiningFrontFeature> extends Pointer {

	protected F activeMiningFrontFeature;
	protected Accumulator<Material> material;
	protected Interval blockedByPrerequisitesInterval;

	@SuppressWarnings("unchecked")
	public MiningFrontPointer(PlanBasedSchedule<?> schedule, F activeMiningFrontFeature) {
		super(schedule);
		// A feature whose container is the MiningFront itself is rejected, so the pointer never
		// works on the front's live feature.
		if (activeMiningFrontFeature.getFeatureContainer() instanceof MiningFront) {
			throw new IllegalStateException("Not using a feature copy");
		}
		this.activeMiningFrontFeature = activeMiningFrontFeature;
		// Works on the copy returned by getCopy, so material consumed during scheduling is tracked
		// apart from the front's own accumulator.
		material = activeMiningFrontFeature.getFeatureContainer().getFeature(RockMiningFrontFeature.class)
				.getRockMaterialForOtherFeature(activeMiningFrontFeature).getCopy();
		// For example, prerequisite slots ending at 40 and 55 give 55; with no unblocked
		// prerequisite fronts, or none of their slots in the window, the value is 0.
		double prerequisiteUnblockTime = activeMiningFrontFeature.getFeatureContainer().features().stream()
				.filter(DependencyFeature.class::isInstance)
				.map(DependencyFeature.class::cast)
				.flatMap(f -> f.getUnblockedPrerequisites().stream())
				.filter(MiningFront.class::isInstance)
				.map(MiningFront.class::cast)
				.map(miningFront -> schedule().miningFrontSequence(miningFront))
				.flatMap(seq -> seq.allSlotsBetween(schedulingTimeInterval().min(), schedulingTimeInterval().max(),
						s -> !(s instanceof StoppageSlot)).stream())
				.mapToDouble(s -> s.max())
				.max()
				.orElse(0);
		// The interval runs from negative infinity to the unblock time, and unavailableIntervalSet
		// below merges it with the base pointer's unavailable set.
		blockedByPrerequisitesInterval = Interval.of(Double.NEGATIVE_INFINITY, prerequisiteUnblockTime);
	}

	@Override
	public IntervalSet unavailableIntervalSet() {
		return super.unavailableIntervalSet().union(blockedByPrerequisitesInterval);
	}

	public F activeMiningFrontFeature() {
		return activeMiningFrontFeature;
	}

	public MiningFront miningFront() {
		return activeMiningFrontFeature().getMiningFront();
	}

	public Accumulator<Material> material() {
		return material;
	}

	@Override
	public Sequence<? extends Slot> sequence() {
		// Looked up from the schedule on every call instead of being held in a field.
		return schedule().miningFrontSequence(miningFront());
	}

	@Override
	public MineAreasClosureOwner mineAreasClosureOwner() {
		return miningFront();
	}
}
