/*
 * Road-network path type that can wrap an existing geometric path and offers one shared
 * placeholder for a route that does not exist.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;

public class RoadGraphPath extends AbstractMineGraphPath<RoadNode, RoadGraphArc> {
    /**
     * Shared instance whose exists and isProper both answer false.
     */
    protected static final RoadGraphPath NONEXISTENT_PATH = new RoadGraphPath() {
        @Override
        public boolean exists() {
            return false;
        }

        @Override
        public boolean isProper() {
            return false;
        }
    };

    public RoadGraphPath() {
        super();
    }

    public RoadGraphPath(GeometricGraphPath<RoadNode, RoadGraphArc> basePath) {
        super(basePath);
        // Only an AgentGraphPath carries a weight; other base paths keep whatever weight the
        // superclass constructor set.
        if (basePath instanceof AgentGraphPath) {
            var agentGraphPath = (AgentGraphPath<RoadNode, RoadGraphArc>) basePath;
            setWeight(agentGraphPath.getWeight());
        }
    }

    public static RoadGraphPath nonexistentPath() {
        return NONEXISTENT_PATH;
    }
}
