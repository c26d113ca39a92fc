/*
 * Base for scaler stats slots, holding the scaling task and the stope feature it reports as active
 * when the slot is built; that feature gives the mining front and, in subclasses, the offsets
 * measured.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.scaling;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;

public abstract class ScalerStatsSlot
	extends GraphAgentStatsSlot<Scaler>
	implements MiningFrontSlot, CheckedDurationSlot {


	protected ScalingStopeFeature scalingStopeFeature;
	protected ScalingTask scalingTask;

	public ScalerStatsSlot(Scaler equipment, ScalingTask scalingTask) {
		super(equipment);
		// Read once here and not reassigned by this class, so the slot stays tied to this feature
		// even if the task later reports another.
		scalingStopeFeature = scalingTask.getActiveMiningFrontFeature();
		this.scalingTask = scalingTask;
	}

	public ScalingTask getScalingTask() {
		return scalingTask;
	}

	@Override
	public MiningFront miningFront() {
		return scalingStopeFeature.getMiningFront();
	}
}
