/*
 * Base for equipment that moves as an agent on a graph. Subclasses supply how the graph-agent
 * feature is added and how the equipment leaves and rejoins the graph environment. Position and
 * animation queries read that feature, so they depend on initialize having added it.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.minetwin.core.features.GraphAgentFeature;

public abstract class GraphAgentEquipment<N extends AgentGraphNode, A extends AgentGraphArc> extends Equipment {

    protected GraphAgentEquipment(Engine engine,
                                  String name,
                                  EquipmentType type,
                                  GeometricGraphPosition<N, A> basePosition) {
        // Only the point is taken from the starting position. The graph position itself is not
        // stored here.
        super(engine, name, type, basePosition.getPoint());

    }

    public abstract void addGraphAgentFeature();

    public abstract void removeFromGraphEnvironment();

    public abstract void returnToGraphEnvironment();

    @Override
    public void initialize() {
        // The feature is added before the container initializes, so it is initialized together
        // with the other features.
        addGraphAgentFeature();
        super.initialize();
    }

    public GeometricGraphPosition<N, A> getCurrentPosition() {
        // Depends on the GraphAgentFeature that initialize adds.
        return getFeature(GraphAgentFeature.class).getCurrentPosition();
    }

    public GraphAgent<N, A> getGraphAgent() {
        return getFeature(GraphAgentFeature.class).getGraphAgent();
    }

    public Point getCurrentAnimationPoint() {
        return getGraphAgent().getCurrentAnimationPoint();
    }

    public double getCurrentAnimationHeading() {
        return getGraphAgent().getCurrentAnimationHeading();
    }
}
