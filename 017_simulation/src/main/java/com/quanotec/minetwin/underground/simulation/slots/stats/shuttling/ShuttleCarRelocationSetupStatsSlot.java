/*
 * Stats slot for a shuttle car while it sets up a relocation. It records the task's destination
 * node at construction, so the destination stays readable from the slot itself.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.shuttling;

import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCarRelocationTask;

public class ShuttleCarRelocationSetupStatsSlot extends ShuttleCarStatsSlot<ShuttleCarRelocationTask> {

    protected RoadNode destNode;

    public ShuttleCarRelocationSetupStatsSlot(ShuttleCar equipment, ShuttleCarRelocationTask relocationTask) {
        super(equipment, relocationTask);
        this.destNode = relocationTask.getDestNode();
    }

    public RoadNode getDestination() {
        return destNode;
    }

    @Override
    public ShuttleCarRelocationSetupStatsSlot copy() {
        // The copy re-reads the destination from the task instead of copying destNode.
        return new ShuttleCarRelocationSetupStatsSlot(getEquipment(), getTask());
    }
}
