/*
 * Relocates a continuous miner without traveling along roads. It waits the task's fixed duration,
 * jumps the graph agent straight to the destination node, then starts the next step. It accepts
 * only ContinuousMinerRelocationTask instances.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.Task;

public class ContinuousMinerRelocationFeature extends RelocationFeature {

	public ContinuousMinerRelocationFeature(ContinuousMiner miningEquipment) {
		super(miningEquipment);
	}

	protected void onRelocatingStateEntered() {
		// currentTask() is read when the scheduled event fires, not when it is scheduled, so the
		// jump and the next step use whatever task is current at that moment.
		engine().scheduleRelative(currentTask().getDuration(), () -> {
			container().getGraphAgent().jumpTo(currentTask().getDestNode());
			startNextStep();
		});
	}

	public boolean canStartTask(Task task) {
		if (task != null && task instanceof ContinuousMinerRelocationTask)
			return true;
		return false;
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> workingPosition() {
		return currentTask().workPosition();
	}

	@Override
	public ContinuousMinerRelocationTask currentTask() {
		return (ContinuousMinerRelocationTask) super.currentTask();
	}

	@Override
	public ContinuousMiner container() {
		return (ContinuousMiner) super.container();
	}

}
