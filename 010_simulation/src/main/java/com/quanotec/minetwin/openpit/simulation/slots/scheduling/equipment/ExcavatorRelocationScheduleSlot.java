/*
 * A schedule slot for one excavator relocation task. Its begin and end road-graph positions are
 * taken from the ExcavationBlockFeature of the task's mining front, so the slot spans that block's
 * extent.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask;

public class ExcavatorRelocationScheduleSlot extends GraphAgentScheduleSlot<ExcavatorRelocationTask> {

	public ExcavatorRelocationScheduleSlot(double beginTime, double endTime, ExcavatorRelocationTask task) {
		super(beginTime, endTime, task);	
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
		// The feature is looked up by class on every call, so the task's mining front must carry
		// an ExcavationBlockFeature. The same lookup backs getEndPosition.
		return getTask().getMiningFront().<ExcavationBlockFeature>getFeature(ExcavationBlockFeature.class).getBeginPosition();
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
		return getTask().getMiningFront().<ExcavationBlockFeature>getFeature(ExcavationBlockFeature.class).getEndPosition();
	}
	

}
