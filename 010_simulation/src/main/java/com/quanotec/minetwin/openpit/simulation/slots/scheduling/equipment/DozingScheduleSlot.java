/*
 * A schedule slot for one dozing task. Begin and end road-graph positions are looked up on each
 * call from the task's active mining front feature. Nothing is cached, so later changes to that
 * feature show through.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;

public class DozingScheduleSlot extends GraphAgentScheduleSlot<DozingTask> {
	
	public DozingScheduleSlot(double beginTime, double endTime, DozingTask task) {
		super(beginTime, endTime, task);
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
		return getTask().getActiveMiningFrontFeature().getBeginPosition();
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
		return getTask().getActiveMiningFrontFeature().getEndPosition();
	}
	

}
