/*
 * Represents a continuous miner's relocation task as a schedule slot that runs from where the
 * miner stood when the slot was built to the task's work position. Only the begin point is fixed
 * when the slot is built; the end is read from the task on every call.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerRelocationTask;

public class ContinuousMinerRelocationScheduleSlot extends GraphAgentScheduleSlot<ContinuousMinerRelocationTask>{
    /**
     * Set once in the constructor, unlike the end position, which is read from the task each time.
     */
    private GeometricGraphPosition<RoadNode, RoadGraphArc> beginPosition; 

    public ContinuousMinerRelocationScheduleSlot(double beginTime, double endTime, ContinuousMinerRelocationTask task) {
        super(beginTime, endTime, task);
        // Reads the equipment's position at the moment the slot is created, so building the slot
        // before or after the miner moves gives a different begin point.
        beginPosition = getTask().equipment().getCurrentPosition();
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return beginPosition;
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().workPosition();
    }
    
}
