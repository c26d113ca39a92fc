/*
 * Contract for tasks performed at a mining front, exposing the equipment, the front, the task's
 * current state and the graph position where the work takes place.
 */
package com.quanotec.minetwin.core.tasks;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;

public interface IMiningFrontTask {
	Equipment equipment();

	MiningFront getMiningFront();

	Task.State currentState();

	GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition();
}
