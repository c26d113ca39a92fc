/*
 * Relocates a shuttle car without driving it. After the task's duration, the graph agent jumps to
 * the destination node and the next step starts. Only ShuttleCarRelocationTask is accepted.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.Task;

public class ShuttleCarRelocationFeature extends RelocationFeature {

    public ShuttleCarRelocationFeature(ShuttleCar miningEquipment) {
        super(miningEquipment);
    }

    protected void onRelocatingStateEntered() {
        // currentTask() is read again when the scheduled action runs, not when it is scheduled.
        engine().scheduleRelative(currentTask().getDuration(), () -> {
            container().getGraphAgent().jumpTo(currentTask().getDestNode());
            startNextStep();
        });
    }

    @Override
    public ShuttleCar container() {
        return (ShuttleCar) super.container();
    }

    public boolean canStartTask(Task task) {
        if (task != null && task instanceof ShuttleCarRelocationTask) {
            return true;
        }
        return false;
    }

    @Override
    public ShuttleCarRelocationTask currentTask() {
        return (ShuttleCarRelocationTask) super.currentTask();
    }

    /**
     * The working position is the destination node of the current relocation task.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workingPosition() {
        return currentTask().workPosition();
    }
}
