/*
 * A task that moves a transporter to a given node over a fixed duration. The task has no volume
 * limit. It is complete only when the relocation feature is between steps and the agent stands at
 * the destination node.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

public class ShuttleCarRelocationTask extends EquipmentTask<Transporter> {

    protected RoadNode destNode;
    protected double duration;

    public ShuttleCarRelocationTask(int id,
                                    double beginTime,
                                    double endTime,
                                    Transporter shuttleCar,
                                    RoadNode destNode,
                                    double duration) {
        // An unlimited max amount means the task is never bounded by volume; only its position
        // decides completion.
        super(id, beginTime, endTime, Double.POSITIVE_INFINITY, shuttleCar);
        this.duration = duration;
        this.destNode = destNode;
    }

    public double getDuration() {
        return duration;
    }

    public RoadNode getDestNode() {
        return destNode;
    }

    /**
     * Builds a new position on the graph node that matches destNode each time it is called.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return new GeometricGraphPosition<>(equipment()
                .getGraphAgent()
                .getGraphEnvironment()
                .getGraph()
                .getNode(getDestNode()));
    }

    public boolean hasRemainingWork() {
        return !isPlannedWorkCompleted();
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        // Requiring the car to be outside a step keeps the task from counting as done while a
        // relocation step is still open, even if the car is already at the destination.
        if (!equipment().getFeatureOrThrow(RelocationFeature.class).isInsideStep()
                && equipment().getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(workPosition())) {
            return true;
        }
        return false;
    }
}
