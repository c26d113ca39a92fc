/*
 * Stats slot for a shuttle car carrying out a relocation, counted as working through the
 * WorkingSlot marker. It keeps the destination node that was read from the task when the slot was
 * built.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.shuttling;

import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCarRelocationTask;

public class ShuttleCarRelocationStatsSlot extends ShuttleCarStatsSlot<ShuttleCarRelocationTask> implements WorkingSlot {
    
    protected RoadNode destNode;

    public ShuttleCarRelocationStatsSlot(ShuttleCar equipment, ShuttleCarRelocationTask relocationTask) {
        super(equipment, relocationTask);
        this.destNode = relocationTask.getDestNode();
    }

    public RoadNode getDestination() {
        return destNode;
    }

    @Override
    public ShuttleCarRelocationStatsSlot copy() {
        // The copy re-reads the destination from the task at copy time, so it matches the original
        // only while the task's destination is unchanged.
        return new ShuttleCarRelocationStatsSlot(getEquipment(), getTask());
    }
}
