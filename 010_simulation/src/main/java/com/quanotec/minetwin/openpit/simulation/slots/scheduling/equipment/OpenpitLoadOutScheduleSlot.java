/*
 * A load-out schedule slot for an open-pit load-out task. Its road-graph positions depend on the
 * kind of loading location the task holds. A mining front yields the begin and end positions of
 * its ExcavationBlockFeature. Any other location yields its outbound position.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.scheduling.equipment.LoadOutScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutTask;

public class OpenpitLoadOutScheduleSlot extends LoadOutScheduleSlot {
	
	public OpenpitLoadOutScheduleSlot(double beginTime, double endTime, OpenpitLoadOutTask task) {
		super(beginTime, endTime, task);
	}

	public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
		// The pattern match binds the location as a MiningFront only when it is one. That front
		// must then carry an ExcavationBlockFeature for the lookup to work.
		if (getTask().getLoadingLocation() instanceof MiningFront miningFront) {
			return miningFront.<ExcavationBlockFeature>getFeature(ExcavationBlockFeature.class).getBeginPosition();
			
		}
		
		// For a location that is not a mining front, begin and end both return this same outbound
		// position, so the slot has no spatial extent.
		return getTask().getLoadingLocation().getOutboundPosition();
		
	}
	
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
		if (getTask().getLoadingLocation() instanceof MiningFront miningFront) {
			return miningFront.<ExcavationBlockFeature>getFeature(ExcavationBlockFeature.class).getEndPosition();
			
		}
		
		return getTask().getLoadingLocation().getOutboundPosition();
	}
	

}
