/*
 * A moving stats slot for a scaler that adds no data of its own; copy builds a new slot from the
 * same scaler and scaling task.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.scaling;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;

public class ScalerMovingStatsSlot extends ScalerStatsSlot implements MovingStatsSlot  {

	public ScalerMovingStatsSlot(Scaler equipment, ScalingTask scalingTask) {
		super(equipment, scalingTask);
	}

	@Override
	public ScalerMovingStatsSlot copy() {
		return new ScalerMovingStatsSlot(getEquipment(), getScalingTask());
	}
}
