/*
 * Describes a continuous miner move to a road node that takes a fixed duration. Its work position
 * is the graph node matching destNode. It counts as done once the relocation feature is outside a
 * step and the miner stands at that position, in either direction. hasRemainingWork is the
 * negation of that check.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.EquipmentTask;

public class ContinuousMinerRelocationTask extends EquipmentTask<ContinuousMiner> {

	protected RoadNode destNode;
	protected double duration;

	public ContinuousMinerRelocationTask(int id, double beginTime, double endTime,
			ContinuousMiner continuousMiner, RoadNode destNode, double duration) {
		// An infinite maximum work amount is passed. Completion here is decided by position and
		// step state alone.
		super(id, beginTime, endTime, Double.POSITIVE_INFINITY, continuousMiner);
		this.duration = duration;
		this.destNode = destNode;
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
		// Builds a new node position on each call from the graph node for destNode.
		return new GeometricGraphPosition<>(equipment().getGraphAgent().getGraphEnvironment().getGraph().getNode(getDestNode()));
	}

	public boolean hasRemainingWork() {
		return !isPlannedWorkCompleted();
	}

	@Override
	public boolean isPlannedWorkCompleted() {
		// Both conditions are needed because the miner may already stand at the node while a
		// relocation step is still running.
		if (!equipment().getFeatureOrThrow(RelocationFeature.class).isInsideStep() && equipment().getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(workPosition()))
			return true;
		return false;
	}

	public double getDuration() {
		return duration;
	}

	public RoadNode getDestNode() {
		return destNode;
	}

}
