/*
 * Base for main stope work alternatives that scores how adding their material would change the gap
 * between scheduled and planned flow at the schedule's end time. The gap is measured either for
 * the alternative's own stope or for the total of its stope's mining type. Subclasses supply the
 * material, the stope and the stage. Both scores and the material are computed on first request
 * and cached in protected fields.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.container.Accumulator;

public abstract class MainStopeWorkAlternative extends Alternative {

	public MainStopeWorkAlternative(Schedule schedule, IntervalSet intervalSet) {
		super(schedule, intervalSet);
	}

	/**
	 * Null means the material has not been computed yet; a subclass that sets this field directly
	 * skips calculateMaterial.
	 */
	protected Accumulator<Material> material = null;

	public Accumulator<Material> getMaterial() {
		if (material == null) {
			material = calculateMaterial();
		}
		return material;
	}

	protected double totalFlowDifferenceChange = Double.NaN;

	public double getTotalFlowDifferenceChange() {
		// NaN marks a score that has not been computed yet, so a calculation that itself yields
		// NaN is redone on every call.
		if (Double.isNaN(totalFlowDifferenceChange)) {
			totalFlowDifferenceChange = calculateTotalFlowDifferenceChange();
		}
		return totalFlowDifferenceChange;
	}

	protected double stopeFlowDifferenceChange = Double.NaN;

	public double getStopeFlowDifferenceChange() {
		if (Double.isNaN(stopeFlowDifferenceChange)) {
			stopeFlowDifferenceChange = calculateStopeFlowDifferenceChange();
		}
		return stopeFlowDifferenceChange;
	}

	protected abstract Accumulator<Material> calculateMaterial();

	protected abstract MiningFront getStope();

	public abstract Schedule.SchedulingStage getSchedulingStage();

	protected double calculateTotalFlowDifferenceChange() {
		Schedule.SchedulingStage stage = getSchedulingStage();
		// With no stage there are no flows to compare, so the alternative counts as neutral.
		if (stage == null) {
			return 0d;
		}
		PiecewiseFunction totalPlannedFlow = schedule()
				.getTotalPlannedFlow(stage, getStope().getOreType().getMiningType());
		PiecewiseFunction totalScheduledFlow = schedule()
				.getTotalScheduledFlow(stage, getStope().getOreType().getMiningType());
		// The result is the new absolute gap minus the old one. For example, scheduled 100,
		// material 30 and planned 120 give |130-120| - |100-120| = -10, so a negative value means
		// the flow moves closer to plan.
		return (Math.abs(totalScheduledFlow.valueAt(schedule().endTime()) + getMaterial().getSum()
				- totalPlannedFlow.valueAt(schedule().endTime()))
				- Math.abs(totalScheduledFlow.valueAt(schedule().endTime()) - totalPlannedFlow.valueAt(schedule().endTime())));
	}

	protected double calculateStopeFlowDifferenceChange() {
		Schedule.SchedulingStage stage = getSchedulingStage();
		if (stage == null) {
			return 0d;
		}
		PiecewiseFunction stopePlannedFlow = schedule().getStopePlannedFlow(stage, getStope());
		PiecewiseFunction stopeScheduledFlow = schedule().getStopeScheduledFlow(stage, getStope());
		return (Math.abs(stopeScheduledFlow.valueAt(schedule().endTime()) + getMaterial().getSum()
				- stopePlannedFlow.valueAt(schedule().endTime()))
				- Math.abs(stopeScheduledFlow.valueAt(schedule().endTime()) - stopePlannedFlow.valueAt(schedule().endTime())));
	}

}
