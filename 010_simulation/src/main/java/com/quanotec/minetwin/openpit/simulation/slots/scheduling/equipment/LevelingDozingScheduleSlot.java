/*
 * A working schedule slot for one leveling dozing task. It runs from where the dozer is to the
 * inbound position of the task's dump area.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;

public class LevelingDozingScheduleSlot extends GraphAgentScheduleSlot<LevelingDozingTask> implements WorkingSlot {

	public LevelingDozingScheduleSlot(double beginTime, double endTime, LevelingDozingTask task) {
		super(beginTime, endTime, task);
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
		// The begin position is the dozer's live position at call time, not where it stood when
		// the slot was created. Calling this before and after the dozer moves gives different
		// results.
		Dozer dozer = getTask().equipment();
		return dozer.getCurrentPosition();
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
		return getTask().getDumpArea().getInboundPosition();
	}

}
