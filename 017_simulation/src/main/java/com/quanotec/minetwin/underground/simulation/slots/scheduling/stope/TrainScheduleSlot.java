/*
 * A schedule slot for a single train task on the rail graph. Its begin and end positions come from
 * the task's source and destination endpoints.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;

public class TrainScheduleSlot extends GraphAgentScheduleSlot<TrainTask> {

	public TrainScheduleSlot(double beginTime, double endTime, TrainTask task) {
		super(beginTime, endTime, task);
	}

	public GeometricGraphPosition<RailNode, RailGraphArc> getBeginPosition() {
		// The begin position comes from the outbound rail position of the first source and the end
		// position from the inbound position of the first destination. Any further sources or
		// destinations do not affect either position.
		return getTask().getSources().getFirst().getOutboundRailPosition();
	}

	@Override
	public GeometricGraphPosition<RailNode, RailGraphArc> getEndPosition() {
		return getTask().getDestinations().getFirst().getInboundRailPosition();
	}

}
