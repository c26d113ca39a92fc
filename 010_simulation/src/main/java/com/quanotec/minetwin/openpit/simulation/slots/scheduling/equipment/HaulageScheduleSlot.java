/*
 * A schedule slot for one truck haulage task. It begins at the outbound position of the task's
 * source and ends at the inbound position of the task's destination.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;

public class HaulageScheduleSlot extends GraphAgentScheduleSlot<TruckHaulageTask> {
	
	public HaulageScheduleSlot(double beginTime, double endTime, TruckHaulageTask task) {
		super(beginTime, endTime, task);
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
		return getTask().getSource().getOutboundPosition();
	}

	/**
	 * The destination is read when this method is called, so the result follows whatever
	 * destination the task holds at that moment.
	 */
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
		return getTask().getCurrentDestination().getInboundPosition();
	}
	

}
